/*
 * Implements the billing interface for the telecom carrier without any SDK call of its own. An
 * order stores the chosen goods in a static field and then starts TelecomBillingActivity on the UI
 * thread. That activity reads the goods back through getGoodsType, so order must run before the
 * activity is shown. Queries and unsubscribe pass the goods' telecom code to BillingUtils, and
 * initialization reports success at once.
 */
package com.dranenor.tanks.billing.chinatelecom;

import android.widget.Toast;

import com.dranenor.tanks.billing.BillingSystem;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

public class ChinaTelecomBilling implements BillingSystem {

    /**
     * Shared with TelecomBillingActivity through getGoodsType; each order call overwrites it, and
     * a null order leaves it null.
     */
    private static GoodsType sGoodsType;

    @Override
    public void initialize() {
        // No setup is done here; the init callback fires with success straight away.
        BillingUtils.operationResult(true, EventType.initBillingCallback, "Initialization stub complete", null, null);
    }

    @Override
    public void query(GoodsType goodsType, String orderId) {
        BillingUtils.queryStoredTransaction(orderId, goodsType.getTelecom().code);
    }

    @Override
    public boolean clearCache() {
        // Returns false because nothing is cleared.
        return false;
    }

    @Override
    public void unsubscribe(final GoodsType goodsType) {
        BillingUtils.unsubscribeNotSupported(goodsType.getTelecom().code);
    }

    @Override
    public void order(final GoodsType goodsType) {
        if (goodsType == null) {
            BillingUtils
                    .operationResult(false, EventType.orderBillingCallback, "Item is null.", null, null);
            sGoodsType = null;
        } else {
            // Set before the UI-thread post so that the activity started from it can already read
            // the goods.
            sGoodsType = goodsType;
            BillingUtils.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // COINS_750 never opens the payment screen; it gets a long toast and a failed
                    // order callback with its telecom code instead.
                    if(!goodsType.equals(GoodsType.COINS_750)) {
                        TelecomBillingActivity.show(BillingUtils.sActivity);
                    } else {
                        Toast.makeText(BillingUtils.sActivity, "中国电信暂时不支持30元计费，请选择其它价格道具进行购买", Toast.LENGTH_LONG).show();
                        BillingUtils.operationResult(false, EventType.orderBillingCallback, "This item not support", null, sGoodsType.getTelecom().code);
                    }
                }
            });
        }
    }

    @Override
    public String billingPrefix() {
        // Suffix added to transaction ids before they are saved, giving for example "abc_TELECOM"
        // for id "abc".
        return "_" + BillingType.TELECOM.name();
    }

    public static GoodsType getGoodsType() {
        return sGoodsType;
    }
}
