/*
 * Lets Lua ask the active billing system to check a past purchase, given a GoodsType ordinal and a
 * trade id; the answer arrives as a queryBillingCallback event.
 */
package com.dranenor.tanks.billing;

import android.text.TextUtils;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

public class QueryBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "QueryBillingMM";

    @Override
    public String getName() {
        return "query";
    }

    @Override
    public int invoke(LuaState luaState) {
        Integer itemType = null;
        String tradeId = null;
        try {
            itemType = luaState.checkInteger(1);
            // Both reads share one try, so if the first argument fails the second is never read
            // and both values stay null.
            tradeId = luaState.checkString(2);
        } catch (Exception e) {
        }

        if (itemType != null && !TextUtils.isEmpty(tradeId)) {
            BillingUtils.getBillingInstance()
                    .query(GoodsType.values()[itemType], tradeId);
        } else {
            // The message shows both values so the missing one is visible, for example "item id =
            // 2, tradeId = null".
            BillingUtils.operationResult(false, EventType.queryBillingCallback,
                    "Empty param: item id = " + itemType +
                            ", tradeId = " + tradeId, null, null);
        }
        return 0;
    }
}
