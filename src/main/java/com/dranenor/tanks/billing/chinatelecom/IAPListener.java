/*
 * Receives the SMS payment SDK's result for one order, identified by the transaction id and pay
 * code set beforehand through the setters. Result codes 1 to 4 map to success, failure, timeout
 * and cancel callbacks, and a success is saved to the database first. Any other code sends no
 * callback. In every case the SDK progress dialog is dismissed afterwards on the UI thread.
 */
package com.dranenor.tanks.billing.chinatelecom;

import com.multimode_billing_sms.ui.MultiModePay;
import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

public class IAPListener implements MultiModePay.SMSCallBack {
    private final String TAG = "ChinaUnicomIAPListener";
    /**
     * Both this and paycode must be set before the SDK calls SmsResult, or null is reported and
     * stored.
     */
    private String transactionId;
    private String paycode;

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setPaycode(String paycode) {
        this.paycode = paycode;
    }

    /**
     * Button clicks from the SDK are ignored.
     */
    @Override
    public void ButtonCLick(int flag) {
    }

    @Override
    public void SmsResult(int result, String desc) {
        if (result == 1) {

            // The key is the id plus the prefix of whichever system BillingUtils.mBillingSystem
            // holds; if this insert throws, the success callback below is not sent.
            DataBaseHelper.getInstance(BillingUtils.sActivity)
                    .addTransaction(transactionId + BillingUtils.mBillingSystem.billingPrefix(), paycode, BillingType.UNICOM);

            BillingUtils.operationResult(true, EventType.orderBillingCallback, "Success paid", transactionId, paycode);
        } else if (result == 2) {
            BillingUtils.operationResult(false, EventType.orderBillingCallback, "Failed order operation.", transactionId, paycode);
        } else if (result == 3) {
            BillingUtils.operationResult(false, EventType.orderBillingCallback, "Timeout order operation.", transactionId, paycode);
        } else if (result == 4) {
            BillingUtils.operationResult(false, EventType.orderBillingCallback, "Cancel order operation.", transactionId, paycode);
        }

        BillingUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MultiModePay.getInstance().DismissProgressDialog();
            }
        });
    }
}
