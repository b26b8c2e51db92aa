/*
 * Exposes to Lua a check of whether the SIM operator code matches the China Telecom codes held in
 * Const.SIMTYPE_CHINATELE, returning one boolean.
 */
package com.dranenor.tanks.billing;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.utils.Const;

import org.apache.commons.lang3.StringUtils;

public class CheckChinaTelecomProviderLuaFunction implements NamedJavaFunction {
    public static final String TAG = "FinalizeOrderBillingMM";

    @Override
    public String getName() {
        // Lua calls this function as isTelecomProvider.
        return "isTelecomProvider";
    }

    @Override
    public int invoke(LuaState luaState) {
        Activity activity = CoronaEnvironment.getCoronaActivity();
        TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC plus MNC digits, or an empty string when none is
        // available; isNotBlank also covers null, so both of those cases push false.
        String operatorID = telManager.getSimOperator();
        if (StringUtils.isNotBlank(operatorID)) {
            if (Const.SIMTYPE_CHINATELE.contains(operatorID)) {
                // china telecom
                luaState.pushBoolean(true);
            } else {
                // any other operator
                luaState.pushBoolean(false);
            }
        } else {
            // no sim operator
            luaState.pushBoolean(false);
        }

        // One boolean is pushed on every path, so Lua gets one result.
        return 1;
    }
}
