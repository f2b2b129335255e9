/*
 * Shows a benefits web page in a WebView, loading the URL from the "url" intent extra, either as a
 * standalone screen when the "openHome" extra is true or inside the side-menu frame otherwise.
 * onCreate builds the layout, opens a cancellable progress dialog and starts the load. The nested
 * WebViewClient reopens that dialog on each page start and closes it on page finish or after a
 * ten-second timer, and it injects scripts that hide page elements. The back key and the home
 * button step back through WebView history before leaving the screen, and a host-lookup failure
 * clears the login singleton and shows a retry view.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;
import com.daldadex.logging.AppLogger;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BeneficiosActivity extends BaseMenuDrawerActivity {

    /**
     * Shared by the client callbacks, key handling, home handling and retry; null until onCreate
     * assigns it.
     */
    WebView wv = null;

    /**
     * Starting URL: home handling compares the current page against it, and retry always reloads
     * it rather than the failing page.
     */
    String url;
    /**
     * Replaced by a new dialog on each page start when the old one is no longer showing; also read
     * by the timer task and onDestroy.
     */
    ProgressDialog loading;
    /**
     * Only one timer is kept: onPageStarted cancels the previous one before creating its
     * replacement.
     */
    Timer loadingTimer;

    boolean openHome;

    GenericErrorView mGenericErrorView;

    /**
     * In openHome mode this only sets the back icon; otherwise it installs the chat_action_bar
     * custom view and then defers to the superclass.
     */
    @Override
    public void configActionBar(ActionBar actionBar) {
        if (openHome) {
            actionBar.setIcon(R.drawable.ic_action_voltar);
        } else {
            LayoutInflater inflator = LayoutInflater.from(this);
            View view = inflator.inflate(R.layout.chat_action_bar, null);
            getSupportActionBar().setCustomView(view);
            super.configActionBar(actionBar);
        }
    }

    /**
     * Sends one analytics hit with the "&cd" (screen name) parameter set to "Beneficios".
     */
    protected void montaTela() {

        HashMap<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("&cd", "Beneficios");
        GoogleAnalyticsUtils.sendTracker(dimensions, this);

    }


    /**
     * Cancelling the dialog closes the screen only when no user is logged in; a logged-in user
     * stays on the page while it keeps loading.
     */
    public DialogInterface.OnCancelListener onCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (!Utils.isLogado(SingletonLogin.getInstance())) {
                    arg0.dismiss();
                    BeneficiosActivity.this.finish();
                }
            }
        };
    }


    public void onCreate(Bundle savedInstanceState) {

        // Cleared before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        activityNeedLogin = false;

        super.onCreate(savedInstanceState);

        // The side-menu layout goes in first; openHome replaces it with layout_beneficios,
        // otherwise layout_beneficios is inflated into its content_frame.
        setContentView(R.layout.menulateral_activity);

        Intent intent = getIntent();

        url = intent.getStringExtra("url");

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        openHome = intent.getBooleanExtra("openHome", false);
        if (openHome) {
            setContentView(R.layout.layout_beneficios);
            // Only this branch applies the openHome action bar setup here.
            configActionBar(actionBar);
        } else {
            AppLogger.info("APP_LOG", "[Activity] Beneficios");
            View v = LayoutInflater.from(this).inflate(R.layout.layout_beneficios, null, false);
            ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
            contentFrame.addView(v);
        }

        if (ApplicationGeral.getInstance().isCredicard()) {
            getSupportActionBar().setTitle(getString(R.string.titulo_peca_ja_o_seu));
        } else {
            getSupportActionBar().setTitle(getString(R.string.titulo_beneficios));
        }

        // Both paths contain layout_beneficios, so these lookups work in either mode.
        mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);

        wv = (WebView) findViewById(R.id.beneficios_webview);
        // Shown before loadUrl so it covers the first load; it is indeterminate and cancellable.
        loading = ProgressDialog.show(this, null, getString(R.string.aguarde), true, true, onCancelListener());

        wv.setWebViewClient(new BeneficiosWebViewClient());
        WebSettings webSettings = wv.getSettings();
        // JavaScript must be on for the javascript: URLs injected in onPageFinished; these
        // settings are applied before the first load.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgentString(AppConfig.getUserAgent());
        webSettings.setDomStorageEnabled(true);
        wv.loadUrl(url);

        montaTela();


    }

    @Override
    protected void onDestroy() {
        // Closing the dialog and cancelling the timer keeps neither alive after the activity is
        // gone.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true, so in openHome mode any item other than home is reported handled without
        // reaching the superclass.
        boolean result = true;
        if (openHome) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Goes back one step while the current page differs from the starting URL;
                    // e.g. after one followed link, the first press returns to url and the second
                    // reaches the superclass.
                    if (wv.getUrl() != null && !wv.getUrl().equals(url)) {
                        wv.goBack();
                    } else {
                        result = super.onOptionsItemSelected(item);
                    }
                    break;
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Ties the progress dialog, the injected scripts and the error view to the page lifecycle.
     */
    class BeneficiosWebViewClient extends WebViewClient {

        public void onPageFinished(WebView view, String url) {

            // Case-insensitive suffix match on two page paths; a URL ending in a query string such
            // as "Default.aspx?x=1" does not match, so its title cells stay visible.
            if (url.toLowerCase().endsWith("/mobileportal/Descontos/OpcoesBeneficioCinema.aspx".toLowerCase())
                    || url.toLowerCase().endsWith("/mobileportal/Descontos/Default.aspx".toLowerCase())) {
                wv.loadUrl("javascript:hideTitleMethod();"
                        + "function hideTitleMethod(){ "
                        + "var list=document.getElementsByTagName(\"td\"); "
                        + "for(i = 0; i < list.length; i++){ "
                        + "if(list[i].className.indexOf(\"tit_lrj_maior\") != -1) { "
                        + "list[i].style.visibility=\"hidden\"; "
                        + "}"
                        + "}"
                        + "}; "
                );
            }

            // Runs after every finished page, hiding each img whose src contains "voltar".
            wv.loadUrl("javascript:hideBackButton();"
                    + "function hideBackButton(){ "
                    + "var list=document.getElementsByTagName(\"IMG\"); "
                    + "for(i = 0; i < list.length; i++){ "
                    + "if(list[i].src.indexOf(\"voltar\") != -1) { "
                    + "list[i].style.visibility=\"hidden\"; "
                    + "}"
                    + "}"
                    + "};"
            );

            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        }

        /**
         * Loading every link in this same WebView keeps navigation inside the screen and builds
         * the history used by the back key and home button.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }


        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            // Skipped until onCreate has created the first dialog; a new one is not shown once the
            // activity is finishing.
            if (loading != null) {
                if (!loading.isShowing() && !isFinishing()) {
                    loading = ProgressDialog.show(BeneficiosActivity.this, null,
                            getString(R.string.aguarde), true, true, onCancelListener());
                }
                TimerTask task = new TimerTask() {

                    @Override
                    public void run() {

                        // Runs on the Timer's own thread 10000 ms after the latest page start,
                        // closing the dialog if onPageFinished has not already done so.
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }


                    }
                };
                if (loadingTimer != null) {
                    loadingTimer.cancel();
                }
                loadingTimer = new Timer();
                loadingTimer.schedule(task, 10000);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only host-lookup failures are handled; other error codes leave the error view
            // hidden.
            if (errorCode == ERROR_HOST_LOOKUP) {
                if (SingletonLogin.getInstance() != null) {
                    SingletonLogin.setInstanceNull();
                }
                AppLogger.error("APP_LOG", description);
                showGenericError();
            }
        }


    }

    /**
     * Each call replaces the retry listener; retry hides the view and reloads the starting URL.
     */
    final void showGenericError() {

        mGenericErrorView.setVisibility(View.VISIBLE);

        mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {

            @Override
            public void onTryAgain() {
                mGenericErrorView.setVisibility(View.GONE);
                wv.loadUrl(url);
            }
        });
    }

    /**
     * activityStart here is paired with activityStop in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Each resume clears the main-screen flag and sends both the conversion report and the
     * lifecycle data again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setMainScreen(false);

        AdWordsUtils.reportWithConversionId(getApplicationContext(), "BeneficiosActivity");

        AdobeMobileUtils.collectLifecycleData(this);
    }

}
