/*
 * Lets Lua cancel the subscription for one GoodsType, picked by its ordinal, on the active billing
 * system; the result arrives as an unsubscribeBillingCallback event.
 */
package com.dranenor.tanks.billing;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

public class UnsubscribeBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "UnsubscribeBillingMM";

    @Override
    public String getName() {
        return "unsubscribe";
    }

    @Override
    public int invoke(LuaState luaState) {
        Integer itemType = null;
        try {
            // A missing or non-integer argument throws, the exception is swallowed, and itemType
            // stays null, which is reported as a failed unsubscribe.
            itemType = luaState.checkInteger(1);
        } catch (Exception e) {
        }

        if (itemType != null) {
            BillingUtils.getBillingInstance()
                    .unsubscribe(GoodsType.values()[itemType]);
        } else {
            BillingUtils.operationResult(false, EventType.unsubscribeBillingCallback,
                    "Empty param item id", null, null);
        }
        return 0;
    }
}
