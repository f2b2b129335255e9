/*
 * Keeps one process-wide instance that creates each asset font on its first request and returns
 * the same Typeface after that.
 */
package com.norlevik.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts from the assets, each loaded once.
 */
public class TypefaceUtils {

	private static TypefaceUtils instance;

	private final Context context;
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	private TypefaceUtils(Context context) {
		// The application context is kept, so the singleton does not hold on to the activity that
		// first asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Any context passed after the first call is ignored.
	 */
	public static synchronized TypefaceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new TypefaceUtils(context);
		}
		return instance;
	}

	/** The font at that asset path, e.g. "fonts/OCR-A Regular.ttf". */
	public synchronized Typeface getTypeface(String asset) {
		// Both methods are synchronized, so concurrent first requests for one asset create it only
		// once.
		Typeface typeface = typefaces.get(asset);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), asset);
			typefaces.put(asset, typeface);
		}
		return typeface;
	}
}
