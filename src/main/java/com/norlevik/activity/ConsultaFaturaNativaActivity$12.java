/*
 * Works like the plain wait-dialog runnable but also hides both entry panels while loading. The
 * visibility changes sit inside the null check and the try block. They happen only when a new
 * dialog is created, and they are skipped if ProgressDialog.show throws.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.daldadex.logging.AppLogger;

class ConsultaFaturaNativaActivity$12 implements Runnable {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$12(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void run() {
		
		if (activity.loading == null){
			try{
				activity.loading = ProgressDialog.show(activity, null, activity
						.getString(R.string.aguarde), false, false);
				activity.llLancamento.setVisibility(View.INVISIBLE);
				activity.llLancamentoPDF.setVisibility(View.INVISIBLE);
			}catch (Exception e) {
				AppLogger.log(e);
			}
		}
	}
}
