/*
 * Stand-in for the StartApp ad service (not the SDK): it lets the app run and never shows an ad.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
