/*
 * Fetches a card image on a background thread from the first URI passed to execute. It then shows
 * the image in the activity's image view, hides the progress bar and hands the image to the shared
 * header fragment.
 */
package com.norlevik.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.daldadex.log.AppLogger;
import com.norlevik.utils.Utils;

import java.io.IOException;

class DownloadImg extends AsyncTask<String, String, Bitmap> {
	
	Bitmap bitmap;
	final ConsultaFaturaNativaActivity activity;
	
	DownloadImg(ConsultaFaturaNativaActivity consultaFaturaNativaActivity) {
		this.activity = consultaFaturaNativaActivity;
	}
	
	@Override
	protected Bitmap doInBackground(String... uri) {
		
		try {
			bitmap = Utils.getImageFromWebConsultaLancamentos(uri[0], activity.getApplicationContext());
		} catch (IOException e) {
			AppLogger.log(e);
		}
		// If the fetch threw, this is still null, because the field starts null and is only
		// assigned above; onPostExecute passes that null on to the views.
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		activity.imagemCartao.setImageBitmap(result);
		activity.progressBarCartao.setVisibility(View.GONE);
		activity.imagemCartao.setVisibility(View.VISIBLE);
		// The header is reset before the new image goes in with the true flag.
		ConsultaFaturaNativaActivity.headerFragment.resetHeader();
		ConsultaFaturaNativaActivity.headerFragment.setCardImage(result, true);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs before doInBackground, so the field is still null here and the header first gets a
		// null image with the false flag.
		ConsultaFaturaNativaActivity.headerFragment.setCardImage(bitmap, false);
	}
	
};
