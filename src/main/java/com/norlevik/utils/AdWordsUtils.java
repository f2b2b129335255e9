package com.norlevik.utils;

import android.content.Context;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.norlevik.facelift.tags.AdWordsRemarketingTags;

import java.util.HashMap;
import java.util.Map;

/**
 * AdWords conversion and remarketing reports, under the app's conversion id.
 */
public class AdWordsUtils {

	static final String CONVERSION_ID = "YOUR_CONVERSION_ID";
	static final String CONVERSION_LABEL = "YOUR_CONVERSION_LABEL";

	/**
	 * Reports a repeatable conversion whose value names the screen.
	 */
	public static void reportWithConversionId(Context context, String value) {
		AdWordsConversionReporter.reportWithConversionId(context, CONVERSION_ID, CONVERSION_LABEL, value, true);
	}

	public static void trackEvent(String pageName, Context context, Map<String, String> params) {
		send(pageName, params, context);
	}

	/**
	 * Reports a remarketing hit with the page name and the given parameters.
	 */
	public static void send(String pageName, Map<String, String> params, Context context) {
		Map<String, Object> customParameters = new HashMap<String, Object>();
		if (params != null) {
			customParameters.putAll(params);
		}
		customParameters.put(AdWordsRemarketingTags.PAGE_NAME, pageName);
		AdWordsRemarketingReporter.reportWithCustomParameters(context, CONVERSION_ID, customParameters);
	}
}
