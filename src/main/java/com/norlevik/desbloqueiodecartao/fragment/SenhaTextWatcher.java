/*
 * After each edit of the card password, checks its length and closes the soft keyboard when the
 * password is complete.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norlevik.utils.Utils;

/**
 * Hides the keyboard once the four-digit card password is typed.
 */
class SenhaTextWatcher implements TextWatcher {
	/**
	 * FormTextWatcher reads this too, so the keyboard hides at the same length that enables
	 * continue.
	 */
	static final int SENHA_LENGTH = 4;

	final ValidarCvvFragment fragment;

	SenhaTextWatcher(ValidarCvvFragment fragment) {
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
		if (s.length() == SENHA_LENGTH) {
			Utils.hideVirtualKeyboard(fragment.getActivity(), fragment.passwordField);
		}
	}
}
