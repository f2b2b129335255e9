package com.norlevik.desbloqueiodecartao.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shared by the CVV and password fields: continue is enabled only when the CVV is filled and the
 * card password has its four digits.
 */
class FormTextWatcher implements TextWatcher {
	final ValidarCvvFragment fragment;

	FormTextWatcher(ValidarCvvFragment fragment) {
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
		fragment.continueButton.setEnabled(fragment.cvvField.getText().length() == CvvTextWatcher.CVV_LENGTH
				&& fragment.passwordField.getText().length() == SenhaTextWatcher.SENHA_LENGTH);
	}
}
