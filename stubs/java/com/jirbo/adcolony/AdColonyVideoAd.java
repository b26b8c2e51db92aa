/*
 * Stand-in for AdColony's AdColonyVideoAd: an interstitial video ad of one zone. No video plays:
 * showing it tells the listener what a played ad would.
 */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd extends AdColonyAd {
    private final String zoneId;
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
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
