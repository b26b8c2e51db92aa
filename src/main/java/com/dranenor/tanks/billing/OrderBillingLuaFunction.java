/*
 * Lets Lua order one GoodsType, picked by its ordinal, from the active billing system; results
 * arrive as orderBillingCallback events, not as Lua return values.
 */
package com.dranenor.tanks.billing;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

public class OrderBillingLuaFunction implements NamedJavaFunction {
    public static final String TAG = "OrderBillingMM";

    @Override
    public String getName() {
        return "order";
    }

    @Override
    public int invoke(LuaState luaState) {
        Integer itemType = null;
        try {
            // Must be a GoodsType ordinal, from 0 to the constant count minus one, or the values()
            // lookup below throws.
            itemType = luaState.checkInteger(1);
        } catch (Exception e) {
        }

        if (itemType != null) {
            BillingUtils.getBillingInstance()
                    .order(GoodsType.values()[itemType]);
        } else {
            // A missing or non-integer argument is reported as a failed order event instead.
            BillingUtils.operationResult(false, EventType.orderBillingCallback,
                    "Empty param item id", null, null);
        }
        return 0;
    }
}
