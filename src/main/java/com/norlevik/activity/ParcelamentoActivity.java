/*
 * Hosts the installment screen: a WebView that posts the user's menu identifiers to the portal's
 * mobile entry page, plus a panel shown when the service refuses. onCreate binds the views and
 * enables JavaScript. It then starts ObterDisponibilidadeParcelamento when the session is valid,
 * or sends the user to LoginActivity, and a successful login relaunches this activity. The
 * availability task calls montaTela, which builds the POST parameters and the logout target from
 * the SingletonLogin menu. Package-private fields such as webView, loading and sLogin are shared
 * with that task and with ParcelamentoClient.
 */
package com.norlevik.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.gson.Gson;
import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.Http;
import com.norlevik.helpers.MenuCartaoLinkHelper;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.MensagemErro;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class ParcelamentoActivity extends BaseMenuDrawerActivity {

    static final String TAG = ParcelamentoActivity.class.getSimpleName();
    /**
     * action_out, id_out and op_out come from the SAIR menu entry in montaTela and are sent by the
     * logout request in onOptionsItemSelected.
     */
    private String action_out;
    String id_out;
    String op_out;
    public Gson gson;
    WebView webView;
    /**
     * Portal entry page assigned in onCreate; montaTela posts params to it.
     */
    protected String url;
    /**
     * Sent as idServ in params and chosen from tagParcelamento in onCreate.
     */
    protected String idUsabilidade;
    protected String strOp;
    protected String strId;
    private String params = "";
    private TextView txtMsg;
    private SingletonMenu menuLateral;
    SingletonLogin sLogin;
    /**
     * Intent extra that picks the flow; it is handed on to LoginActivity and to the relaunch after
     * login.
     */
    String tagParcelamento;
    /**
     * Logout endpoint built in montaTela; it stays null until montaTela has run.
     */
    String url_out;
    GenericErrorView mGenericErrorView;
    LinearLayout linear_indiponibilidade;
    private LinearLayout irpara_inicio;
    /**
     * Progress dialog shared with ObterDisponibilidadeParcelamento and ParcelamentoClient. Each of
     * them dismisses it only when it is non-null and showing.
     */
    ProgressDialog loading;
    String logResponse;
    MenuCartaoLinkHelper menuCartaoLinkHelper;

    /**
     * Tapping the go-to-start panel records an analytics event, opens TimeLineActivity and closes
     * this screen.
     */
    private View.OnClickListener onClickInicio() {
        return new View.OnClickListener() {

            public void onClick(View v) {
                EasyTracker.getInstance(getApplicationContext())
                        .send(MapBuilder.createEvent("ui_action", "select_row", "Parcelamento_HomeLogada", null).build());
                startMainActivity(TimeLineActivity.class);
                finish();
            }
        };
    }

    /**
     * Runs a script in the current page that passes the inner markup of the html element to
     * window.Mobile.showHTML. The call needs a JavaScript object named Mobile to be exposed to the
     * page.
     */
    public static void execJsShowHTML(WebView webview, String destinationAccount) {
        webview.loadUrl("javascript:window.Mobile.showHTML(document.getElementsByTagName('html')[0].innerHTML);");
    }

    /**
     * Called by ParcelamentoClient on host lookup and SSL failures; on retry the view hides again
     * and the WebView reloads its current page.
     */
    final void showGenericError() {
        mGenericErrorView.setVisibility(View.VISIBLE);

        mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {

            @Override
            public void onTryAgain() {
                mGenericErrorView.setVisibility(View.GONE);

                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * Uses request code 0, so the outcome comes back in onActivityResult; the tag is forwarded so
     * the relaunch can keep the same flow.
     */
    protected void acessarLogin() {
        Intent i = new Intent(this.getApplicationContext(), LoginActivity.class);
        i.putExtra("tagParcelamento", tagParcelamento);
        startActivityForResult(i, 0);
        overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);

    }

    @SuppressLint("SetJavaScriptEnabled")
    public void montaTela() {

		HashMap<String, String> clickparcelamento = new HashMap<String, String>();
		clickparcelamento.put("&cd", "Parcelamento");
		GoogleAnalyticsUtils.sendTracker(clickparcelamento, this);

        // Scans every menu entry, and when a module appears more than once the last one wins. For
        // MENUUSABILIDADE with ids 10 and op 20, and idUsabilidade CONSULTA_PARCELAMENTO, params
        // becomes idApp=10&opApp=20&AppCartunista=1&idServ=CONSULTA_PARCELAMENTO.
        for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) {
            if (sLogin.getMenu().getMenus().get(i).getMod().equals("MENUUSABILIDADE")) {
                strId = sLogin.getMenu().getMenus().get(i).getIds();
                strOp = sLogin.getMenu().getMenus().get(i).getOp();

                params = "idApp=" + strId + "&opApp=" + strOp + "&AppCartunista=1"+"&idServ="+idUsabilidade;
            }
            // The SAIR entry supplies the values used by the logout request behind the exit menu
            // item.
            if (sLogin.getMenu().getMenus().get(i).getMod().equals("SAIR")) {
                id_out = sLogin.getMenu().getMenus().get(i).getIds();
                op_out = sLogin.getMenu().getMenus().get(i).getOp();
                action_out = sLogin.getMenu().getMenus().get(i).getAction();
            }
        }

        url_out = System.getProperty("norlevik.portal.url", "https://portal.example/") + action_out;

        // This second dialog is dismissed by ParcelamentoClient.onPageFinished once the posted
        // page has loaded.
        loading = ProgressDialog.show(this, null, getString(R.string.aguarde), false, false);
        webView.setVisibility(View.VISIBLE);
        // Sends params as the UTF-8 body of a POST to url, so nothing is appended to the address
        // itself.
        webView.postUrl(url, EncodingUtils.getBytes(params, "UTF-8"));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // After a successful login the activity relaunches itself with the same tag, so onCreate
        // runs again with the new session. A cancelled login closes the screen, and any other
        // result code leaves it open.
        if (resultCode == RESULT_OK) {
                Intent i = new Intent(getApplicationContext(), ParcelamentoActivity.class);
                i.putExtra("tagParcelamento", tagParcelamento);
                startActivity(i);
                finish();
                overridePendingTransition(R.drawable.slide_in_up, R.drawable.slide_in_down);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }

    /**
     * Back always closes the screen; onKeyDown decides beforehand whether back should instead step
     * through the WebView history.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setContentView(R.layout.usabilidade_activity);
        configActionBar(actionBar);

        AppLogger.debug("BANK", "[Activity] Parcelamento de Fatura");

        getSupportActionBar().setTitle(getString(R.string.titulo_parcelamento));

        mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
        webView = (WebView) findViewById(R.id.parcelamento_webview);
        linear_indiponibilidade = (LinearLayout) findViewById(R.id.linear_indiponibilidade);
        irpara_inicio = (LinearLayout) findViewById(R.id.irpara_inicio);
        irpara_inicio.setOnClickListener(onClickInicio());

        sLogin = SingletonLogin.getInstance();

        tagParcelamento = getIntent().getStringExtra("tagParcelamento");

        idUsabilidade = "";
        url = "";
        strOp = "";
        strId = "";

        // Replaces the empty url set just above; this is the address montaTela posts to.
        url = System.getProperty("norlevik.portal.url", "https://online.example/") + "vsnet/wap2/mobile.asp";
        WebSettings settings = webView.getSettings();
        // JavaScript must stay enabled because ParcelamentoClient injects scripts into every
        // finished page.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUserAgentString(AppConfig.getUserAgent());

        // Needs both a logged-in SingletonLogin and an unexpired service session; otherwise login
        // is shown first.
        if (Utils.isLogado(sLogin) && !ApplicationGeral.serviceSessionHasExpired()) {

            // NET_PARCELAR_FATURA passes through as the service id. Every other tag maps to
            // CONSULTA_PARCELAMENTO.
            if (tagParcelamento.equals("NET_PARCELAR_FATURA")) {
                idUsabilidade = "NET_PARCELAR_FATURA";
            } else {
                idUsabilidade = "CONSULTA_PARCELAMENTO";
            }

            new ObterDisponibilidadeParcelamento(this).execute();

        } else {
            acessarLogin();
        }

        menuLateral = SingletonMenu.getInstance();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Checks the history entry before the current one. On the card-selection or
     * consultation-detail pages, or when that previous entry is the mobile.asp entry page, the key
     * goes to default handling, so back closes the screen rather than returning to the posted
     * entry page. Otherwise back steps the WebView one page back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        WebBackForwardList myWebList = webView.copyBackForwardList();
        if (myWebList.getSize() > 0) {
            // At the first history entry the index is -1 and the item is null, which also falls
            // through to default handling.
            WebHistoryItem item = myWebList.getItemAtIndex(myWebList.getCurrentIndex() - 1);

            if (item != null) {
                String url = item.getUrl();
                if (
                        webView.getUrl().contains("/Parcelamento_Fatura.aspx?passo=PARCELA_SELECAO_CARTAO")
                                || webView.getUrl().contains("/ParcelamentoFaturaConsulta.aspx?passo=CONS_FAT_PARC_DETALHES")
                                || url.contains("mobile.asp")
                        ) {
                    return super.onKeyDown(keyCode, event);
                } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }

        return super.onKeyDown(keyCode, event);

    }


    /**
     * Only the sair item is handled and returns true; any other item returns false.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean retorno = false;

        switch (item.getItemId()) {
            case R.id.sair:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Tem certeza que deseja sair?");
                builder.setCancelable(true);

                builder.setPositiveButton(getString(R.string.sim),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                // The logout request runs off the UI thread. The local login is
                                // cleared whether the request succeeds or fails, then the UI
                                // thread either shows the error or closes the screen.
                                new Thread(new Runnable() { public void run() {
                                MensagemErro retorno = null;

                                try {
                                    Http.postIDOPNoCache(url_out, id_out, op_out, null, null);
                                } catch (IOException e) {
                                    retorno = new MensagemErro();
                                    retorno.setErroMsg(e.getMessage());
                                    AppLogger.error(TAG, e.getMessage(), e);
                                } catch (Exception e) {
                                    retorno = new MensagemErro();
                                    retorno.setErroMsg(e.getMessage());
                                    ErrorLogger.report("Erro ao confirmar sa\u00edda do parcelamento", e);
                                }
                                SingletonLogin.setInstanceNull();
                                final MensagemErro erro = retorno;
                                runOnUiThread(new Runnable() { public void run() {
                                if (erro != null) {
                                    Utils.showAlertaGenerico(ParcelamentoActivity.this, erro);
                                } else {
                                    finish();
                                }
                                } });
                                } }).start();
                            }
                        });

                builder.setNegativeButton(getString(R.string.nao),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                builder.create().show();

                retorno = true;
                break;

        }

        return retorno;
    }

    /**
     * If the session was dropped while the screen was stopped, login opens and this screen closes
     * at once.
     */
    public void onRestart() {
        super.onRestart();
        if (!Utils.isLogado(SingletonLogin.getInstance())) {
            Intent i = new Intent(this.getApplicationContext(), LoginActivity.class);
            startActivityForResult(i, 0);
            finish();
        }
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        this.finish();
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMainScreen(false);
        AdWordsUtils.reportWithConversionId(getApplicationContext(), "ParcelamentoActivity");
    }

    @Override
    public void configActionBar(ActionBar bar) {
        bar.setIcon(R.drawable.ic_action_voltar);
    }

}
