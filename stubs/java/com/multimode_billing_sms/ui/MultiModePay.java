/*
 * Stand-in for China Unicom's SMS billing SDK. It sends no SMS and charges nobody: a payment fails
 * unless a test switched the stand-in to paid. It shows the SDK's progress dialog while the payment
 * runs and answers on the main looper after the call returns.
 */
package com.multimode_billing_sms.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MultiModePay {
    private static final String TAG = "MultiModePay";

    /** Results given to SmsResult: 1 paid, 2 failed. */
    static final int PAID = 1;
    static final int FAILED = 2;

    public interface SMSCallBack {
        void ButtonCLick(int flag);

        void SmsResult(int result, String desc);
    }

    private static final MultiModePay instance = new MultiModePay();
    private static boolean paid;

    private boolean enableSend;
    private ProgressDialog progressDialog;

    public static MultiModePay getInstance() {
        return instance;
    }

    /**
     * Test-only switch: while on, payments succeed. Off by default; the Simulator never sets it.
     */
    public static void setPaid(boolean smsPaid) {
        paid = smsPaid;
    }

    public void setEnableSend(boolean enable) {
        enableSend = enable;
    }

    public void setSupportOtherPay(boolean support) {
        Log.i(TAG, "other payment methods " + (support ? "offered" : "not offered"));
    }

    public void sms(Context context, String company, String servicePhone, String gameName, String propName,
                    String money, String businessCode, final SMSCallBack callBack) {
        progressDialog = ProgressDialog.show(context, gameName, propName + " " + money);
        final int result = paid && enableSend ? PAID : FAILED;
        final String desc = result == PAID ? "paid" : enableSend ? "payment failed" : "sending is disabled";
        Log.i(TAG, "SMS payment " + businessCode + " of " + company + ": " + desc);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.SmsResult(result, desc);
            }
        });
    }

    public void DismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
