package com.dranenor.tanks.utils;

import java.util.Arrays;
import java.util.List;

/**
 * SIM operator codes (MCC + MNC) of each Chinese carrier.
 */
public class Const {
    public static final List<String> SIMTYPE_CHINAMOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
    public static final List<String> SIMTYPE_CHINAUNICOM = Arrays.asList("46001", "46006", "46009");
    public static final List<String> SIMTYPE_CHINATELE = Arrays.asList("46003", "46005", "46011");
}
