/*
 * Handles page events for the installment WebView. After each page load it does one of two things.
 * If the portal's login page appears, it ends the session and closes the screen. Otherwise it
 * injects scripts that hide titles and back buttons, rewire form postbacks and overlay submit
 * buttons, then dismisses the activity's shared loading dialog. Link clicks stay inside the same
 * WebView except for one menu address that closes the screen, and host-lookup or SSL failures
 * clear the login and show the activity's retry view.
 */
package com.norlevik.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.Cache;
import com.norlevik.utils.SingletonLogin;

class ParcelamentoClient extends WebViewClient {

    final ParcelamentoActivity activity;

    ParcelamentoClient(ParcelamentoActivity activity) {
        this.activity = activity;
    }

    public void onPageFinished(WebView view, String url) {

        try {

            // Reaching LoginPF.aspx is treated as the end of the portal session, so the local
            // login and cache are cleared before the screen closes.
            if (url.contains("LoginPF.aspx")) {
                SingletonLogin.setInstanceNull();
                Cache.clearAll();
                activity.finish();
            } else {

                // Each loadUrl with a javascript: address runs its script in the current page.
                // These two hide spans whose id contains lblTitulo and inputs whose id contains
                // btnVoltar.
                activity.webView.loadUrl("javascript:hideTitleMethod();function hideTitleMethod(){ " + "var list=document.getElementsByTagName(\"span\"); " + "for(i = 0; i < list.length; i++){ " + "if(list[i].id.indexOf(\"lblTitulo\") != -1) { " + "list[i].style.visibility=\"hidden\"; " + "}" + "}}; " + "");

                activity.webView.loadUrl("javascript:hideBackButton();function hideBackButton(){ " + "var list=document.getElementsByTagName(\"input\"); " + "for(i = 0; i < list.length; i++){ " + "if(list[i].id.indexOf(\"btnVoltar\") != -1) { " + "list[i].style.visibility=\"hidden\"; " + "}" + "}}");

                // ATUALIZAÇÃO DA PÁGINA EM CASO DE AÇÕES SEM PostBack
                activity.webView.loadUrl("javascript:var theForm = document.forms['aspnetForm'];" + "function __doPostBack(eventTarget, eventArgument) {" + "if (!theForm.onsubmit || (theForm.onsubmit() != false)) {" + "theForm.submit();" + "}" + "}");

                // After this, every select submits the form through the redefined __doPostBack
                // when its value changes.
                activity.webView.loadUrl("javascript:var mySelects = document.getElementsByTagName('select');" + "for(var i = 0; i < mySelects.length; i++) {" + "    var selId = mySelects[i].id;" + "    mySelects[i].onchange=function(){__doPostBack(selId, '')};" + "}");
                activity.webView.loadUrl("javascript:var tagA = document.getElementsByTagName('a');" + "for(var i = 0; i < tagA.length; i++) {" + "    var tagAId = tagA[i].id;" + "    tagA[i].href=javascript:function(){__doPostBack(tagAId, '')};" + "}");

                // Sobrepõe um botão de imagem invisível às áreas divSS e divCS
                activity.webView.loadUrl("javascript: var th = document.getElementById('ctl00_ContentPlaceHolder1_divSS');" + "var s = document.createElement('input');" + "s.setAttribute('type','image');" + "s.setAttribute('name','ctl00$ContentPlaceHolder1$btnEnvioSS');" + "s.setAttribute('id','ctl00_ContentPlaceHolder1_btnEnvioSS');" + "s.setAttribute('style','height:100%;width:100%;opacity:0.0; filter: alpha(opacity=1);z-index:50;position:absolute');" + "th.insertBefore(s, th.firstChild);");

                // Adds the same transparent overlay for divCS, submitting as btnEnvioCS.
                activity.webView.loadUrl("javascript: var ths = document.getElementById('ctl00_ContentPlaceHolder1_divCS');" + "var ss = document.createElement('input');" + "ss.setAttribute('type','image');" + "ss.setAttribute('name','ctl00$ContentPlaceHolder1$btnEnvioCS');" + "ss.setAttribute('id','ctl00_ContentPlaceHolder1_btnEnvioCS');" + "ss.setAttribute('style','height:100%;width:100%;opacity:0.0; filter: alpha(opacity=1);z-index:50;position:absolute');" + "ths.insertBefore(ss, ths.firstChild);" + "");

                // Dismisses the dialog montaTela opened; this is reached only for pages other than
                // the login page.
                if (activity.loading != null) {
                    if (activity.loading.isShowing()) {
                        activity.loading.dismiss();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true after loading the URL itself, which keeps navigation in this view. For the
     * ItemMenu URL it closes the activity instead and returns false, so the WebView handles that
     * load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        boolean retorno = true;

        if (url.contains("/ItemMenu.aspx?DES_UNVL_SERV_DISI_CLIE")) {
            activity.finish();
            retorno = false;
        } else {
            view.loadUrl(url);
        }

        return retorno;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only host lookup failures get a response here; every other error code leaves the page as
        // it is.
        if (errorCode == ERROR_HOST_LOOKUP) {
            if (SingletonLogin.getInstance() != null) {
                SingletonLogin.setInstanceNull();
            }
            activity.showGenericError();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load; the login is then cleared and the retry view is shown.
        handler.cancel();
        if (SingletonLogin.getInstance() != null) {
            SingletonLogin.setInstanceNull();
        }
        activity.showGenericError();
    }

}
