/*
 * Lets Lua clear the active billing system's cache, and returns that call's boolean outcome as the
 * single Lua result.
 */
package com.dranenor.tanks.billing;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.utils.BillingUtils;

public class ClearCacheBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "ClearCacheBillingMM";

    @Override
    public String getName() {
        return "clearCache";
    }

    @Override
    public int invoke(LuaState luaState) {
        // For the MM system any exception, including one from a purchase object that initialize
        // has not yet created, becomes false.
        luaState.pushBoolean(BillingUtils.getBillingInstance().clearCache());
        return 1;
    }
}
