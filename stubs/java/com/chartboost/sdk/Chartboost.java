/*
 * Stand-in for the Chartboost SDK: it serves no ads from a network. Once started, every location
 * can cache an ad, and a cached ad shows once.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";

    private static boolean started;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static CBLogging.Level loggingLevel = CBLogging.Level.NONE;
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();

    /**
     * The activity and appSignature are ignored here, while the SDK sends the app ID and signature
     * to its server to start a session.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
        log("started with app " + appId);
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
        if (started) {
            delegate.didInitialize();
        }
    }

    public static void cacheInterstitial(String location) {
        if (started) {
            cachedInterstitials.add(location);
            delegate.didCacheInterstitial(location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED);
        }
    }

    public static void cacheRewardedVideo(String location) {
        if (started) {
            cachedRewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED);
        }
    }

    public static void showInterstitial(String location) {
        // A shown interstitial reaches no delegate method in this stub, whereas the SDK reports
        // display and close through callbacks such as didDisplayInterstitial.
        if (cachedInterstitials.remove(location)) {
            log("showing interstitial at " + location);
        } else {
            delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
        }
    }

    public static void showRewardedVideo(String location) {
        // Only didDisplayRewardedVideo is called here; the SDK also calls didCompleteRewardedVideo
        // with the reward once the video is watched.
        if (cachedRewardedVideos.remove(location)) {
            log("showing rewarded video at " + location);
            delegate.didDisplayRewardedVideo(location);
        } else {
            delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
        }
    }

    /** An ad shows and closes at once here, so no ad view stays on screen. */
    public static boolean isAnyViewVisible() {
        return false;
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    private static void log(String message) {
        if (loggingLevel == CBLogging.Level.ALL) {
            Log.i(TAG, message);
        }
    }
}
