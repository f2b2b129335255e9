package com.norlevik.utils.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.norlevik.utils.MoneyUtils;

/**
 * Currency mask for an amount typed digit by digit: the digits are cents, so typing 1, 5, 0, 0, 0,
 * 0 shows "R$ 1.500,00". The caller attaches the watcher that insert returns.
 */
public class MascaraMoedaReal implements TextWatcher {

	private final EditText editText;
	private boolean isUpdating;

	private MascaraMoedaReal(EditText editText) {
		this.editText = editText;
	}

	public static TextWatcher insert(EditText editText) {
		return new MascaraMoedaReal(editText);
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
		String digits = s.toString().replaceAll("[^0-9]", "");
		String masked = digits.length() == 0 ? "" : MoneyUtils.formatReais(Long.parseLong(digits) / 100d, 2, true);
		if (!masked.equals(s.toString())) {
			isUpdating = true;
			editText.setText(masked);
			editText.setSelection(masked.length());
		}
	}
}
