package com.norlevik.utils;

import android.widget.EditText;

/**
 * Checks a phone number typed with PhoneMask: a two-digit area code with no zero in it, then 8
 * digits, or 9 digits starting with 9 for a mobile number.
 */
public class ValidarTelefone {

	public static boolean validarTelefone(EditText editText) {
		String numero = PhoneMask.unmask(editText.getText().toString());
		if (!numero.matches("[0-9]{10,11}") || numero.charAt(0) == '0' || numero.charAt(1) == '0') {
			return false;
		}
		return numero.length() == 10 || numero.charAt(2) == '9';
	}
}
