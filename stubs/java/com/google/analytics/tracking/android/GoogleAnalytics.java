/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served by any
 * registry): a plain stand-in that keeps nothing and sends nothing. Not Google's code.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        Tracker t = trackers.get(trackingId);
        if (t == null) {
            t = new Tracker();
            trackers.put(trackingId, t);
        }
        return t;
    }
}
