/*
 * Validates a date field's text in three steps: its length, a strict parse, then bounds on the
 * year and on today.
 */
package com.norlevik.utils;

import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a birth date typed as dd/MM/yyyy.
 */
public class ValidarData {

	private static final int ANO_MINIMO = 1900;

	/**
	 * True for a real calendar date (no 31/02) between 01/01/1900 and today.
	 */
	public static boolean validarDataDeNascimento(EditText editText) {
		String data = editText.getText().toString();
		// Only dd/MM/yyyy with padded days and months makes ten characters, so "1/2/1990" is
		// refused before any parsing.
		if (data.length() != 10) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		// Non-lenient parsing makes 31/02/1990 fail instead of rolling over to 03/03/1990.
		format.setLenient(false);
		try {
			Date nascimento = format.parse(data);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(nascimento);
			// The parsed date falls at midnight, so today itself passes and only a later day
			// fails.
			return calendar.get(Calendar.YEAR) >= ANO_MINIMO && !nascimento.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
