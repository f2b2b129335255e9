package com.daldadex.messenger.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the chat: the cpf mask, the dates the chat exchanges and the fonts of its views.
 */
public class CpfFormatter {

    /** The date form of the messages, on the socket, in the store and in history requests. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /**
     * "12345678901" or "123.456.789-01" gives "123.456.789-01"; anything without 11 digits gives "".
     */
    public static String format(String cpf) {
        String digits = cpf == null ? "" : cpf.replaceAll("\\D", "");
        if (digits.length() != 11) {
            return "";
        }
        return digits.substring(0, 3) + "." + digits.substring(3, 6) + "." + digits.substring(6, 9) + "-" + digits.substring(9);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Shows an icon glyph (an R.string.icon_* text) in the view, bold or not.
     */
    public static void setIcon(TextView view, String icon, boolean bold) {
        view.setText(icon);
        view.setTypeface(view.getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * Sets the font family named by the chat's parameters (e.g. "sans-serif") on the view.
     */
    public static void applyFont(Context context, String fontFamily, TextView view) {
        view.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
    }
}
