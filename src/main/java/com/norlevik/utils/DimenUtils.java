/*
 * Reads a dimension resource, scaled to pixels for the current display.
 */
package com.norlevik.utils;

import android.content.Context;

/**
 * Dimension resources in pixels.
 */
public class DimenUtils {

	public static float getDimen(Context context, int dimenId) {
		return context.getResources().getDimension(dimenId);
	}
}
