package com.norlevik.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

/**
 * Opens the user's mail app with a message ready to send.
 */
public class EmailUtils {

	/** The body is read as HTML when html is true. Without a mail app nothing opens. */
	public static void mailToWithSubject(Activity activity, String assunto, String corpo, String para, boolean html) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + para));
		intent.putExtra(Intent.EXTRA_SUBJECT, assunto);
		intent.putExtra(Intent.EXTRA_TEXT, html ? Html.fromHtml(corpo) : corpo);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no mail app
		}
	}
}
