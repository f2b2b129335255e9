package com.norlevik.pecaja.utils;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.norlevik.activity.R;

/**
 * Shows or hides the compare box of a showcase row with a fade.
 */
public class PecaJaAnimationUtils {

	public static void animation(CheckBox checkBox, boolean show) {
		checkBox.startAnimation(AnimationUtils.loadAnimation(checkBox.getContext(), show ? R.anim.fade_in : R.anim.fade_out));
		checkBox.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
