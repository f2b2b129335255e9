/*
 * Keeps the terms activity's progress dialog in step with page loading, and sends host lookup and
 * certificate failures to the activity's generic error screen after clearing the SingletonLogin
 * instance.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.SingletonLogin;

class CondicoesGeraisClient extends WebViewClient {
	final CondicoesGeraisActivity activity;

	CondicoesGeraisClient(CondicoesGeraisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loading != null && activity.loading.isShowing()) {
			// The dialog is dismissed but not set to null, so onPageStarted sees a hidden dialog
			// and shows a new one for each later page load.
			activity.loading.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// If loading were null, no dialog would be shown for later page loads.
		if (activity.loading != null && !activity.loading.isShowing()) {
			activity.loading = ProgressDialog.show(activity, null, activity.getString(R.string.aguarde), false, false);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Only host lookup failures are handled; other error codes leave the WebView as it is.
		if (errorCode == ERROR_HOST_LOOKUP) {
			if (SingletonLogin.getInstance() != null)
				SingletonLogin.setInstanceNull();
			activity.showGenericError();
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// cancel() stops the load, so the page is not shown after a certificate error.
		handler.cancel();
		if (SingletonLogin.getInstance() != null)
			SingletonLogin.setInstanceNull();
		activity.showGenericError();
	}
}
