package com.norlevik.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.UrlImageUtils;
import com.norlevik.utils.Utils;

import java.io.IOException;

/**
 * Downloads the card image off the UI thread and shows it in the activity's header.
 */
class DownloadImg extends AsyncTask<String, String, Bitmap> {
	final MeuCartaoAdicionalActivity activity;
	Bitmap bitmap;

	DownloadImg(MeuCartaoAdicionalActivity meuCartaoAdicionalActivity) {
		this.activity = meuCartaoAdicionalActivity;
	}

	@Override
	protected Bitmap doInBackground(String... args) {

		try {
			bitmap = Utils.getImageFromWebConsultaLancamentos(
					UrlImageUtils.getUrl(args[0]), activity.getApplicationContext());

		} catch (IOException e) {
			// On an IOException the bitmap field keeps its previous value, which is null on the
			// first run, and that value is returned.
			AppLogger.error("TAG", "Erro downlaod image");
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap image) {

		activity.headerFragment.showCardImage(image, true);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs before the download, so on the first run the bitmap passed here is still null.
		activity.headerFragment.showCardImage(bitmap, false);
	}
}
