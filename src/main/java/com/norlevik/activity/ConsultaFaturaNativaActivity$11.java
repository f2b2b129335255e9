/*
 * Runnable that shows a non-cancelable, indeterminate wait dialog on the activity unless one is
 * already held in activity.loading. Failures while showing it are logged, not thrown.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;

import com.daldadex.logging.AppLogger;

class ConsultaFaturaNativaActivity$11 implements Runnable {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$11(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void run() {
		// The null check stops a second call from stacking another dialog, since the dismiss
		// runnable resets loading to null.
		if (activity.loading == null){
			try{
				activity.loading = ProgressDialog.show(activity, null, activity
						.getString(R.string.aguarde), false, false);
			}catch (Exception e) {
				AppLogger.log(e);
			}
		}
	}
}
