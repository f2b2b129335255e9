/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served by any
 * registry): a plain stand-in that keeps nothing and sends nothing. Not Google's code.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    /** A hit; the stand-in drops it. */
    public void send(Map<String, String> params) {
    }
}
