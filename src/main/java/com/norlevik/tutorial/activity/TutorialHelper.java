package com.norlevik.tutorial.activity;

import com.norlevik.utils.AdobeMobileUtils;

/**
 * Reports the conversion events of the app's jobs (login, digital invoice, virtual card, card
 * unlock, SMS alerts) by their event token. The three names are the ones the callers use for the
 * same report.
 */
public class TutorialHelper {

	public static void trackEvent(String eventToken) {
		AdobeMobileUtils.trackActionAdobe(eventToken, null);
	}

	public static void trackAdjustEvent(String eventToken) {
		trackEvent(eventToken);
	}

	public static void registerEvent(String eventToken) {
		trackEvent(eventToken);
	}
}
