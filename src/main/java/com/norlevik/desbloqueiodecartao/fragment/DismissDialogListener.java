/*
 * OK-button handler for ValidarCvvFragment's info dialog. It closes the dialog and sets
 * dialogDismissed, which is saved so the dialog is not shown again.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ValidarCvvFragment fragment;
	
	DismissDialogListener(ValidarCvvFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View arg0) {
		fragment.dialog.dismiss();
		fragment.dialogDismissed = true;
	}
}
