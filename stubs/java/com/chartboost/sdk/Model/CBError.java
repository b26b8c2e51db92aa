/*
 * Stand-in for Chartboost's CBError: why an ad could not be loaded.
 */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        SESSION_NOT_STARTED, NO_AD_FOUND
    }
}
