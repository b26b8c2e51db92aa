/*
 * Connects the AdColony ad SDK to the game's Lua code through one shared agent that is both the
 * SDK's ad listener and its availability listener. init configures the SDK with one interstitial
 * zone and one rewarded-video zone and registers the agent for availability changes. Ads are shown
 * on the Corona activity's UI thread. When a known zone reports an ad ready, or a rewarded video
 * finishes after being shown, the agent posts an event through EventProducer. Each event's
 * listener later pushes a single Lua table as its argument.
 */
package com.dranenor.tanks.adColony;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.naef.jnlua.LuaState;
import com.dranenor.tanks.event.EventListener;
import com.dranenor.tanks.event.EventProducer;
import com.dranenor.tanks.event.EventType;

import java.util.Hashtable;

public class AdColonyAgent implements AdColonyAdListener, AdColonyAdAvailabilityListener {

    /**
     * Created eagerly, and the constructor is private, so the Lua functions and the SDK callbacks
     * all reach this same object through getInstance.
     */
    private static AdColonyAgent instance = new AdColonyAgent();
    private AdColonyAgent() {

    }

    public static AdColonyAgent getInstance() {
        return instance;
    }

    /**
     * Runs on the UI thread when called from InitAdColonyLuaFunction. The two zone strings passed
     * here must equal those compared in onAdColonyAdAvailabilityChange and used by the show
     * methods; otherwise ads and events for that zone never line up.
     */
    public void init() {
        AdColony.configure(CoronaEnvironment.getCoronaActivity(),
                "version:1.0,store:google",
                "YOUR_ADCOLONY_APP_ID",
                "YOUR_INTERSTITIAL_ZONE_ID",
                "YOUR_REWARDED_VIDEO_ZONE_ID");
        // Until this runs, onAdColonyAdAvailabilityChange is never called on this agent, so Lua
        // gets no availability events.
        AdColony.addAdAvailabilityListener(this);
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        Log.d("AdColony", "onAdColonyAdStarted");
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        // Only a rewarded video that was actually shown sends the reward event. Any other attempt,
        // such as an interstitial, just logs.
        if (adColonyAd.shown() && adColonyAd instanceof AdColonyV4VCAd) {
            adAttemptFinishedEvent(EventType.adColonyRewardForVideo);
        }

        //If adColonyAd.shown() is true, you can now give the user their virtual currency reward.
            Log.d("AdColony", "onAdColonyAdAttemptFinished");
    }

    /**
     * Only a change to available produces an event, and only for the two configured zones; losing
     * availability or an unknown zone is ignored. For example, avail true with the rewarded zone
     * id sends adType "rewardedVideo".
     */
    @Override
    public void onAdColonyAdAvailabilityChange(boolean avail, String zoneId) {
        if(avail) {
            if (zoneId.equals("YOUR_INTERSTITIAL_ZONE_ID")) {
                adAvailabilityChangeEvent("interstitial");
            } else if (zoneId.equals("YOUR_REWARDED_VIDEO_ZONE_ID")) {
                adAvailabilityChangeEvent("rewardedVideo");
            }
        }
    }

    /**
     * Creates a new ad object on each call. Its listener is the shared instance, so
     * onAdColonyAdAttemptFinished is called on this agent when the attempt ends.
     */
    public void showInterstitial() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdColonyVideoAd("YOUR_INTERSTITIAL_ZONE_ID")
                        .withListener(AdColonyAgent.getInstance()).show();
            }
        });
    }

    /**
     * A V4VC ad is the type that onAdColonyAdAttemptFinished checks before sending the reward
     * event.
     */
    public void showRewardedVideo() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdColonyV4VCAd("YOUR_REWARDED_VIDEO_ZONE_ID")
                        .withListener(AdColonyAgent.getInstance()).show();
            }
        });
    }

    /**
     * Forwards the activity's resume to AdColony on the UI thread.
     */
    public void onResume() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColony.resume(CoronaEnvironment.getCoronaActivity());
            }
        });

    }

    /**
     * Forwards the activity's pause to AdColony on the UI thread.
     */
    public void onPause() {
        CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdColony.pause();
            }
        });

    }

    /**
     * fillParams creates an empty table with room for the map's entries and copies the map into it
     * at the top index. It returns 1 because exactly one value, the table, is left on the Lua
     * stack.
     */
    private void adAvailabilityChangeEvent(final String adType) {
        EventProducer.getInstance().onEvent(EventType.adColonyAvailabilityChangeResponse, new EventListener() {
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
     * The table always holds success = true, because the only caller runs after a rewarded video
     * was shown.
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
