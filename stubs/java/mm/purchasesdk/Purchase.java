/*
 * Stand-in for the MM purchase SDK (China Mobile billing). It reaches no billing server and
 * charges nobody: an order is unpaid unless a test switched the stand-in to paid. Every answer
 * comes on the main looper after the call returns, with the result keys of the SDK's maps.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Purchase {
    private static final String TAG = "MMPurchase";

    static final int INIT_OK = 100;
    static final int QUERY_PAID = 101;
    static final int ORDER_PAID = 104;
    static final int ORDER_NOT_PAID = 401;
    static final int QUERY_NOT_PAID = 402;
    static final int NOT_SUBSCRIBED = 403;

    private static final Purchase instance = new Purchase();
    private static boolean paid;

    private final Set<String> paidTrades = new HashSet<String>();
    private String appId;

    public static Purchase getInstance() {
        return instance;
    }

    /**
     * Test-only switch: while on, orders are paid. Off by default; the Simulator never sets it.
     */
    public static void setPaid(boolean orderPaid) {
        paid = orderPaid;
    }

    public static String getReason(int code) {
        switch (code) {
            case INIT_OK:
                return "init ok";
            case QUERY_PAID:
                return "the trade is paid";
            case ORDER_PAID:
                return "order paid";
            case ORDER_NOT_PAID:
                return "order not paid";
            case QUERY_NOT_PAID:
                return "no paid trade with this id";
            case NOT_SUBSCRIBED:
                return "no subscription to cancel";
            default:
                return "unknown code " + code;
        }
    }

    /**
     * appKey is ignored here, while the SDK needs it with appId to authenticate the app.
     */
    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
    }

    public void init(Context context, final OnPurchaseListener listener) {
        Log.i(TAG, "init for app " + appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFinish(INIT_OK);
            }
        });
    }

    /**
     * No payment screen appears in this stub, whereas the SDK's order shows its own purchase
     * dialog to the user.
     */
    public void order(Context context, String paycode, final OnPurchaseListener listener) {
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", paycode);
        final int code;
        if (paid) {
            String tradeId = UUID.randomUUID().toString().replace("-", "");
            paidTrades.add(tradeId);
            result.put("TradeID", tradeId);
            result.put("OrderId", tradeId);
            code = ORDER_PAID;
        } else {
            code = ORDER_NOT_PAID;
        }
        Log.i(TAG, "order " + paycode + ": " + getReason(code));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingFinish(code, result);
            }
        });
    }

    public void query(Context context, String paycode, String tradeId, final OnPurchaseListener listener) {
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", paycode);
        result.put("OrderId", tradeId);
        // Only trades paid since this process started count here, while the SDK asks its billing
        // server.
        final int code = paidTrades.contains(tradeId) ? QUERY_PAID : QUERY_NOT_PAID;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryFinish(code, result);
            }
        });
    }

    public void unsubscribe(Context context, String paycode, final OnPurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always answers NOT_SUBSCRIBED, even after a paid order, whereas the SDK cancels
                // the subscription.
                listener.onUnsubscribeFinish(NOT_SUBSCRIBED);
            }
        });
    }

    public void clearCache(Context context) {
        Log.i(TAG, "cache cleared");
    }
}
