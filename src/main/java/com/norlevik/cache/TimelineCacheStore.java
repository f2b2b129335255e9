/*
 * Caches timeline JSON in SecurePreferences under keys built from the constructor's prefix: one
 * string holds the timeline menu, and one JSON object maps entry keys to JSON strings. Every
 * method catches any exception, prints its stack trace and carries on, so a caller gets an empty
 * string rather than a failure. putTimelineEntry reads the whole stored object, changes one key
 * and writes it all back, so entries under other keys survive.
 */
package com.norlevik.cache;

import android.content.Context;
import android.text.TextUtils;

import com.daldadex.securityi.SecurePreferences;

import org.json.JSONObject;

public class TimelineCacheStore {
	private final Context context;
	/**
	 * Prepended to both stored key names, so stores built with different prefixes keep separate
	 * caches.
	 */
	private final String keyPrefix;

	public TimelineCacheStore(Context context, String keyPrefix) {
		this.context = context;
		this.keyPrefix = keyPrefix;
	}

	public String getTimelineMenu() {
		try {
			String menu = SecurePreferences.get(context,
					keyPrefix + "TimelineMenuCache");
			// A missing or empty stored value falls through to the empty-string return.
			if (!TextUtils.isEmpty(menu)) {
				return menu;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public void saveTimelineMenu(String json) {
		try {
			// Only cache menus that actually carry the card list
			if (!TextUtils.isEmpty(json) && !new JSONObject(json).isNull("cartoes")) {
				SecurePreferences.set(context, keyPrefix + "TimelineMenuCache", json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void putTimelineEntry(String key, String json) {
		try {
			String cache = SecurePreferences.get(context, keyPrefix
					+ "TimelineCache");
			JSONObject newCache = null;
			// With nothing stored yet, a new empty object is started; putting an existing key
			// overwrites its old value.
			if (cache == null) {
				newCache = new JSONObject();
			} else {
				newCache = new JSONObject(cache);
			}
			newCache.put(key, json);
			SecurePreferences.set(context, keyPrefix + "TimelineCache",
					newCache.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getTimelineEntry(String key) {
		String result = "";
		try {
			String cache = SecurePreferences.get(context, keyPrefix
					+ "TimelineCache");
			JSONObject newCache = null;
			if (cache == null) {
				newCache = new JSONObject();
			} else {
				newCache = new JSONObject(cache);
			}

			// An absent key leaves result as the initial empty string.
			if (newCache.has(key)) {
				result = newCache.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
