/*
 * Shows the rating dialog for a CredicardFeedbackThread on the thread the handler belongs to,
 * taking the origin and rating from the service's shared fields.
 */
package com.norlevik.services;

import android.view.WindowManager;
import android.os.Handler;
import android.os.Message;

import com.daldadex.util.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.rating.ReviewMessageDialog;

class FeedbackDialogHandler extends Handler {
	final CredicardFeedbackThread thread;
	FeedbackDialogHandler(CredicardFeedbackThread thread) {
		this.thread = thread;
	}
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		
		AppLogger.debug(thread.tag, "dispatchMessage(android.os.Message msg)");
		
		// what is 1 here, the value the thread sends, and it is passed along with the service's
		// rating.
		int rating = msg.what;
		thread.service.dialog = new ReviewMessageDialog(thread.service.getApplicationContext(), thread.service.from);
		thread.service.dialog.setRating(rating, thread.service.rating);
		// A system-alert window type lets the dialog appear from a Service context, which has no
		// activity window.
		thread.service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		thread.service.dialog.getWindow().setBackgroundDrawable(thread.service.getApplication().getResources().getDrawable(R.drawable.shape_rounded_dialog));
		thread.service.dialog.getWindow().getAttributes();
		thread.service.dialog.show();
	}
}
