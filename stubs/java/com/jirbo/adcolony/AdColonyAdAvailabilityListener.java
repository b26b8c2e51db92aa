/*
 * Stand-in for AdColony's AdColonyAdAvailabilityListener: told when a zone has an ad ready or not.
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
