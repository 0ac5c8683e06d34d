/*
 * Stand-in for Google Mobile Ads (not served by any registry): the listener of a banner or
 * interstitial, with the callbacks HomeActivity overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
