/*
 * Drives the statement web view. It shows a wait dialog when a page starts and hides it when the
 * page finishes. On the service-unavailable page it also hides the back and configuration elements
 * by injecting scripts. A link to the earlier statements page leaves for the native statement
 * activity, and other URLs load in the same view. A host-lookup or SSL error clears the shared
 * login session and shows the activity's error view.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.SingletonLogin;

class ConsultaFaturaWebviewActivity$ConfirmacaoCompraClient extends WebViewClient {
    final ConsultaFaturaWebviewActivity activity;

    ConsultaFaturaWebviewActivity$ConfirmacaoCompraClient(ConsultaFaturaWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Hide navigation and configuration elements on the "service unavailable" page
        if (url.contains("ServicoIndisponivel.aspx")) {
            // Each script calls its function before declaring it, which works because JavaScript
            // hoists function declarations. Elements match when their id contains the given text.
            // Setting visibility to hidden keeps the space the element took in the layout.
            this.activity.webView.loadUrl("javascript:hideBackButton();function hideBackButton(){ var list=document.getElementsByTagName(\"td\"); for(i = 0; i < list.length; i++){ if(list[i].id.indexOf(\"ctl00_ContentPlaceHolder1_tdVoltar\") != -1) { list[i].style.visibility=\"hidden\"; }}}");
            this.activity.webView.loadUrl("javascript:hideConfigButton();function hideConfigButton(){ var list=document.getElementsByTagName(\"table\"); for(i = 0; i < list.length; i++){ if(list[i].id.indexOf(\"ctl00_UCDefinicaoTecnologiaUsuario1_TbDefTecnoUsuarioB\") != -1) { list[i].style.visibility=\"hidden\"; }}}");
            this.activity.webView.loadUrl("javascript:hideAccessButton();function hideAccessButton(){ var list=document.getElementsByTagName(\"table\"); for(i = 0; i < list.length; i++){ if(list[i].id.indexOf(\"TbDefTecnoUsuario2\") != -1) { list[i].style.visibility=\"hidden\"; }}}");
        }
        // Runs for every finished page, not only the unavailable one. loading is first created by
        // RequisitaCPF.onPreExecute before any page is posted.
        this.activity.loading.hide();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new dialog replaces the old one only when the old one exists and is hidden. A dialog
        // already showing, for example during a redirect, is left alone, so dialogs do not stack.
        // A null loading is skipped.
        if (this.activity.loading != null && !this.activity.loading.isShowing()) {
            this.activity.loading.dismiss();
            this.activity.loading = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.aguarde), false, false);
        }
        Log.i("FATURA_WEB", "url " + url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("CARDAPP", "URL: " + url);
        // The native screen gets LoginActivity's static id, op and selected card index as extras,
        // and this activity is then finished.
        if (url.contains("FaturaAnteriores.aspx")) {
            Intent i = new Intent(this.activity.getBaseContext(), ConsultaFaturaNativaActivity.class);
            try {
                i.putExtra("id", LoginActivity.idConsultaFatura);
                i.putExtra("op", LoginActivity.opConsultaFatura);
                i.putExtra("indicecartaoselecionado", LoginActivity.indiceCartaoSelecionado);
            } catch (Exception ex) {
                Log.d("App", ex.getMessage());
            }
            this.activity.startActivity(i);
            this.activity.finish();
        }
        // The URL is still loaded here, even after finish() on the branch above.
        this.activity.webView.loadUrl(url);
        // Returning true stops the WebView from loading the URL itself; the loadUrl call above
        // does the loading.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only a failed host lookup clears the login session and shows the error view.
        if (errorCode == ERROR_HOST_LOOKUP) {
            if (SingletonLogin.getInstance() != null) {
                SingletonLogin.setInstanceNull();
            }
            this.activity.showGenericError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling rejects the connection, so the page is not loaded.
        handler.cancel();
        if (SingletonLogin.getInstance() != null) {
            SingletonLogin.setInstanceNull();
        }
        this.activity.showGenericError();
        // Hidden after the error view is shown, since no page-finished callback follows the
        // cancelled load.
        this.activity.loading.hide();
    }
}
