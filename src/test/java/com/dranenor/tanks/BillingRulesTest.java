/*
 * Pins the billing rules by driving the real Lua bindings and carrier listeners, then reading back
 * the events Lua records and the trades DataBaseHelper stores. Each test starts the app with a SIM
 * operator code through GameTestCase, which picks the carrier's billing system. A test then either
 * runs Lua calls such as billing.order(n) or calls a carrier listener directly with a result code,
 * and compares the recorded event lines. Item numbers in those lines come from pay codes, and
 * stored trade ids carry a suffix naming the carrier, such as _MM or _UNICOM.
 */
package com.dranenor.tanks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.dranenor.tanks.billing.chinamobile.IAPHandler;
import com.dranenor.tanks.billing.chinatelecom.TelecomBillingActivity;
import com.dranenor.tanks.billing.db.DataBaseHelper;
import com.dranenor.tanks.billing.db.dto.Transaction;
import com.dranenor.tanks.billing.enums.BillingType;
import com.dranenor.tanks.billing.enums.GoodsType;
import com.dranenor.tanks.billing.utils.BillingUtils;
import com.dranenor.tanks.event.EventType;
import com.estore.ui.CTEStoreSDKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

public class BillingRulesTest extends GameTestCase {

    /**
     * Re-runs carrier selection for one SIM code and reports the chosen class together with what
     * Lua's billing.isTelecomProvider() says; for example, "46003" gives "ChinaTelecomBilling
     * true". mBillingSystem is cleared first, so "none" can only come from this init leaving it
     * unset, not from the carrier chosen in the previous loop pass.
     */
    private String carrier(String sim) {
        TelephonyManager telephony = (TelephonyManager) corona.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator(sim);
        BillingUtils.mBillingSystem = null;
        BillingUtils.init(corona.get());
        String billing = BillingUtils.mBillingSystem == null ? "none" : BillingUtils.mBillingSystem.getClass().getSimpleName();
        return billing + " " + eval("billing.isTelecomProvider()");
    }

    @Test
    public void carrierIsChosenBySimCode() {
        // start(null) leaves the SIM unset, so each carrier call below sets its own code. The
        // three loops use exactly the codes listed in Const.
        start(null);
        for (String sim : new String[]{"46000", "46002", "46004", "46007", "46008"}) {
            assertEquals(sim, "ChineseMobileBilling false", carrier(sim));
        }
        for (String sim : new String[]{"46001", "46006", "46009"}) {
            assertEquals(sim, "ChinaUnicomBilling false", carrier(sim));
        }
        for (String sim : new String[]{"46003", "46005", "46011"}) {
            assertEquals(sim, "ChinaTelecomBilling true", carrier(sim));
        }
        // A blank code and a code in none of the lists both leave no billing system and a false
        // Telecom flag.
        assertEquals("none false", carrier(" "));
        assertEquals("none false", carrier("31026"));
    }

    @Test
    public void goodsTypeMatchesEachCarriersPayCode() {
        // Pay codes in different formats resolve to goods here, such as the 300007452123xx and
        // 1311080148xx codes. A long numeric code that matches no entry, a null code or an unknown
        // code each give null rather than an exception.
        assertEquals(GoodsType.COINS_105, GoodsType.getType("30000745212302"));
        assertEquals(GoodsType.COINS_165, GoodsType.getType("131108014865"));
        assertNull(GoodsType.getType("907921945920131108124332523400003"));
        assertEquals(GoodsType.DOUBLE_COINS_AWARD, GoodsType.getType("EABBE11A49383C00E040007F01007821"));
        assertNull(GoodsType.getType(null));
        assertNull(GoodsType.getType("30000745212399"));
    }

    @Test
    public void operationResultTableNamesTheTradeByEventAndTheItemByPayCode() {
        start(null);
        // The item field is looked up from the pay code: 131108014868 gives item 5 and
        // 30000745212301 gives item 0, while "unknown" adds no item field at all. The id is named
        // tradeId on order events and orderId on query events, and is left out of init events; a
        // null message adds no message field.
        BillingUtils.operationResult(true, EventType.orderBillingCallback, "paid", "T1", "131108014868");
        BillingUtils.operationResult(false, EventType.queryBillingCallback, null, "T2", "30000745212301");
        BillingUtils.operationResult(false, EventType.initBillingCallback, "failed", "T3", "unknown");
        // operationResult is called outside run(), so the posted Lua calls happen only once the
        // main looper is idled here.
        idle();
        assertEquals("orderBillingCallback item=5 message=\"paid\" name=\"orderBillingCallback\" success=true tradeId=\"T1\"\n"
                + "queryBillingCallback item=0 name=\"queryBillingCallback\" orderId=\"T2\" success=false\n"
                + "initBillingCallback message=\"failed\" name=\"initBillingCallback\" success=false", events());
    }

    /**
     * Builds the result map the MM listener reads. Pay code 30000745212304 shows up as item 3 in
     * the events, and each call fills whichever of the order and trade ids it needs.
     */
    private static HashMap<String, String> mmResult(String orderId, String tradeId) {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("Paycode", "30000745212304");
        result.put("OrderId", orderId);
        result.put("TradeID", tradeId);
        return result;
    }

    @Test
    public void mmOrderIsPaidBy102And104AndOnly104IsStored() {
        start("46000");
        run("billing.init()");
        events();
        // The listener is built directly, so each onBillingFinish and onQueryFinish call below
        // plays one SDK answer without a real purchase.
        com.dranenor.tanks.billing.chinamobile.IAPListener listener =
                new com.dranenor.tanks.billing.chinamobile.IAPListener(new IAPHandler(app), app);
        // Code 102 reports success with the OrderId as tradeId, 104 reports success with the
        // TradeID, and 401 fails with no tradeId. On queries, 101 succeeds and 402 fails, and both
        // echo the OrderId.
        listener.onBillingFinish(102, mmResult("O1", null));
        listener.onBillingFinish(104, mmResult(null, "T1"));
        listener.onBillingFinish(401, mmResult(null, null));
        listener.onQueryFinish(101, mmResult("O2", null));
        listener.onQueryFinish(402, mmResult("O3", null));
        idle();
        assertEquals("orderBillingCallback item=3 name=\"orderBillingCallback\" success=true tradeId=\"O1\"\n"
                + "orderBillingCallback item=3 name=\"orderBillingCallback\" success=true tradeId=\"T1\"\n"
                + "orderBillingCallback item=3 message=\"Error order operation\" name=\"orderBillingCallback\" success=false\n"
                + "queryBillingCallback item=3 name=\"queryBillingCallback\" orderId=\"O2\" success=true\n"
                + "queryBillingCallback item=3 message=\"Error query operation\" name=\"queryBillingCallback\" orderId=\"O3\" success=false",
                events());
        // Only the 104 result is stored, under its TradeID plus _MM. The 102 order, though
        // reported as paid, leaves no trade.
        assertEquals(1, db().loadAllTransactions().size());
        assertTrue(db().hasTransaction("T1_MM"));
    }

    @Test
    public void mmInitQueriesTheStoredMmTradesOnly() {
        start("46000");
        run("billing.init()");
        events();
        // setPaid(true) makes the MM purchase succeed, so order(3) stores a trade whose id
        // paidTradeId reads from the event.
        Purchase.setPaid(true);
        run("billing.order(3)");
        String tradeId = paidTradeId(3);
        // A Unicom trade is stored beside the MM one so the second init can be seen to skip it.
        db().addTransaction("U1_UNICOM", "131108014863", BillingType.UNICOM);
        run("billing.init()");
        // The second init answers with its own event and then one query event per stored MM trade,
        // which here is only the trade paid above.
        assertEquals("initBillingCallback message=\"Initialization results: init ok\" name=\"initBillingCallback\" success=true\n"
                + "queryBillingCallback item=3 name=\"queryBillingCallback\" orderId=\"" + tradeId + "\" success=true", events());
    }

    @Test
    public void unicomSmsResultsOneToFour() {
        start("46001");
        run("billing.init()");
        events();
        // The listener is built directly and given the pay code and transaction id that the SMS
        // results report; 131108014864 is item 1.
        com.dranenor.tanks.billing.chinaunicom.IAPListener listener = new com.dranenor.tanks.billing.chinaunicom.IAPListener();
        listener.setPaycode("131108014864");
        listener.setTransactionId("T1");
        // Results 1 to 4 each send one order event and result 5 sends none, so four lines are
        // expected; only result 1 counts as paid.
        for (int result = 1; result <= 5; result++) {
            listener.SmsResult(result, "");
        }
        idle();
        String order = "orderBillingCallback item=1 message=\"%s\" name=\"orderBillingCallback\" success=%s tradeId=\"T1\"";
        assertEquals(String.format(order, "Success paid", true) + "\n"
                + String.format(order, "Failed order operation.", false) + "\n"
                + String.format(order, "Timeout order operation.", false) + "\n"
                + String.format(order, "Cancel order operation.", false), events());
        // Only the paid result is stored, as T1 with the _UNICOM suffix.
        assertEquals(1, db().loadAllTransactions().size());
        assertTrue(db().hasTransaction("T1_UNICOM"));
    }

    /** Runs the Telecom billing screen that the app started, and the eStore screen that it opens. */
    private void payOnEStore() {
        // The order started TelecomBillingActivity, and that activity started the eStore screen.
        // receiveResult hands the eStore's result code and intent back to the billing screen,
        // which must then finish.
        Intent billingIntent = shadowOf(app).getNextStartedActivity();
        TelecomBillingActivity billing = Robolectric.buildActivity(TelecomBillingActivity.class, billingIntent).setup().get();
        Intent storeIntent = shadowOf(app).getNextStartedActivity();
        CTEStoreSDKActivity store = Robolectric.buildActivity(CTEStoreSDKActivity.class, storeIntent).setup().get();
        shadowOf(billing).receiveResult(storeIntent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        idle();
        assertTrue(billing.isFinishing());
    }

    @Test
    public void telecomRefusesCoins750AndPaysOnTheEStore() {
        start("46003");
        run("billing.init()");
        // On Telecom, init reports success with a fixed message.
        assertEquals("initBillingCallback message=\"Initialization stub complete\" name=\"initBillingCallback\" success=true",
                events());
        // Item 4 is refused before any screen opens: the user sees a toast, Lua gets a failed
        // order event, and no activity is started.
        run("billing.order(4)");
        assertEquals("中国电信暂时不支持30元计费，请选择其它价格道具进行购买", ShadowToast.getTextOfLatestToast());
        assertTrue(events().contains("message=\"This item not support\" name=\"orderBillingCallback\" success=false"));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without setPaid, the eStore answers with a failure. The event still carries a
        // word-character trade id, but nothing is stored.
        run("billing.order(0)");
        payOnEStore();
        assertTrue(events().matches("orderBillingCallback item=0 message=\"Failed order operation.\" "
                + "name=\"orderBillingCallback\" success=false tradeId=\"\\w+\""));
        assertEquals(Integer.valueOf(0), db().countTransactions());

        // Once the eStore pays, the trade can be queried by its id, while unsubscribe is refused
        // on Telecom.
        CTEStoreSDKActivity.setPaid(true);
        run("billing.order(1)");
        payOnEStore();
        String tradeId = paidTradeId(1);
        run("billing.query(1, '" + tradeId + "') billing.unsubscribe(1)");
        assertEquals("queryBillingCallback item=1 name=\"queryBillingCallback\" orderId=\"" + tradeId + "\" success=true\n"
                + "unsubscribeBillingCallback item=1 message=\"Unsubscribe is not supported\" "
                + "name=\"unsubscribeBillingCallback\" success=false", events());
    }

    @Test
    public void dataBaseHelperCountsLoadsAndRemovesTrades() throws Exception {
        // GameTestCase clears the helper singleton after each test, so this test starts with no
        // stored trades.
        DataBaseHelper db = db();
        db.addTransaction("B_UNICOM", "131108014864", BillingType.UNICOM);
        db.addTransaction("A_MM", "30000745212301", BillingType.MM);
        assertEquals(Integer.valueOf(2), db.countTransactions());
        StringBuilder loaded = new StringBuilder();
        // Loading returns A_MM before B_UNICOM although A_MM was added second, so the order is not
        // insertion order. Each row keeps its id, pay code and billing system.
        for (Transaction transaction : db.loadAllTransactions()) {
            loaded.append(transaction.getTransactionId()).append(' ').append(transaction.getPayCode()).append(' ')
                    .append(transaction.getBillingSystem()).append('\n');
        }
        assertEquals("A_MM 30000745212301 MM\nB_UNICOM 131108014864 UNICOM\n", loaded.toString());
        // Removing by the full id, suffix included, deletes only that row.
        db.removeTransaction("A_MM");
        assertEquals(Integer.valueOf(1), db.countTransactions());
        assertFalse(db.hasTransaction("A_MM"));
        assertTrue(db.hasTransaction("B_UNICOM"));
    }
}
