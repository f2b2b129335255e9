package com.norlevik.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText formatted while the user types. In a mask, each '#' takes the next character
 * of the unmasked value and every other character is copied as is; a subclass picks the mask for
 * the current text and says how to unmask it.
 */
public abstract class BaseMask implements TextWatcher {

	protected final EditText editText;
	private boolean isUpdating;

	public BaseMask(EditText editText) {
		this.editText = editText;
		editText.addTextChangedListener(this);
	}

	public abstract String getMask(String masked);

	public abstract String removeMask(String masked);

	/**
	 * Fills the mask with value. Fixed characters are written only while value still has
	 * characters left, so apply("(##) ####-####", "119") gives "(11) 9", and deleting a fixed
	 * character deletes it for good.
	 */
	public static String apply(String mask, String value) {
		StringBuilder masked = new StringBuilder();
		int i = 0;
		for (char m : mask.toCharArray()) {
			if (i >= value.length()) {
				break;
			}
			if (m == '#') {
				masked.append(value.charAt(i));
				i++;
			} else {
				masked.append(m);
			}
		}
		return masked.toString();
	}

	/**
	 * The text without the mask, as removeMask gives it.
	 */
	public String getUnmaskedValue() {
		return removeMask(editText.getText().toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// setText below comes back here once; that pass is skipped.
		if (isUpdating) {
			isUpdating = false;
			return;
		}
		String text = s.toString();
		String masked = apply(getMask(text), removeMask(text));
		if (!masked.equals(text)) {
			isUpdating = true;
			editText.setText(masked);
			editText.setSelection(masked.length());
		}
	}
}
