/*
 * Stand-in for the Google Mobile Ads service (not the SDK): it lets the app run and never fills an
 * ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
