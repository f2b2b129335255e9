/*
 * Listener for the show animation, mirroring the hide listener. The container becomes visible when
 * the animation starts, so it is drawn while animating in. cardListShowing turns true only when
 * the animation ends.
 */
package com.norlevik.activity;

import android.view.View;
import android.view.animation.Animation;

class ConsultaFaturaNativaActivity$3 implements Animation.AnimationListener {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$3(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onAnimationEnd(Animation animation) {
		ConsultaFaturaNativaActivity.cardListShowing = true;
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {
		ConsultaFaturaNativaActivity.lrlHomeCardsListContainer.setVisibility(View.VISIBLE);
	}
}
