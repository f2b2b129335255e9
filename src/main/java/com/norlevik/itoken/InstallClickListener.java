package com.norlevik.itoken;

import android.view.View;

/**
 * Install choice: closes the dialog, reporting "iTokenFlag" as true.
 */
class InstallClickListener implements View.OnClickListener {
	final DialogItoken dialog;

	InstallClickListener(DialogItoken dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		//Flag para fluxo de instalação do itoken

		dialog.finishWithResult(true);
	}
}
