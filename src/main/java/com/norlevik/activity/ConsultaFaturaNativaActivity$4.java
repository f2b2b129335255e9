/*
 * Touch listener that collapses the card list when it is open. It calls the header's
 * onHeaderClick(true) and then animateCardsList(true), the same pair used for a repeat tap on a
 * card.
 */
package com.norlevik.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsultaFaturaNativaActivity$4 implements View.OnTouchListener {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$4(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public boolean onTouch(View view, MotionEvent motionevent) {
		if(ConsultaFaturaNativaActivity.cardListShowing){
			ConsultaFaturaNativaActivity.headerFragment.onHeaderClick(true);
			activity.animateCardsList(true); 
		}
		// Returning false leaves the touch unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
