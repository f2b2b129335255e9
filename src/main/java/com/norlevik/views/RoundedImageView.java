package com.norlevik.views;

import android.content.Context;
import android.util.AttributeSet;

/** The drawer's profile photo: the same circle-clipped image as CircleImageView, under the name the drawer uses. */
public class RoundedImageView extends CircleImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
