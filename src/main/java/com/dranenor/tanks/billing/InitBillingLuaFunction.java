/*
 * Starts billing from Lua by passing the Corona activity to BillingUtils.init; for the MM system
 * the outcome comes later as an initBillingCallback event.
 */
package com.dranenor.tanks.billing;

import android.app.Activity;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.utils.BillingUtils;

public class InitBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "InitializeBilling";

    @Override
    public String getName() {
        return "init";
    }

    @Override
    public int invoke(LuaState luaState) {
        Activity mainActivity = CoronaEnvironment.getCoronaActivity();
        BillingUtils.init(mainActivity);
        // Nothing is pushed onto the Lua stack, so the call returns no values.
        return 0;
    }
}
