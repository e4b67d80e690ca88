/*
 * Stand-in for the Google Analytics service (not the SDK): a sent hit is only written to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /**
     * The config resource is never read, unlike in the SDK.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker("config " + configResId);
    }
}
