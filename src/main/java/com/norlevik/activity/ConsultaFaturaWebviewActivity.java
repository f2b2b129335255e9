/*
 * Shows the card statement in a web view after checking the login session. onCreate builds the
 * layout, turns on JavaScript and the app user agent, and attaches ConfirmacaoCompraClient. It
 * then calls montaTela when logged in with a live service session, and otherwise opens
 * LoginActivity. montaTela takes idRL, opRL and actionRL from the CENTRALTAREFAS menu entry and
 * starts RequisitaCPF, which posts the form to url. The fields are package-visible or protected so
 * the client and task classes can share them.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import java.util.HashMap;

public class ConsultaFaturaWebviewActivity extends BaseMenuDrawerActivity {
    /**
     * Used as the log tag by RequisitaCPF.
     */
    static final String TAG = ConsultaFaturaWebviewActivity.class.getSimpleName();
    protected String actionRL;
    /**
     * Filled from the UniversalDirect reply by RequisitaCPF and appended to the posted form.
     */
    protected String frCPFCNPJ;
    protected String idRL;
    String idServ;
    protected String idUsabilidade;
    /**
     * Shared wait dialog: created by RequisitaCPF.onPreExecute, then replaced and hidden by
     * ConfirmacaoCompraClient.
     */
    ProgressDialog loading;
    GenericErrorView mGenericErrorView;
    SingletonMenu menuLateral;
    protected String opRL;
    /**
     * Form body posted to url, built in RequisitaCPF.onPostExecute from strIdUsa, strOpUsa, idServ
     * and frCPFCNPJ.
     */
    String params;
    SingletonLogin sLogin;
    protected String strIdUsa;
    protected String strOpUsa;
    protected String url;
    WebView webView;

    /**
     * Called by the web view client on host-lookup and SSL errors. Retry hides the view and
     * reloads the current page; when webView is null, the view is only hidden.
     */
    final void showGenericError() {
        this.mGenericErrorView.setVisibility(View.VISIBLE);
        this.mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
            @Override
            public void onTryAgain() {
                ConsultaFaturaWebviewActivity.this.mGenericErrorView.setVisibility(View.GONE);
                if (ConsultaFaturaWebviewActivity.this.webView != null) {
                    ConsultaFaturaWebviewActivity.this.webView.reload();
                }
            }
        });
    }

    protected void acessarLogin() {
        startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 0);
        overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
    }

    protected void montaTela() {
        int i = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("&cd", "NovaFaturaActivity");
        // Records a screen view named NovaFaturaActivity before the page is requested.
        GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X").send(params);
        // The loop has no break, so the last CENTRALTAREFAS entry wins. With no such entry, the
        // three fields stay null.
        while (i < this.sLogin.getMenu().getMenus().size()) {
            if (this.sLogin.getMenu().getMenus().get(i).getMod().equals("CENTRALTAREFAS")) {
                this.idRL = this.sLogin.getMenu().getMenus().get(i).getIds();
                this.opRL = this.sLogin.getMenu().getMenus().get(i).getOp();
                this.actionRL = this.sLogin.getMenu().getMenus().get(i).getAction();
            }
            i++;
        }
        // Must follow the loop, because RequisitaCPF reads idRL and opRL when it builds its
        // request.
        new ConsultaFaturaWebviewActivity$RequisitaCPF(this).execute(new String[]{""});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful login starts a fresh instance, so onCreate runs again with the new session.
        if (resultCode == RESULT_OK) {
            // IDSERV is passed on so the new instance keeps the same service id.
            startActivity(new Intent(getApplicationContext(), ConsultaFaturaWebviewActivity.class).putExtra("IDSERV", idServ));
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menulateral_activity);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(LayoutInflater.from(this).inflate(R.layout.layout_nova_fatura, null, false));
        Log.i("APP", "[Activity] Fatura API");
        getSupportActionBar().setTitle(getString(R.string.titulo_consulta_lancamentos));
        this.mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
        try {
            this.sLogin = SingletonLogin.getInstance();
        } catch (Exception e) {
            Log.e("NovaFaturaActivity", "onCreate EXCEPTION: " + e.getMessage());
        }
        this.idServ = getIntent().getStringExtra("IDSERV");
        this.menuLateral = SingletonMenu.getInstance();
        this.webView = (WebView) findViewById(R.id.nova_fatura_webview);
        this.url = "";
        this.strOpUsa = "";
        this.strIdUsa = "";
        // The base address comes from the norlevik.portal.url system property, with a built-in
        // default, and the mobile page path is appended.
        this.url = System.getProperty("norlevik.portal.url", "https://portal.example/") + "vsnet/wap2/mobile.asp";
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUserAgentString(AppConfig.getUserAgent());
        // The client is set before montaTela, so the first posted page already gets its dialog and
        // error handling.
        this.webView.setWebViewClient(new ConsultaFaturaWebviewActivity$ConfirmacaoCompraClient(this));
        // Both a logged-in session and an unexpired service session are required; otherwise the
        // user goes to login, and onActivityResult decides what happens next.
        if (Utils.isLogado(this.sLogin) && !ApplicationGeral.serviceSessionHasExpired()) {
            montaTela();
        } else {
            acessarLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key navigates inside the web view history first
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.webView.canGoBack()) {
            // Other keys, and back when the web view has no history, keep the default behaviour.
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // If the session was lost while the screen was stopped, the login screen opens and this
        // activity finishes at once.
        if (!Utils.isLogado(SingletonLogin.getInstance())) {
            startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdobeMobileUtils.collectLifecycleData(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so each visible period is tracked once.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
