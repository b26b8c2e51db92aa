/*
 * Connects the Chartboost SDK to Lua through one shared agent. init starts the SDK and installs a
 * delegate. When the SDK reports didInitialize, the delegate caches one interstitial at
 * "Leaderboard" and one rewarded video at "Achievements". Successful loads post availability
 * events to Lua, the display of a rewarded video posts a reward event, and load failures are only
 * logged. Lifecycle methods forward the activity's start, stop, resume and pause to the SDK on the
 * UI thread. The cache and show methods call the SDK on whatever thread calls them; the Lua
 * functions post those calls to the UI thread.
 */
package com.dranenor.tanks.chartboost;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.naef.jnlua.LuaState;
import com.dranenor.tanks.event.EventListener;
import com.dranenor.tanks.event.EventProducer;
import com.dranenor.tanks.event.EventType;

import java.util.Hashtable;

public class ChartboostAgent  {
    private static final String TAG = "Chartboost";

    /**
     * Created eagerly with a private constructor, so the Lua functions and the delegate share this
     * one instance.
     */
    private static ChartboostAgent instance = new ChartboostAgent();
    private ChartboostAgent() {

    }

    public static ChartboostAgent getInstance() {
        return instance;
    }

    /**
     * A field initialiser, so the delegate exists before init passes it to setDelegate; all of its
     * callbacks report back through this agent.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {

        /**
         * Called after an interstitial has been loaded and cached locally.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCacheInterstitial(String location) {
            adAvailabilityChangeEvent("interstitial");
        }

        /**
         * Called after an interstitial has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error    The reason for the error.
         */
        @Override
        public void didFailToLoadInterstitial(String location,
                                              CBError.CBImpressionError error) {
            Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location == null ? "null" : location) + " Error: " + error.name());
        }

        /**
         * Called after a rewarded video has been displayed on the screen.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayRewardedVideo(String location) {
            // The reward event is posted when display is reported and always carries success =
            // true.
            adAttemptFinishedEvent(EventType.chartboostRewardForVideo);
        }

        /**
         * Called after a rewarded video has been loaded and cached locally.
         *
         * @param location The location for the Chartboost impression type.
         */
        @Override
        public void didCacheRewardedVideo(String location) {
            adAvailabilityChangeEvent("rewardedVideo");
        }

        /**
         * Called after a rewarded video has failed to load.
         *
         * @param location The location for the Chartboost impression type.
         * @param error    The reason for the error.
         */
        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", location == null ? "null" : location, error.name()));
        }

        // Caching both ad types here means availability events follow automatically after startup,
        // with no call needed from Lua.
        @Override
        public void didInitialize() {
            ChartboostAgent.getInstance().cacheInterstitial();
            ChartboostAgent.getInstance().cacheRewardedVideo();
        }
    };

    /**
     * The location must match the one in showInterstitial so the cached ad is the one shown.
     */
    public void cacheInterstitial() {
        Chartboost.cacheInterstitial("Leaderboard");
    }

    public void cacheRewardedVideo() {
        Chartboost.cacheRewardedVideo("Achievements");
    }

    /**
     * The delegate is set before onCreate forwards the activity's creation. Logging at level ALL
     * sends all SDK messages to the log.
     */
    public void init() {
        Chartboost.startWithAppId(CoronaEnvironment.getCoronaActivity(),
                "YOUR_CHARTBOOST_APP_ID",
                "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(CoronaEnvironment.getCoronaActivity());
    }

    public void onStart() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onStart(CoronaEnvironment.getCoronaActivity());
            }
        });
    }

    public void onStop() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onStop(CoronaEnvironment.getCoronaActivity());
            }
        });
    }

    public void onResume() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.onResume(CoronaEnvironment.getCoronaActivity());
            }
        });

    }

    public void showInterstitial() {
        Chartboost.showInterstitial("Leaderboard");
    }

    /**
     * Pause is forwarded only while no Chartboost view is on screen, so pausing during a displayed
     * ad leaves the SDK running.
     */
    public void onPause() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Chartboost.isAnyViewVisible()) {
                    Chartboost.onPause(CoronaEnvironment.getCoronaActivity());
                }
            }
        });

    }

    /**
     * Uses the same "Achievements" location that cacheRewardedVideo loads.
     */
    public void showRewardedVideo() {
        Chartboost.showRewardedVideo("Achievements");
    }

    /**
     * Builds the same one-table argument as the AdColony agent, under Chartboost's own event type,
     * so Lua can tell the two networks apart.
     */
    private void adAvailabilityChangeEvent(final String adType) {
        EventProducer.getInstance().onEvent(EventType.chartboostAvailabilityChangeResponse, new EventListener() {
            @Override
            public int fillParams(LuaState L) {
                Hashtable<String,Object> luaParams = new Hashtable<String, Object>();
                luaParams.put("adType", adType);

                L.newTable(0, luaParams.size());
                EventProducer.fillParamMap(L, luaParams, L.getTop());

                return 1;
            }
        });
    }

    /**
     * Returns 1 because fillParams leaves exactly one table, holding success = true, on the Lua
     * stack.
     */
    private void adAttemptFinishedEvent(final EventType type) {
        EventProducer.getInstance().onEvent(type, new EventListener() {
            @Override
            public int fillParams(LuaState L) {
                Hashtable<String,Object> luaParams = new Hashtable<String, Object>();
                luaParams.put("success", true);

                L.newTable(0, luaParams.size());
                EventProducer.fillParamMap(L, luaParams, L.getTop());

                return 1;
            }
        });
    }
}
