/*
 * Stand-in for Chartboost's ChartboostDelegate: the SDK's callbacks, each empty until overridden.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Declares only six callbacks; the SDK's delegate has more, such as didDisplayInterstitial and
 * didCompleteRewardedVideo.
 */
public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {
    }

    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    }

    public void didCacheRewardedVideo(String location) {
    }

    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    }

    public void didDisplayRewardedVideo(String location) {
    }

    public void didInitialize() {
    }
}
