/*
 * Gives each job the Lua side calls one test, covering the events and billing libraries, the
 * AdColony and Chartboost ad calls, WeChat sharing and the lifecycle hooks. Each test starts the
 * app with a SIM code or none, runs Lua as the game would, and checks the recorded event lines,
 * Lua return values, stored trades or the SDK log.
 */
package com.dranenor.tanks;

import static org.junit.Assert.assertEquals;

import com.dranenor.tanks.billing.db.dto.Transaction;
import com.dranenor.tanks.billing.enums.BillingType;
import com.multimode_billing_sms.ui.MultiModePay;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import mm.purchasesdk.Purchase;

/**
 * One test for each job that the Lua side calls.
 */
public class JobsTest extends GameTestCase {

    @Test
    public void addEventListenerHandsLaterEventsToTheNewFunction() {
        // A later addEventListener for the same event replaces GameTestCase's recorder. The init
        // message therefore lands in the new function's global, and nothing is recorded.
        start("46001");
        run("events.addEventListener('initBillingCallback', function(event) replaced = event.message end)");
        run("billing.init()");
        assertEquals("Initialization stub complete", eval("replaced"));
        assertEquals("", events());
    }

    @Test
    public void initOnChinaMobileInitialisesTheMmSdk() {
        start("46000");
        run("billing.init()");
        assertEquals("initBillingCallback message=\"Initialization results: init ok\" name=\"initBillingCallback\" success=true",
                events());
    }

    @Test
    public void paidMmOrderIsStoredAndSendsItsTradeId() {
        start("46000");
        run("billing.init()");
        events();
        // With the purchase paid, order(1) stores its trade under the event's trade id plus _MM,
        // with item 1's pay code 30000745212302.
        Purchase.setPaid(true);
        run("billing.order(1)");
        String tradeId = paidTradeId(1);
        List<Transaction> stored = db().loadAllTransactions();
        assertEquals(1, stored.size());
        assertEquals(tradeId + "_MM", stored.get(0).getTransactionId());
        assertEquals("30000745212302", stored.get(0).getPayCode());
        assertEquals(BillingType.MM, stored.get(0).getBillingSystem());
    }

    @Test
    public void queryAnswersForThePaidTradeAndNeedsATradeId() {
        start("46000");
        run("billing.init()");
        Purchase.setPaid(true);
        events();
        run("billing.order(2)");
        String tradeId = paidTradeId(2);
        run("billing.query(2, '" + tradeId + "')");
        // A query without a trade id fails, and its event carries only the message, with neither
        // item nor orderId.
        run("billing.query(2)");
        assertEquals("queryBillingCallback item=2 name=\"queryBillingCallback\" orderId=\"" + tradeId + "\" success=true\n"
                + "queryBillingCallback message=\"Empty param: item id = 2, tradeId = null\" name=\"queryBillingCallback\" success=false",
                events());
    }

    @Test
    public void unsubscribeOnChinaMobileAnswers() {
        start("46000");
        run("billing.init()");
        events();
        // Unsubscribe on MM reports success with no item field.
        run("billing.unsubscribe(5)");
        assertEquals("unsubscribeBillingCallback name=\"unsubscribeBillingCallback\" success=true", events());
    }

    @Test
    public void clearCacheIsTrueOnceMmIsInitialised() {
        start("46000");
        run("billing.init()");
        // clearCache returns its result to Lua directly rather than through an event.
        assertEquals("true", eval("billing.clearCache()"));
    }

    @Test
    public void finalizeOrderRemovesThePaidTradeWithTheCarrierSuffix() {
        // This test runs on Unicom, where MultiModePay.setPaid makes the order pay.
        start("46001");
        run("billing.init()");
        events();
        MultiModePay.setPaid(true);
        run("billing.order(0)");
        String tradeId = paidTradeId(0);
        run("billing.query(0, '" + tradeId + "')");
        // finalizeOrder takes the id without its suffix and removes the stored _UNICOM trade, so
        // the next query finds none. Called with no id, it returns false.
        assertEquals("true", eval("billing.finalizeOrder('" + tradeId + "')"));
        run("billing.query(0, '" + tradeId + "')");
        assertEquals("false", eval("billing.finalizeOrder()"));
        assertEquals("queryBillingCallback item=0 name=\"queryBillingCallback\" orderId=\"" + tradeId + "\" success=true\n"
                + "queryBillingCallback item=0 message=\"No paid trade stored\" name=\"queryBillingCallback\" orderId=\""
                + tradeId + "\" success=false", events());
        assertEquals(Integer.valueOf(0), db().countTransactions());
    }

    @Test
    public void isTelecomProviderIsTrueForAChinaTelecomSim() {
        start("46003");
        assertEquals("true", eval("billing.isTelecomProvider()"));
    }

    @Test
    public void adColonyInitReportsBothZonesAvailable() {
        start(null);
        // Init sends one availability event per ad type, interstitial first.
        run("adColony.init()");
        assertEquals("adColonyAvailabilityChangeResponse adType=\"interstitial\"\n"
                + "adColonyAvailabilityChangeResponse adType=\"rewardedVideo\"", events());
    }

    @Test
    public void adColonyShownRewardedVideoAloneSendsTheReward() {
        start(null);
        run("adColony.init()");
        events();
        // Showing an interstitial sends nothing; only the rewarded video sends the reward event.
        run("adColony.showInterstitial() adColony.showRewardedVideo()");
        assertEquals("adColonyRewardForVideo success=true", events());
    }

    @Test
    public void chartboostInitCachesBothAdTypes() {
        start(null);
        run("chartboost.init()");
        assertEquals("chartboostAvailabilityChangeResponse adType=\"interstitial\"\n"
                + "chartboostAvailabilityChangeResponse adType=\"rewardedVideo\"", events());
    }

    @Test
    public void chartboostCacheReportsThatType() {
        start(null);
        run("chartboost.init()");
        events();
        run("chartboost.cacheRewardedVideo()");
        assertEquals("chartboostAvailabilityChangeResponse adType=\"rewardedVideo\"", events());
    }

    @Test
    public void chartboostShowsACachedAdOnceAndRewardsTheVideo() {
        start(null);
        run("chartboost.init()");
        events();
        // Only one reward event arrives: the interstitial sends nothing, and the second rewarded
        // video sends nothing because each cached ad is shown once.
        run("chartboost.showInterstitial() chartboost.showRewardedVideo() chartboost.showRewardedVideo()");
        assertEquals("chartboostRewardForVideo success=true", events());
    }

    @Test
    public void sendTextMessageHandsTheTextToWeChat() {
        start(null);
        // sendTextMessage returns true here because GameTestCase installs the WeChat package
        // before each test.
        assertEquals("true", eval("wechat.sendTextMessage('I scored 1990!', true)"));
    }

    @Test
    public void sendImageMessageSharesAnImageOfTheCacheDirectory() throws Exception {
        start(null);
        // The image path given to Lua is relative to the cache directory, so the file is copied
        // there first.
        Files.copy(Paths.get("example/share.png"), new File(app.getCacheDir(), "share.png").toPath());
        assertEquals("true", eval("wechat.sendImageMessage('/share.png', false)"));
    }

    @Test
    public void pauseAndResumeReachTheAdSdks() {
        start(null);
        // Chartboost is initialised before the log is cleared, so only the lines written by pause
        // and resume are compared.
        run("chartboost.init()");
        ShadowLog.clear();
        corona.pause();
        corona.resume();
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("AdColony") || item.tag.equals("Chartboost")) {
                log.append(item.tag).append(' ').append(item.msg).append('\n');
            }
        }
        // AdColony pauses before Chartboost's pause and stop; on resume, Chartboost starts and
        // resumes before AdColony.
        assertEquals("AdColony paused\nChartboost onPause\nChartboost onStop\n"
                + "Chartboost onStart\nChartboost onResume\nAdColony resumed\n", log.toString());
    }
}
