/*
 * Click handler for the CVV info icon; it opens the fragment's CVV help popup through
 * showConfirmDialog.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.view.View;

class CvvInfoClickListener implements View.OnClickListener {
	final ValidarCvvFragment fragment;
	
	CvvInfoClickListener(ValidarCvvFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void onClick(View arg0) {
		fragment.showConfirmDialog();
	}
}
