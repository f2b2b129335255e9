package com.norlevik.utils;

import android.content.Context;
import android.util.Log;

/**
 * App events for Facebook. The Facebook SDK is not part of this build, so the events are only
 * written to the log.
 */
public class FacebookUtils {

	private static final String TAG = FacebookUtils.class.getSimpleName();

	public static void activateApp(Context context) {
		Log.d(TAG, "activateApp " + context.getPackageName());
	}

	public static void logEvent(String event, Context context) {
		Log.d(TAG, "logEvent " + event);
	}
}
