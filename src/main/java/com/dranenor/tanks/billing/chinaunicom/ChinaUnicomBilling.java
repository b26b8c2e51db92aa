/*
 * Implements the billing interface for the unicom carrier on top of the MultiModePay SMS SDK. An
 * order fills the single shared IAPListener with the goods' business code and a new transaction
 * id, then starts the SMS payment on the UI thread. The listener reports the outcome once the SDK
 * calls back. Queries and unsubscribe pass the business code to BillingUtils, and initialization
 * succeeds immediately.
 */
package com.dranenor.tanks.billing.chinaunicom;

import com.multimode_billing_sms.ui.MultiModePay;
import com.dranenor.tanks.billing.BillingSystem;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

import java.util.UUID;

public class ChinaUnicomBilling implements BillingSystem {

    /**
     * One listener serves every order, so a new order overwrites the id and pay code of any order
     * still pending.
     */
    private IAPListener iapListener = new IAPListener();

    @Override
    public void initialize() {
        BillingUtils.operationResult(true, EventType.initBillingCallback, "Initialization stub complete", null, null);
    }

    @Override
    public void query(GoodsType goodsType, String orderId) {
        BillingUtils.queryStoredTransaction(orderId, goodsType.getUnicom().businessCode);
    }

    @Override
    public boolean clearCache() {
        // Returns false because no cache is cleared.
        return false;
    }

    @Override
    public void unsubscribe(final GoodsType goodsType) {
        BillingUtils.unsubscribeNotSupported(goodsType.getUnicom().businessCode);
    }

    @Override
    public void order(final GoodsType goodsType) {
        if (goodsType == null) {
            // A null item fails at once without touching the SDK.
            BillingUtils.operationResult(false, EventType.orderBillingCallback, "Item is null.", null, null);
        } else {
            BillingUtils.sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The listener is filled before sms is called, so the callback already holds
                    // the matching id and code.
                    iapListener.setPaycode(goodsType.getUnicom().businessCode);
                    iapListener.setTransactionId(UUID.randomUUID().toString().replace("-", ""));

                    // Sending is enabled and other payment options are turned off before each
                    // payment starts.
                    MultiModePay.getInstance().setEnableSend(true);
                    MultiModePay.getInstance().setSupportOtherPay(false);

                    MultiModePay.getInstance().sms(
                            BillingUtils.sActivity,
                            "Example Studio",
                            null,
                            "坦克 1990",
                            goodsType.getUnicom().name,
                            goodsType.getUnicom().amount,
                            goodsType.getUnicom().businessCode,
                            iapListener);
                }
            });
        }
    }

    @Override
    public String billingPrefix() {
        // Suffix for stored transaction ids, for example "abc_UNICOM" for id "abc".
        return "_" + BillingType.UNICOM.name();
    }
}
