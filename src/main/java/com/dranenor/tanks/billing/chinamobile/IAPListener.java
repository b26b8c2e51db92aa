/*
 * Receives MM SDK callbacks and forwards each result to BillingUtils.operationResult. Init results
 * go to IAPHandler as a message and are processed on that handler's thread; billing, query and
 * unsubscribe results are reported directly. One kind of successful purchase is also saved to the
 * transaction database with the billing prefix, so IAPHandler can query it again after the next
 * init.
 */
package com.dranenor.tanks.billing.chinamobile;

import android.content.Context;
import android.os.Message;

import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    private final String TAG = "MMIAPListener";

    /**
     * Handler that receives the init-result message.
     */
    private IAPHandler mIapHandler;
    /**
     * Context used to open the transaction database.
     */
    private Context mContext;


    public IAPListener(IAPHandler iapHandler, Context context) {
        mIapHandler = iapHandler;
        mContext = context;
    }

    /**
     * The download and apply hooks do nothing.
     */
    @Override
    public void onAfterApply() {
    }

    @Override
    public void onAfterDownload() {
    }

    @Override
    public void onBeforeApply() {
    }

    @Override
    public void onBeforeDownload() {
    }

    @Override
    public void onInitFinish(int code) {
        // Purchase.getReason turns the numeric code into text, which travels in msg.obj and is
        // cast back to String by IAPHandler.
        String msgString = "Initialization results: " + Purchase.getReason(code);
        Message msg = mIapHandler.obtainMessage(IAPHandler.INIT_FINISH);
        msg.obj = msgString;
        msg.sendToTarget();
    }

    @Override
    public void onBillingFinish(int code, HashMap params) {
        mIapHandler.obtainMessage(IAPHandler.BILL_FINISH);

        Response resp = new Response(params);
        // Two codes count as success and each reports a different id: 102 reports the order id,
        // 104 the trade id; any other code is a failure.
        switch (code) {
            case 102:
                BillingUtils.operationResult(true, EventType.orderBillingCallback,
                        null, resp.orderID, resp.paycode);
                break;
            case 104:
                // Only the 104 case stores a record: with the MM prefix, trade id "T1" is saved as
                // "T1_MM" together with its pay code.
                DataBaseHelper.getInstance(mContext).addTransaction(resp.tradeID +
                        BillingUtils.mBillingSystem.billingPrefix(), resp.paycode, BillingType.MM);
                BillingUtils.operationResult(true, EventType.orderBillingCallback,
                        null, resp.tradeID, resp.paycode);
                break;
            default:
                BillingUtils.operationResult(false, EventType.orderBillingCallback,
                        "Error order operation", null, resp.paycode);
                break;
        }
    }

    @Override
    public void onQueryFinish(int code, HashMap params) {
        mIapHandler.obtainMessage(IAPHandler.QUERY_FINISH);
        Response resp = new Response(params);
        // Only code 101 counts as a successful query; a failure still passes on whatever order id
        // and pay code the SDK returned.
        if (code == 101) {
            BillingUtils.operationResult(true, EventType.queryBillingCallback,
                    null, resp.orderID, resp.paycode);
        } else {
            BillingUtils.operationResult(false, EventType.queryBillingCallback,
                    "Error query operation", resp.orderID, resp.paycode);
        }
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        mIapHandler.obtainMessage(IAPHandler.UNSUB_FINISH);
        BillingUtils.operationResult(true, EventType.unsubscribeBillingCallback,
                null, null, null);
    }

    /**
     * Unpacks the SDK's result map into fields; with a null map every field stays null, so the
     * callbacks then report null ids.
     */
    class Response {
        public String paycode;
        public String orderID;
        public String tradeID;
        public String leftday;
        public String ordertype;

        public Response(HashMap params) {
            String result = "Operation is successful, the product has been purchased ";
            if (params != null) {
                leftday = (String) params.get("LeftDay");
                orderID = (String) params.get("OrderId");
                paycode = (String) params.get("Paycode");
                tradeID = (String) params.get("TradeID");
                ordertype = (String) params.get("OrderType");
                result += String.format("OrderId: %s, Paycode: %s, LeftDay: %s, TradeID: %s, OrderType: %s",
                        orderID, paycode, leftday, tradeID, ordertype);
            }
        }
    }
}
