/*
 * Drives TermosDeUsoActivity's progress dialog and error view from WebView load events. The dialog
 * is dismissed when a page finishes and reshown when another starts, while host-lookup and SSL
 * failures drop the SingletonLogin instance and show the retry view.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.SingletonLogin;

class TermosDeUsoClient extends WebViewClient {
	
	final TermosDeUsoActivity activity;
	
	TermosDeUsoClient(TermosDeUsoActivity activity) {
		this.activity = activity;
	}

	// Fecha o diálogo de carregamento ao terminar a página
	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.loading != null && activity.loading.isShowing()) {
			activity.loading.dismiss();
		}

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A new dialog is created only after the one from onCreate exists and has been dismissed,
		// and the activity's reference is replaced so that onPageFinished dismisses the new one.
		if (activity.loading != null && !activity.loading.isShowing()) {

			activity.loading = ProgressDialog.show(activity, null, activity.getString(R.string.aguarde), false, false);
		}
	}

	// Mostra o erro caso não seja possível encontrar o servidor.
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Other error codes are ignored here.
		if (errorCode == ERROR_HOST_LOOKUP) {
			if (SingletonLogin.getInstance() != null) {
				SingletonLogin.setInstanceNull();
			}
			activity.showGenericError();
		}
	}
	
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() aborts the load rather than proceeding past the certificate error.
        handler.cancel();
        if (activity.loading != null && activity.loading.isShowing()) {
            activity.loading.dismiss();
        }
        if (SingletonLogin.getInstance() != null) {
            SingletonLogin.setInstanceNull();
        }
        activity.showGenericError();
    }
}
