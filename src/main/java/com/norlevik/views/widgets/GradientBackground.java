package com.norlevik.views.widgets;

import android.graphics.drawable.GradientDrawable;

/**
 * A card's background: a left-to-right gradient through the given colors.
 */
public class GradientBackground extends GradientDrawable {

	public GradientBackground(int[] colors) {
		super(Orientation.LEFT_RIGHT, colors);
	}
}
