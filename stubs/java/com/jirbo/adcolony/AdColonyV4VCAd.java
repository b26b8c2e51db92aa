/*
 * Stand-in for AdColony's AdColonyV4VCAd: a rewarded video ad of one zone, shown as a video ad is.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }
}
