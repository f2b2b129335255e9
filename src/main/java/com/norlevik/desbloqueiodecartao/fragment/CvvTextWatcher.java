/*
 * Checks the CVV's length after each edit and hands the focus on when it is complete.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the focus to the card password once the CVV is complete.
 */
class CvvTextWatcher implements TextWatcher {
	/**
	 * FormTextWatcher reads this too, so both agree on when the CVV is complete.
	 */
	static final int CVV_LENGTH = 3;

	final ValidarCvvFragment fragment;

	CvvTextWatcher(ValidarCvvFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// This is an exact match, so the jump happens each time the CVV returns to three
		// characters.
		if (s.length() == CVV_LENGTH) {
			fragment.passwordField.requestFocus();
		}
	}
}
