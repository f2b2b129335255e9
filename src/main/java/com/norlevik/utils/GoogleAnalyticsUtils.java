package com.norlevik.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.Map;

/**
 * Sends a hit of Google Analytics fields (such as "&cd" for the screen name) through the app's
 * EasyTracker.
 */
public class GoogleAnalyticsUtils {

	public static void sendTracker(Map<String, String> params, Context context) {
		EasyTracker.getInstance(context).send(params);
	}
}
