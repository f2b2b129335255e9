package com.norlevik.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norlevik.utils.BaseMask;

/**
 * Keeps a CEP field in the given mask ('#' is a digit) while it is on. The caller attaches it, and
 * turns it off while it writes an already formatted CEP.
 */
public class CEPWatcher implements TextWatcher {

	private final String mask;
	private final EditText editText;
	private boolean ligado = true;
	private boolean isUpdating;

	public CEPWatcher(String mask, EditText editText) {
		this.mask = mask;
		this.editText = editText;
	}

	public void on() {
		ligado = true;
	}

	public void off() {
		ligado = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!ligado || isUpdating) {
			isUpdating = false;
			return;
		}
		String text = s.toString();
		String masked = BaseMask.apply(mask, text.replaceAll("[^0-9]", ""));
		if (!masked.equals(text)) {
			isUpdating = true;
			editText.setText(masked);
			editText.setSelection(masked.length());
		}
	}
}
