/*
 * Stand-in for China Telecom eStore's payment screen. It charges nobody: it finishes at once with
 * a failed payment unless a test switched the stand-in to paid. Its result data holds resultCode
 * (0 only when paid) and echoes requestId and chargeName.
 */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class CTEStoreSDKActivity extends Activity {
    private static final String TAG = "CTEStore";
    private static final int PAID = 0;
    private static final int NOT_PAID = 1;

    private static boolean paid;

    /**
     * Test-only switch: while on, payments succeed. Off by default; the Simulator never sets it.
     */
    public static void setPaid(boolean storePaid) {
        paid = storePaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getExtras();
        Log.i(TAG, "paying " + request.getString("chargeName") + " for " + request.getString("price")
                + (paid ? ": paid" : ": not paid"));
        Intent data = new Intent();
        data.putExtra("resultCode", paid ? PAID : NOT_PAID);
        data.putExtra("requestId", request.getString("requestId"));
        data.putExtra("chargeName", request.getString("chargeName"));
        setResult(RESULT_OK, data);
        finish();
    }
}
