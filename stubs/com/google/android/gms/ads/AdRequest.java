/*
 * Stand-in for the Google Mobile Ads service (not the SDK): it lets the app run and never fills an
 * ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
