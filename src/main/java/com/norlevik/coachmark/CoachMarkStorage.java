/*
 * Persists which coach mark tags have been shown as one JSON map of tag to Boolean in
 * SecurePreferences. The key is a fixed prefix plus the value of SingletonLogin's
 * getSecurePreferencesCPFKey. Every call reloads the map, and markShown writes the whole map back.
 */
package com.norlevik.coachmark;

import android.content.Context;

import com.google.gson.Gson;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CoachMarkStorage {

    private final String key;
    private final Context context;
    private final Gson gson;

    public CoachMarkStorage(Context context) {
        this.context = context;
        key = "coach_mark_shown_state_" + SingletonLogin.getInstance().getSecurePreferencesCPFKey();
        gson = Utils.buildGson();
    }

    private Map<String, Boolean> loadShownMap() {
        String json = SecurePreferences.get(context, key);

        // No stored value yet means no tag has been shown.
        if (json == null) {
            return new HashMap<>();
        }

        Type mapType = new ShownMapTypeToken(this).getType();
        return gson.fromJson(json, mapType);
    }

    public void markShown(String tag) {
        Map<String, Boolean> map = loadShownMap();
        map.put(tag, true);

        SecurePreferences.set(context, key, gson.toJson(map));
    }

    public boolean isShown(String tag) {
        Map<String, Boolean> map = loadShownMap();
        // Absent tags and tags stored as false both count as not shown.
        return map.containsKey(tag) && map.get(tag);
    }
}
