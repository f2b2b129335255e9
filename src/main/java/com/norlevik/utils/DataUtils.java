package com.norlevik.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing.
 */
public class DataUtils {

	private static final long UM_DIA = 24 * 60 * 60 * 1000L;
	private static final Locale PT_BR = new Locale("pt", "BR");

	private final Context context;

	public DataUtils(Context context) {
		this.context = context;
	}

	public static String formatDate(Date date, String formato) {
		return new SimpleDateFormat(formato, PT_BR).format(date);
	}

	/** ("2016-03-05", "yyyy-MM-dd", "dd/MM") gives "05/03"; an unreadable date gives null. */
	public static String formatDate(String date, String formatoEntrada, String formatoSaida) {
		Date parsed = getDate(date, formatoEntrada);
		return parsed == null ? null : formatDate(parsed, formatoSaida);
	}

	/** Null when the text is null or does not match the format. */
	public static Date getDate(String date, String formato) {
		if (date == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(formato, PT_BR).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The month's name, e.g. ("2016-03-05", "yyyy-MM-dd") gives "Março". */
	public static String getNomeMes(String date, String formato) {
		Date parsed = getDate(date, formato);
		return parsed == null ? null : StringUtils.capitalize(formatDate(parsed, "MMMM"));
	}

	/** True when more than a day has passed since the rating reminder's period started. */
	public boolean getDiferencaEmDias() {
		return new Date().getTime() - PrefUtils.getAvaliarFeedbackPorPeriodo(context) > UM_DIA;
	}
}
