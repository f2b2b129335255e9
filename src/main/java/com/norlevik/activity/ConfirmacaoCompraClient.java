/*
 * Keeps every page of NovaFaturaActivity's WebView inside that view and drives the activity's
 * shared loading dialog and error view from page events. Navigation requests are loaded into
 * activity.wv, and each page start brings up a progress dialog that the page finish hides. On the
 * unavailable-service page, scripts are injected to hide some controls. An SSL error or a failed
 * host lookup clears the SingletonLogin instance and shows the activity's generic error view. The
 * class reads and replaces the activity's wv and loading fields directly, so they must be set
 * before the first page loads.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.SingletonLogin;

class ConfirmacaoCompraClient extends WebViewClient {
	final NovaFaturaActivity activity;

	ConfirmacaoCompraClient(final NovaFaturaActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Log.i("APPCARTAO", "URL: " + url);

		// Loading the URL into the activity's WebView and returning true keeps links in this view
		// instead of passing them to another app.
		activity.wv.loadUrl(url);

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		// The unavailable page gets its buttons hidden; the loading dialog is hidden on every page.
		if(url.contains("ServicoIndisponivel.aspx")){
			
			// Each script calls its function before declaring it, which works because JavaScript
			// hoists function declarations. Matching is by id substring, so every element whose id
			// contains the text is hidden. Visibility "hidden" keeps the element's layout space.
			activity.wv.loadUrl("javascript:hideBackButton();" +
					"function hideBackButton(){ " +
					"var list=document.getElementsByTagName(\"td\"); " +
					"for(i = 0; i < list.length; i++){ " +
					"if(list[i].id.indexOf(\"ctl00_ContentPlaceHolder1_tdVoltar\") != -1) { " +
					"list[i].style.visibility=\"hidden\"; }" +
					"}" +
					"}");
			
			activity.wv.loadUrl("javascript:hideConfigButton();" +
					"function hideConfigButton(){ " +
					"var list=document.getElementsByTagName(\"table\"); " +
					"for(i = 0; i < list.length; i++){ " +
					"if(list[i].id.indexOf(\"ctl00_UCDefinicaoTecnologiaUsuario1_TbDefTecnoUsuarioB\") != -1) { " +
					"list[i].style.visibility=\"hidden\"; }" +
					"}" +
					"}");
			
			activity.wv.loadUrl("javascript:hideAccessButton();" +
					"function hideAccessButton(){ " +
					"var list=document.getElementsByTagName(\"table\"); " +
					"for(i = 0; i < list.length; i++){ " +
					"if(list[i].id.indexOf(\"TbDefTecnoUsuario2\") != -1) { " +
					"list[i].style.visibility=\"hidden\"; }" +
					"}" +
					"}");
			
		}
		activity.loading.hide();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// A dialog already on screen is left alone, so repeated page starts do not stack dialogs.
		// Only a hidden one, such as after onPageFinished, is dismissed and replaced by a new
		// dialog the user cannot cancel.
		if (activity.loading != null && !activity.loading.isShowing()) {
			activity.loading.dismiss();
			activity.loading = ProgressDialog.show(activity, null, activity.getString(R.string.aguarde), false, false);
		}

	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the load on this certificate error, then the session is cleared and the
		// retry view is shown.
		handler.cancel();
		if (SingletonLogin.getInstance() != null)
			SingletonLogin.setInstanceNull();

		activity.showGenericError();
		activity.loading.hide();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Any error other than a failed host lookup leaves the session and the view untouched.
		if (errorCode == ERROR_HOST_LOOKUP){
			if (SingletonLogin.getInstance() != null)
				SingletonLogin.setInstanceNull();

			// The error view's retry button hides it and reloads wv.
			activity.showGenericError();
		}
	}
}
