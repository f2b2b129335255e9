/*
 * Static helpers that accept null or empty strings without throwing, plus a few helpers that
 * format text for a TextView.
 */
package com.norlevik.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

/**
 * Null-safe string helpers.
 */
public class StringUtils {

	/** Shown in place of a value that did not come. */
	private static final String TEXTO_ERRO = "--";

	public static boolean equals(String a, String b) {
		// Two nulls are equal, and a null never equals a non-null.
		return a == null ? b == null : a.equals(b);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}

	/** "PADARIA" gives "Padaria". */
	public static String capitalize(String text) {
		if (isEmpty(text)) {
			return text;
		}
		// A one-character text works too, because substring(1) is then empty. Case is changed with
		// the default locale.
		return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
	}

	/** "JOAO DA SILVA" gives "Joao Da Silva". */
	public static String toCamelCase(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(text.length());
		// The limit -1 keeps empty pieces, so inner and trailing spaces survive: "A  B" stays "A
		// B". A leading space is dropped, because a separator is added only once the result is
		// non-empty: " a" gives "A".
		for (String word : text.split(" ", -1)) {
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(capitalize(word));
		}
		return result.toString();
	}

	public static String leftPad(String text, int size, String pad) {
		StringBuilder result = new StringBuilder(text == null ? "" : text);
		// A pad longer than one character can overshoot size: leftPad("5", 4, "00") gives "005",
		// then "00005". A null text gives padding only.
		while (result.length() < size) {
			result.insert(0, pad);
		}
		return result.toString();
	}

	public static String rightPad(String text, int size, char pad) {
		StringBuilder result = new StringBuilder(text == null ? "" : text);
		while (result.length() < size) {
			result.append(pad);
		}
		return result.toString();
	}

	public static boolean isDouble(String text) {
		try {
			// A null text makes parseDouble throw, and the catch turns that into false. Texts such
			// as "NaN" or "1e3" count as doubles.
			Double.parseDouble(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** The text of an HTML reply, without its tags. */
	public static String getMessageFromHTML(String html) {
		return Html.fromHtml(html).toString().trim();
	}

	public static void setTextErro(TextView textView) {
		textView.setText(TEXTO_ERRO);
	}

	public static Spanned toTextUnderlineSpan(String text) {
		SpannableString span = new SpannableString(text);
		// The underline runs from the first character to the last.
		span.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		return span;
	}
}
