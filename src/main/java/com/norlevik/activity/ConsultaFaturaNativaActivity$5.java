/*
 * Runnable that shows the generic error view and attaches a retry listener tied to this runnable's
 * activity, so tapping retry runs $5$1.onTryAgain.
 */
package com.norlevik.activity;

import android.view.View;

class ConsultaFaturaNativaActivity$5 implements Runnable {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$5(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}

	public void run() {
		activity.mGenericErrorView.setVisibility(View.VISIBLE);
		activity.mGenericErrorView.setOnErrorListener(new ConsultaFaturaNativaActivity$5$1(this));		
	}
}
