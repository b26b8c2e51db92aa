/*
 * Lets Lua finalize a stored order by its id through BillingUtils.finalize, and returns that
 * boolean as the only Lua result.
 */
package com.dranenor.tanks.billing;

import android.text.TextUtils;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.utils.BillingUtils;

public class FinalizeOrderBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "FinalizeOrderBillingMM";

    @Override
    public String getName() {
        return "finalizeOrder";
    }

    @Override
    public int invoke(LuaState luaState) {
        String orderId = null;
        try {
            // A missing or non-string first argument makes checkString throw; the exception is
            // swallowed, orderId stays null, and false is pushed below.
            orderId = luaState.checkString(1);
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(orderId)) {
            boolean res = BillingUtils.finalize(orderId);
            luaState.pushBoolean(res);
        } else {
            luaState.pushBoolean(false);
        }
        return 1;
    }
}
