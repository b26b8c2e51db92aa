/*
 * Stand-in for Corona's CoronaEnvironment: the runtime listeners and the running CoronaActivity.
 */
package com.ansca.corona;

import java.util.ArrayList;
import java.util.List;

public class CoronaEnvironment {
    static final List<CoronaRuntimeListener> listeners = new ArrayList<CoronaRuntimeListener>();
    static CoronaActivity coronaActivity;

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        listeners.add(listener);
    }

    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }
}
