/*
 * Stand-in for AdColony's AdColonyV4VCAd: a video ad of one zone. No video plays: showing it
 * tells the listener what a played ad would.
 */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyV4VCAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * An ad of a configured zone is started and shown; any other attempt finishes unshown.
     */
    public void show() {
        shown = AdColony.zoneIds.contains(zoneId);
        Log.i(AdColony.TAG, (shown ? "showing an ad of zone " : "no ad for zone ") + zoneId);
        if (listener != null) {
            if (shown) {
                listener.onAdColonyAdStarted(this);
            }
            listener.onAdColonyAdAttemptFinished(this);
        }
    }
}
