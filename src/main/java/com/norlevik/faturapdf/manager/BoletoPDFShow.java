/*
 * Decodes a base64 bank-slip PDF into a file and asks another app to display it. The public
 * show(String) decodes first and goes on only when the result is an existing regular file.
 * Decoding errors are logged, and a missing PDF viewer produces a toast instead of an exception.
 */
package com.norlevik.faturapdf.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.Utils;

import java.io.File;

public class BoletoPDFShow {

	private static final String TAG = BoletoPDFShow.class.getSimpleName();
	
	private static final String FATURA = "FATURA";

	private Context context;
	
	public BoletoPDFShow(Context context) {
		this.context = context;
	}
	
	private File parseBoletoToFile(String base64) {
		File file = null;
		try {
			file = Utils.decodeStrToFile(base64, FATURA, ".pdf");
		} catch (Exception e) {
			// Any decoding error is logged and null is returned, which the public show treats as
			// nothing to open.
			AppLogger.error(TAG, e.getMessage(), e);
		}
		return file;
	}
	
	private void show(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// Needed because the stored context may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			Toast.makeText(context, R.string.app_pdf_indisponivel_msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void show(String base64) {
		File file = this.parseBoletoToFile(base64);
		if(file != null && file.isFile()) {
			show(file);
		}
	}
}
