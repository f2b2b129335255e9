/*
 * Listener for the card list's hide animation. When the animation ends, the static container
 * lrlHomeCardsListContainer is made invisible and the static cardListShowing flag is cleared, so
 * the touch and item handlers treat the list as closed.
 */
package com.norlevik.activity;

import android.view.View;
import android.view.animation.Animation;

class ConsultaFaturaNativaActivity$2 implements Animation.AnimationListener {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$2(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onAnimationEnd(Animation animation) {
		ConsultaFaturaNativaActivity.lrlHomeCardsListContainer.setVisibility(View.INVISIBLE);
		ConsultaFaturaNativaActivity.cardListShowing = false;
	}
	public void onAnimationRepeat(Animation animation) {}
	public void onAnimationStart(Animation animation) {}
}
