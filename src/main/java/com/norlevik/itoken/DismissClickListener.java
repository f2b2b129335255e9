/*
 * Dismisses DialogItoken on click, reporting false so the caller treats it as a declined install.
 */
package com.norlevik.itoken;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final DialogItoken dialog;

	DismissClickListener(DialogItoken dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view){
		dialog.finishWithResult(false);
	}
}
