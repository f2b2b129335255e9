package com.norlevik.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics entry point. Actions go to Adobe as an "Interaction" with the button name,
 * as the drawer menu sends them; pages as Adobe states; conversions and remarketing to AdWords.
 */
public class TrackerUtil {

	public static void registerAction(Context context, String action) {
		registerAction(context, action, null);
	}

	/**
	 * The extra context data, if any, is sent along with the button name.
	 */
	public static void registerAction(Context context, String action, Map<String, Object> contextData) {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		if (contextData != null) {
			contextAdobe.putAll(contextData);
		}
		contextAdobe.put("buttonName", action);
		contextAdobe.put("clickButton", 1);
		AdobeMobileUtils.trackActionAdobe("Interaction", contextAdobe);
	}

	/**
	 * Reports the conversion whose id is the string resource given; as in AdWordsUtils, the value
	 * names the screen that reports it.
	 */
	public static void registerConversion(Context context, int conversionIdRes, boolean repeatable) {
		AdWordsConversionReporter.reportWithConversionId(context, context.getString(conversionIdRes),
				AdWordsUtils.CONVERSION_LABEL, context.getClass().getSimpleName(), repeatable);
	}

	public static void registerException(Context context, String where, Exception exception) {
		HashMap<String, Object> contextAdobe = new HashMap<String, Object>();
		contextAdobe.put("errorName", where);
		contextAdobe.put("errorMessage", String.valueOf(exception));
		AdobeMobileUtils.trackActionAdobe("Exception", contextAdobe);
	}

	public static void registerPageCoachMark(Context context, String page) {
		AdobeMobileUtils.trackStateAdobe(page, null);
	}

	/**
	 * The page is counted only when the activity is created afresh, not when it is recreated with
	 * a saved state (after a rotation, for instance).
	 */
	public static void registerPageVerifyingInstanceState(Activity activity, Bundle savedInstanceState, String page) {
		if (savedInstanceState == null) {
			AdobeMobileUtils.trackStateAdobe(page, null);
		}
	}

	public static void registerRemarketing(Context context, String page) {
		AdWordsUtils.send(page, null, context);
	}
}
