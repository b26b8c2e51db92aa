/*
 * Stand-in for AdColony's AdColonyAd: one ad and whether it was shown.
 */
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean shown;

    public boolean shown() {
        return shown;
    }
}
