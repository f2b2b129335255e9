/*
 * Shows the Hipercard rating dialog from a Handler, because the Hipercard thread only posts a
 * message and never touches views itself. Each message builds a new ReviewMessageDialog, stores it
 * on the service, and rates it with msg.what and the service's rating.
 */
package com.norlevik.services;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.rating.ReviewMessageDialog;

/**
 * Handler para execucao da thread de avaliacao do app Hipercard.
 */
class AvaliarAppHipercardHandler extends Handler {
	final AvaliarAppHipercardThread thread;

    /**
     * Construtor desta classe
     *
     * @param thread Objeto de AvaliarAppHipercardThread
     */
	AvaliarAppHipercardHandler(AvaliarAppHipercardThread thread) {
		this.thread = thread;
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		AppLogger.debug(thread.tag, "dispatchMessage(android.os.Message msg)");

		int what = msg.what;
		thread.service.dialog = new ReviewMessageDialog(thread.service.getApplicationContext(),
				thread.service.from);

		// The thread always sends what = 1, so 1 is the first rating argument here.
		thread.service.dialog.setRating(what, thread.service.rating);

		// A system-alert window type lets a dialog built from the application context, rather than
		// an activity, appear on screen.
		thread.service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		thread.service.dialog.getWindow().setBackgroundDrawable(thread.service.getApplication().getResources().getDrawable(R.drawable.shape_rounded_dialog));
		thread.service.dialog.getWindow().getAttributes();
		thread.service.dialog.show();
	}
}
