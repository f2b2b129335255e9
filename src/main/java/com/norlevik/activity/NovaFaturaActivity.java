/*
 * Shows a bank web page inside the drawer layout, posting menu-derived parameters so the server
 * opens the requested service. onCreate sets up a WebView with JavaScript, popups, the app user
 * agent and ConfirmacaoCompraClient. It then calls montaTela if the login is valid and the session
 * has not expired; otherwise it opens LoginActivity. montaTela records an analytics screen hit,
 * builds the POST body from the login menu, shows the loading dialog and posts to url. A
 * successful login restarts this activity so onCreate runs again with the new session.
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
import com.google.analytics.tracking.android.Tracker;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class NovaFaturaActivity extends BaseMenuDrawerActivity {

	/**
	 * Package-private so ConfirmacaoCompraClient can load URLs into it and reload it on retry.
	 */
	WebView wv;
	
	
	protected String url = "";
	protected String url_atributo;
	private String url_out;
	
	protected String action_atributo;
	private String action_out;
	protected String id_atributo;
	private String id_out;
	protected String op_atributo;
	private String op_out;
	protected String idUsabilidade;
	protected String strOpUsa = "";
	protected String strIdUsa= "";

	/**
	 * Shared with ConfirmacaoCompraClient: created in montaTela, replaced on page start and hidden
	 * on page finish.
	 */
	ProgressDialog loading;
	
	private String tagConfirmacao;
	private SingletonLogin sLogin;
	SingletonMenu menuLateral;

	private String refid;
	/**
	 * Stays empty unless montaTela finds a "MENUUSABILIDADE" item; an empty body is still posted.
	 */
	private String params = "";

	GenericErrorView mGenericErrorView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.layout_nova_fatura, null, false);
		
		ViewGroup container = (ViewGroup) findViewById(R.id.content_frame);
		container.addView(view);

		Log.i("APPBANCO", "[Activity] Referidas / Listadas");

		getSupportActionBar().setTitle(getString(R.string.titulo_consulta_lancamentos));

		mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
		// A failure here is only logged, leaving sLogin null for the login check below.
		try {
			sLogin = SingletonLogin.getInstance();
		} catch (Exception e) {
			Log.e("NovaFaturaActivity", "onCreate EXCEPTION: " + e.getMessage());
		}
		menuLateral = SingletonMenu.getInstance();

		wv = (WebView) findViewById(R.id.nova_fatura_webview);

		url = "";
		strOpUsa = "";
		strIdUsa = "";

		url = "https://bankline.bank.example/vsnet/wap2/mobile.asp";
		
		url_out = "https://ww70.bank.example/" + action_out;
		
		final WebSettings settings = wv.getSettings();
		
		settings.setJavaScriptEnabled(true);

		// Garantir que as URLs de popUp funcionem corretamente:
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUserAgentString(AppConfig.getUserAgent());
		
		// The client is attached before any load, so the first post already goes through it.
		wv.setWebViewClient(new ConfirmacaoCompraClient(this));

		// Both conditions must hold; otherwise the login screen opens and its outcome is handled
		// in onActivityResult.
		if (Utils.isLogado(sLogin) && !ApplicationGeral.serviceSessionHasExpired())
			montaTela();
		else
			acessarLogin();
	}

	protected void montaTela() {

		Tracker tracker;
		// The tracker id depends on isHipercard(). The hit carries this screen's name under the
		// "&cd" key.
		if (ApplicationGeral.getInstance().isHipercard()) {
			tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-1");
		} else {
			tracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-2");
		}
		HashMap<String, String> hitParameters = new HashMap<String, String>();
		hitParameters.put("&cd", "NovaFaturaActivity");
		tracker.send(hitParameters);
		
		// Every menu item is scanned, so if several share a mod the last one wins. If no item is
		// "MENUUSABILIDADE", params stays empty when it is posted.
		for (int i = 0; i < sLogin.getMenu().getMenus().size(); i++) {
			if (sLogin.getMenu().getMenus().get(i).getMod().equals("MENUUSABILIDADE")) {
				strIdUsa = sLogin.getMenu().getMenus().get(i).getIds();
				strOpUsa = sLogin.getMenu().getMenus().get(i).getOp();
				params = "idApp=" + strIdUsa + "&opApp=" + strOpUsa + "&AppCartunista=1&idServ=FATURA_API";
			}
			// The "SAIR" item's ids, op and action are kept in the *_out fields; if several match,
			// the last one wins.
			if (sLogin.getMenu().getMenus().get(i).getMod().equals("SAIR")) {
				id_out = sLogin.getMenu().getMenus().get(i).getIds();
				op_out = sLogin.getMenu().getMenus().get(i).getOp();
				action_out = sLogin.getMenu().getMenus().get(i).getAction();
			}
		}

		// The dialog is created before the post so ConfirmacaoCompraClient finds it when the page
		// events arrive.
		loading = ProgressDialog.show(NovaFaturaActivity.this, null, getString(R.string.aguarde), false, false);
		// Example: ids "7" and op "2" give the body
		// "idApp=7&opApp=2&AppCartunista=1&idServ=FATURA_API", sent as UTF-8 bytes.
		wv.postUrl(url, EncodingUtils.getBytes(params, "UTF-8"));
	}

	final void showGenericError() {
		mGenericErrorView.setVisibility(View.VISIBLE);
		// Each call installs a new listener. Retry hides the view and reloads whatever page wv
		// holds.
		mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {

			@Override
			public void onTryAgain() {
				mGenericErrorView.setVisibility(View.GONE);

				if (wv != null)
					wv.reload();
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean trataEvento = false;

		// Back steps through the WebView's history first and only reaches the default handling at
		// its first page.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			trataEvento = true;
		} else {
			trataEvento = super.onKeyDown(keyCode, event);
		}

		return trataEvento;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void acessarLogin() {
		startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 0);
		overridePendingTransition(R.drawable.slide_from_top, R.drawable.style_no_animation);
	}

	protected void onRestart() {
		super.onRestart();

		// If the session was lost while stopped, the login opens and this screen closes instead of
		// waiting for its result.
		if (!Utils.isLogado(SingletonLogin.getInstance())) {
			startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 0);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful login starts a fresh instance so onCreate checks the new session. A
		// cancelled login closes the screen, and any other result code leaves it open.
		if (resultCode == RESULT_OK) {
			startActivity(new Intent(getApplicationContext(), NovaFaturaActivity.class));
			finish();
		}

		else if (resultCode == RESULT_CANCELED)
			finish();
	}

	@Override
    public void onStop() {
        super.onStop();
        // Paired with activityStart in onStart, so EasyTracker sees each visible period of the
        // screen.
        EasyTracker.getInstance(this).activityStop(this);
    }
    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
 
    }
}
