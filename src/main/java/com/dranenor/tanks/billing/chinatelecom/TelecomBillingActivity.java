/*
 * Connects the game to the carrier store SDK screen. show starts this activity, which builds a
 * payment request from the goods stored by ChinaTelecomBilling.order and opens CTEStoreSDKActivity
 * for a result. When that screen returns, result code 0 saves the transaction and reports success,
 * any other code reports failure, and the activity finishes either way. Order must therefore have
 * stored a non-null goods type before show is called.
 */
package com.dranenor.tanks.billing.chinatelecom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.estore.ui.CTEStoreSDKActivity;
import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.TelecomType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;

import java.util.UUID;

public class TelecomBillingActivity extends Activity {

    /**
     * Telecom data for the goods being bought, kept so that onActivityResult can report its code.
     */
    private TelecomType type;

    public static void show(Context context) {
        Intent intent = new Intent(context, TelecomBillingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {

        type = ChinaTelecomBilling.getGoodsType().getTelecom();

        // An empty vertical layout serves as this activity's content while the SDK screen sits on
        // top.
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(contentLayout);

        Intent intent = new Intent();
        intent.setClass(this, CTEStoreSDKActivity.class);
        Bundle bundle = new Bundle();

        // The request carries the goods' code, name and amount from the telecom data, in
        // landscape.
        bundle.putString("appcode", type.code);
        bundle.putString("channelId", "2234");
        bundle.putBoolean("ScreenHorizontal", true);
        bundle.putString("chargeName", type.name);
        bundle.putInt("priceType", 0);
        bundle.putString("price", type.amount);
        // Each purchase gets a fresh 32-character request id: the 36-character UUID string with
        // its four dashes removed.
        bundle.putString("requestId", UUID.randomUUID().toString().replaceAll("-", ""));

        intent.putExtras(bundle);
        // Uses request code 0; onActivityResult does not check it.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestId returned by the SDK screen, not the one generated in init, becomes the
        // reported transaction id.
        Bundle bdl = data.getExtras();
        int payResultCode = bdl.getInt("resultCode");
        String transactionId = bdl.getString("requestId");
        if (payResultCode == 0) {

            // The row key is the returned request id plus the active prefix, and the pay code
            // column holds the returned chargeName.
            DataBaseHelper.getInstance(BillingUtils.sActivity)
                    .addTransaction(transactionId + BillingUtils.mBillingSystem.billingPrefix(),
                            bdl.getString("chargeName"), BillingType.TELECOM);

            BillingUtils.operationResult(true, EventType.orderBillingCallback, "Success paid", transactionId, type.code);
            finish();
        } else {
            BillingUtils.operationResult(false, EventType.orderBillingCallback, "Failed order operation.", transactionId, type.code);
            finish();
        }
    }
}
