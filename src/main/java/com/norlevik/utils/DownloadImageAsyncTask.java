/*
 * Works in the three AsyncTask steps. onPreExecute shows the progress bar on the UI thread.
 * doInBackground fetches the bitmap through Utils.getImageFromWebWithoutOverrideURL away from the
 * UI thread. onPostExecute hides the bar and sets either the bitmap or the fallback.
 */
package com.norlevik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads a card image from its URL (through the image cache) into an ImageView, showing the
 * progress bar, if any, meanwhile. When the image cannot be had, the fallback drawable is shown.
 */
public class DownloadImageAsyncTask extends AsyncTask<Void, Void, Bitmap> {

	private static final String TAG = DownloadImageAsyncTask.class.getSimpleName();

	private final String url;
	private final ImageView imageView;
	private final ProgressBar progressBar;
	private final Context context;
	private final int fallbackDrawable;

	public DownloadImageAsyncTask(String url, ImageView imageView, ProgressBar progressBar, Context context) {
		// A fallback of 0 means no fallback image.
		this(url, imageView, progressBar, context, 0);
	}

	public DownloadImageAsyncTask(String url, ImageView imageView, ProgressBar progressBar, Context context,
			int fallbackDrawable) {
		this.url = url;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.context = context;
		this.fallbackDrawable = fallbackDrawable;
	}

	@Override
	protected void onPreExecute() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			return Utils.getImageFromWebWithoutOverrideURL(url, context, fallbackDrawable);
		} catch (Exception e) {
			Log.e(TAG, "Erro ao baixar imagem " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (fallbackDrawable != 0) {
			imageView.setImageResource(fallbackDrawable);
		}
	}
}
