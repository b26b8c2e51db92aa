/*
 * Stand-in for the AdColony SDK: it serves no ads from a network. Each configured zone has an ad
 * ready at all times.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdColony {
    static final String TAG = "AdColony";
    static final List<String> zoneIds = new ArrayList<String>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zones) {
        zoneIds.clear();
        zoneIds.addAll(Arrays.asList(zones));
        Log.i(TAG, "configured app " + appId + " with zones " + zoneIds);
    }

    /**
     * After this returns, the listener hears that each configured zone is available.
     */
    public static void addAdAvailabilityListener(final AdColonyAdAvailabilityListener listener) {
        final List<String> zones = new ArrayList<String>(zoneIds);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String zone : zones) {
                    listener.onAdColonyAdAvailabilityChange(true, zone);
                }
            }
        });
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resumed");
    }

    public static void pause() {
        Log.i(TAG, "paused");
    }
}
