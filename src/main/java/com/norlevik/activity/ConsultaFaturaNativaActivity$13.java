/*
 * Closes the wait dialog and sets activity.loading back to null, so a later show runnable can
 * create a fresh one. idMain is made visible only when erro is false, so content stays hidden
 * after a failed load.
 */
package com.norlevik.activity;

class ConsultaFaturaNativaActivity$13 implements Runnable {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$13(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void run() {
		
		if (activity.loading != null && activity.loading.isShowing()){ 
			if (!activity.erro)
				activity.idMain.setVisibility(android.view.View.VISIBLE);
			activity.loading.dismiss();
			activity.loading = null;
		}
	}
}
