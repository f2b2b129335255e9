package com.norlevik.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Brazilian money formatting: "R$ 1.234,56".
 */
public class MoneyUtils {

	public static final String SIMBOLO_REAIS = "R$";
	private static final Locale PT_BR = new Locale("pt", "BR");

	/** "1.234,56" with the given number of decimals, no symbol. */
	private static String formatNumber(double value, int decimais) {
		StringBuilder pattern = new StringBuilder("#,##0");
		if (decimais > 0) {
			pattern.append('.');
			for (int i = 0; i < decimais; i++) {
				pattern.append('0');
			}
		}
		return new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(PT_BR)).format(value);
	}

	/** 1234.5 gives "R$ 1.234,50" with the symbol, "1.234,50" without. */
	public static String formatReais(double value, int decimais, boolean comSimbolo) {
		String number = formatNumber(value, decimais);
		return comSimbolo ? SIMBOLO_REAIS + " " + number : number;
	}

	public static String formatReais(Double value, int decimais, boolean comSimbolo) {
		return value == null ? "" : formatReais(value.doubleValue(), decimais, comSimbolo);
	}

	/** The text is read by getDouble; an empty text gives "". */
	public static String formatReais(String value, int decimais, boolean comSimbolo) {
		if (value == null || value.trim().length() == 0) {
			return "";
		}
		return formatReais(getDouble(value), decimais, comSimbolo);
	}

	public static String formatReais(Double value) {
		return formatReais(value, 2, true);
	}

	public static String formatReais(String value) {
		return formatReais(value, 2, true);
	}

	/** -10.5 gives "-R$ 10,50": the sign comes before the symbol. */
	public static String formatReaisSignFirst(Double value) {
		return formatCurrencySignFirst(SIMBOLO_REAIS, value);
	}

	public static String formatReaisSignFirst(String value) {
		return value == null ? null : formatReaisSignFirst(getDouble(value));
	}

	/** ("US$", -3.2) gives "-US$ 3,20". */
	public static String formatCurrencySignFirst(String simbolo, double value) {
		return (value < 0 ? "-" : "") + simbolo + " " + formatNumber(Math.abs(value), 2);
	}

	/** 1234.5 gives "1.234,50"; null gives null. */
	public static String format(Double value) {
		return value == null ? null : formatNumber(value.doubleValue(), 2);
	}

	public static String format(String value) {
		return value == null ? null : format(getDouble(value));
	}

	/**
	 * Reads "R$ 1.234,56", "1234,56", "1.234" or "1234.56" (a Double's text). With a comma, dots
	 * group thousands; without one, a dot followed by exactly three digits groups thousands too.
	 * An empty or unreadable text gives 0.
	 */
	public static double getDouble(CharSequence text) {
		if (text == null) {
			return 0;
		}
		String value = text.toString().replaceAll("[^0-9,.\\-]", "");
		if (value.contains(",")) {
			value = value.replace(".", "").replace(",", ".");
		} else if (value.matches("-?\\d{1,3}(\\.\\d{3})+")) {
			value = value.replace(".", "");
		}
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
