/*
 * OK-button handler for the CVV help popup; it dismisses the FragmentDialog that showConfirmDialog
 * stored in confirmDialog.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
	final ValidarCvvFragment fragment;
	
	DismissPopupListener(ValidarCvvFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View arg0) {
		fragment.confirmDialog.dismiss();
	}
}
