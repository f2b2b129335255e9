/*
 * Stand-in for Google Analytics v3 (com.google.analytics.tracking.android, not served by any
 * registry): a plain stand-in that keeps nothing and sends nothing. Not Google's code.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<>();

    /** An event hit: category, action, label and value, under the v3 parameter names. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder b = new MapBuilder();
        b.map.put("&t", "event");
        b.map.put("&ec", category);
        b.map.put("&ea", action);
        b.map.put("&el", label);
        b.map.put("&ev", value == null ? null : value.toString());
        return b;
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
