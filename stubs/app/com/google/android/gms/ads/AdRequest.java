/*
 * Stand-in for Google Mobile Ads (not served by any registry): an ad request and its builder.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The ad server had no ad to give: the only answer this stand-in has. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
