package info.bks.menu.commerce;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application subclass that creates each analytics tracker lazily and caches it for reuse.
 */
public class GoogleAnalyticsApp extends Application {
    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

	public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
                        // roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
                            // company.
    }

    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public GoogleAnalyticsApp() {
        super();
    }

    /**
     * Synchronized so two threads asking for the same tracker cannot both create it and overwrite
     * the cached one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker tracker;
            // APP_TRACKER is built from the property id; GLOBAL_TRACKER and every other name fall
            // through to their XML configs, so ECOMMERCE_TRACKER takes the last branch.
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }
}
