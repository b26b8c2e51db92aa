/*
 * Hooks the app into Corona's runtime lifecycle. onCreate adds a single runtime listener. When
 * Corona hands that listener a loaded Lua state, it registers five global Lua tables of Java
 * functions (billing, adColony, chartboost, wechat and events) and then initialises WeChat with
 * the Corona activity. The later start, suspend and resume callbacks forward to the AdColony and
 * Chartboost agents, which are fetched through getInstance on every call, so each SDK follows the
 * activity's lifecycle in a fixed order.
 */
package com.dranenor.tanks;

import android.app.Application;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.dranenor.tanks.adColony.AdColonyAgent;
import com.dranenor.tanks.adColony.InitAdColonyLuaFunction;
import com.dranenor.tanks.adColony.ShowInterstitialAdColonyLuaFunction;
import com.dranenor.tanks.adColony.ShowRewardedVideoAdColonyLuaFunction;
import com.dranenor.tanks.billing.CheckChinaTelecomProviderLuaFunction;
import com.dranenor.tanks.billing.ClearCacheBillingLuaFunction;
import com.dranenor.tanks.billing.FinalizeOrderBillingLuaFunction;
import com.dranenor.tanks.billing.InitBillingLuaFunction;
import com.dranenor.tanks.billing.OrderBillingLuaFunction;
import com.dranenor.tanks.billing.QueryBillingLuaFunction;
import com.dranenor.tanks.billing.UnsubscribeBillingLuaFunction;
import com.dranenor.tanks.chartboost.CacheInterstitialChartboostLuaFunction;
import com.dranenor.tanks.chartboost.CacheRewardedVideoChartboostLuaFunction;
import com.dranenor.tanks.chartboost.ChartboostAgent;
import com.dranenor.tanks.chartboost.InitChartboostLuaFunction;
import com.dranenor.tanks.chartboost.ShowInterstitialChartboostLuaFunction;
import com.dranenor.tanks.chartboost.ShowRewardedVideoChartboostLuaFunction;
import com.dranenor.tanks.utils.EventListenerLuaFunction;
import com.dranenor.tanks.wechat.SendImageMessageLuaFunction;
import com.dranenor.tanks.wechat.SendTextMessageLuaFunction;
import com.dranenor.tanks.wechat.WeChatUtil;

/**
 * Registers the Lua libraries once Corona has loaded its Lua state, and passes the app's
 * lifecycle on to the ad SDKs.
 */
public class CoronaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The listener is added before any activity starts, so it is already in place when the
        // runtime loads its Lua state.
        CoronaEnvironment.addRuntimeListener(new CoronaRuntimeEventHandler());
    }

    private static class CoronaRuntimeEventHandler implements CoronaRuntimeListener {

        @Override
        public void onLoaded(CoronaRuntime runtime) {
            LuaState L = runtime.getLuaState();
            // Each library becomes a global table named by its first argument, so Lua calls these
            // as billing.init(), billing.order(n) and so on; the field names come from each
            // NamedJavaFunction.
            register(L, "billing", new InitBillingLuaFunction(), new OrderBillingLuaFunction(),
                    new QueryBillingLuaFunction(), new UnsubscribeBillingLuaFunction(),
                    new ClearCacheBillingLuaFunction(), new FinalizeOrderBillingLuaFunction(),
                    new CheckChinaTelecomProviderLuaFunction());
            register(L, "adColony", new InitAdColonyLuaFunction(), new ShowInterstitialAdColonyLuaFunction(),
                    new ShowRewardedVideoAdColonyLuaFunction());
            register(L, "chartboost", new InitChartboostLuaFunction(),
                    new CacheInterstitialChartboostLuaFunction(), new CacheRewardedVideoChartboostLuaFunction(),
                    new ShowInterstitialChartboostLuaFunction(), new ShowRewardedVideoChartboostLuaFunction());
            register(L, "wechat", new SendTextMessageLuaFunction(), new SendImageMessageLuaFunction());
            // The events table carries addEventListener, through which Lua code picks the function
            // that receives each EventType.
            register(L, "events", new EventListenerLuaFunction());

            // WeChat is set up only after every library exists, and it gets the activity that
            // Corona runs, not the Application.
            WeChatUtil.initWeChat(CoronaEnvironment.getCoronaActivity());
        }

        @Override
        public void onStarted(CoronaRuntime runtime) {
            // onStarted reaches only Chartboost; AdColony is resumed only from onResumed.
            ChartboostAgent.getInstance().onStart();
        }

        @Override
        public void onSuspended(CoronaRuntime runtime) {
            // The pause order is AdColony first, then Chartboost's pause and stop. onResumed
            // undoes this in reverse: Chartboost starts and resumes, then AdColony resumes.
            // JobsTest's pauseAndResumeReachTheAdSdks reads this exact sequence back from the log.
            AdColonyAgent.getInstance().onPause();
            ChartboostAgent.getInstance().onPause();
            ChartboostAgent.getInstance().onStop();
        }

        @Override
        public void onResumed(CoronaRuntime runtime) {
            ChartboostAgent.getInstance().onStart();
            ChartboostAgent.getInstance().onResume();
            AdColonyAgent.getInstance().onResume();
        }

        @Override
        public void onExiting(CoronaRuntime runtime) {
        }

        /**
         * Shared by the five registrations above; the varargs let each library pass its own number
         * of functions.
         */
        private static void register(LuaState L, String library, NamedJavaFunction... functions) {
            L.register(library, functions);
            // JNLua's register leaves the library table on the stack, so popping one value keeps
            // the Lua stack balanced. Without this pop, five tables would pile up across the
            // registrations.
            L.pop(1);
        }
    }
}
