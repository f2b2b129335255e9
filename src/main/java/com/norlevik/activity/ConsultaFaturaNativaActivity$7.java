/*
 * The wait-dialog runnable that hides the most content. Along with showing the dialog, it makes
 * idMain and both entry panels invisible. idMain stays hidden until the dismiss runnable shows it
 * again, which it does only when erro is false.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.daldadex.logging.AppLogger;

class ConsultaFaturaNativaActivity$7 implements Runnable {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$7(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void run() {
		if (activity.loading == null){
			try{
				activity.loading = ProgressDialog.show(activity, null, activity
						.getString(R.string.aguarde), false, false);
				activity.idMain.setVisibility(android.view.View.INVISIBLE);
				activity.llLancamento.setVisibility(View.INVISIBLE);
				activity.llLancamentoPDF.setVisibility(View.INVISIBLE);
			}catch (Exception e) {
				AppLogger.log(e);
			}
		}
	}
}
