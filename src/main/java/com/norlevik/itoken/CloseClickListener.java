/*
 * Closes the token screen when clicked, reporting false as the login flag through
 * MostrariTokenActivity.finishWithResult.
 */
package com.norlevik.itoken;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final MostrariTokenActivity activity;

	CloseClickListener(MostrariTokenActivity dialog) {
		this.activity = dialog;
	}

	@Override
	public void onClick(View view) {
		activity.finishWithResult(false);
	}
}
