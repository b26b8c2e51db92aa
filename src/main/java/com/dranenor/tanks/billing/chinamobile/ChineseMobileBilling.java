/*
 * Implements the billing contract on the MM purchase SDK. initialize must run first, because it
 * creates the listener and the Purchase instance that every other call uses. query, unsubscribe
 * and order post their SDK call to the UI thread and report only exceptions thrown right away;
 * later SDK answers go through IAPListener and IAPHandler. clearCache runs on the caller's thread.
 */
package com.dranenor.tanks.billing.chinamobile;

import com.dranenor.tanks.R;
import com.dranenor.tanks.billing.BillingSystem;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

import mm.purchasesdk.Purchase;

public class ChineseMobileBilling implements BillingSystem {
    private static final String TAG = "ChineseMobileBilling";

    /**
     * Static, so every instance shares it; it is set only inside initialize's UI-thread task.
     */
    private static IAPListener mListener;
    private Purchase mPurchase;

    @Override
    public void initialize() {
        // Setup runs on the UI thread, so the IAPHandler created inside, through Handler's default
        // constructor, is bound to the main Looper.
        BillingUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1. Initialize the billing listener
                mListener = new IAPListener(new IAPHandler(BillingUtils.sActivity), BillingUtils.sActivity);
                // 2. Initialize the billing instance
                mPurchase = Purchase.getInstance();

                // 3. Initialize the MM resources (appId, appKey)
                try {
                    // App id and key come from string resources and are set before init; init's
                    // result arrives later in mListener.onInitFinish, and an exception thrown here
                    // is reported as a failed init.
                    mPurchase.setAppInfo(BillingUtils.getString(R.string.mm_appid),
                            BillingUtils.getString(R.string.mm_appkey));
                    mPurchase.init(BillingUtils.sActivity, mListener);
                } catch (Exception e) {
                    BillingUtils.operationResult(false, EventType.initBillingCallback, e.getMessage(), null, null);
                }
            }
        });
    }

    @Override
    public void query(final GoodsType goodsType, final String tradeId) {
        BillingUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If initialize's task has not run yet, mPurchase is null and the resulting
                    // exception is reported as a failed query carrying the goods name.
                    mPurchase.query(BillingUtils.sActivity, goodsType.getMmPayCode(), tradeId, mListener);
                } catch (Exception e) {
                    BillingUtils.operationResult(false, EventType.queryBillingCallback, e.getMessage(),
                            null, goodsType.name());
                }
            }
        });
    }

    @Override
    public boolean clearCache() {
        try {
            // Not posted to the UI thread, so the result is known when the method returns; a null
            // mPurchase ends in the catch and gives false.
            mPurchase.clearCache(BillingUtils.sActivity);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void unsubscribe(final GoodsType goodsType) {
        BillingUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPurchase.unsubscribe(BillingUtils.sActivity, goodsType.getMmPayCode(), mListener);
                } catch (Exception e) {
                    BillingUtils.operationResult(false, EventType.unsubscribeBillingCallback, e.getMessage(),
                            null, goodsType.name());
                }
            }
        });
    }

    @Override
    public void order(final GoodsType goodsType) {
        BillingUtils.sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPurchase.order(BillingUtils.sActivity, goodsType.getMmPayCode(), mListener);
                } catch (Exception e) {
                    BillingUtils.operationResult(false, EventType.orderBillingCallback, e.getMessage(),
                            null, goodsType.name());
                }
            }
        });
    }

    @Override
    public String billingPrefix() {
        // Yields "_MM", which is appended to stored trade ids and stripped again when they are
        // replayed.
        return "_" + BillingType.MM.name();
    }
}
