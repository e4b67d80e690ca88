/*
 * Stand-in for the StartApp ad service (not the SDK): it lets the app run and never shows an ad.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
