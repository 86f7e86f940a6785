/*
 * Lazily builds one Google Analytics tracker per TrackerName and keeps it in a map, so later
 * getTracker calls with the same name return that same Tracker.
 */
package com.meltazo.pajakmobilmotor;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
    }

    /**
     * Cache of trackers already built, keyed by name; it is only read and written inside the
     * synchronized getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    private static final String  PROPERTY_ID="UA-XXXXXXXX-X";

    /**
     * Synchronized so two threads asking for an uncached name cannot both build and store a
     * tracker; advertising-ID collection is switched on once, right after a tracker is created.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;

            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else {
                t = analytics.newTracker(R.xml.app_tracker);
            }

            mTrackers.put(trackerId, t);
            t.enableAdvertisingIdCollection(true);
        }
        return mTrackers.get(trackerId);
    }
}
