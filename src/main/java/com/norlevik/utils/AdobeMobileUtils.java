package com.norlevik.utils;

import android.app.Activity;
import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls into the Adobe Mobile library: app lifecycle, screen states and user actions.
 */
public class AdobeMobileUtils {

	public static void collectLifecycleData(Activity activity) {
		Config.collectLifecycleData(activity);
	}

	public static void trackActionAdobe(String action, Map<String, Object> contextData) {
		Analytics.trackAction(action, contextData);
	}

	public static void trackStateAdobe(String state, Map<String, Object> contextData) {
		Analytics.trackState(state, contextData);
	}

	/**
	 * The strings after the action are context data given as key, value, key, value...
	 */
	public static void trackAction(Context context, String action, String... keysAndValues) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			contextData.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		trackActionAdobe(action, contextData);
	}
}
