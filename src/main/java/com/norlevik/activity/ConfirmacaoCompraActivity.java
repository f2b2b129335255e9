/*
 * Shows a purchase-confirmation page in a WebView behind the side-menu drawer. On create, a
 * logged-in session with a live service gets its menu entries scanned for ids, and for push-driven
 * confirmations the referral task id is posted first in a background task. The form params are
 * then POSTed to the portal page. Without a session the screen opens login and relaunches itself
 * on success. The WebView client hides buttons on the service-unavailable page and shows an
 * overlay and screenshot on the token page. When that page asks through the HTMLOUT bridge, a
 * one-time value is generated and handed to page JavaScript.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.daldadex.log.ErrorLogger;
import com.daldadex.profilemanager.Helper;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.Http;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

import org.apache.http.util.EncodingUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ConfirmacaoCompraActivity extends BaseMenuDrawerActivity {

	static final String TAG = ConfirmacaoCompraActivity.class.getSimpleName();
	
	/**
	 * Intent extra read in onCreate. The value CONFIRMACAO_PUSH makes montaTela post the referral
	 * id before loading, and the tag is passed on when the screen relaunches after login.
	 */
	String tagConfirmacao;
	private static final String ITOKEN_APLICATIVO = "iTokenAplicativoApp.aspx";
	
	ImageView screenshot;
	
	/**
	 * Last six characters of the stored referida_id preference. Set only for push confirmations
	 * and sent as ID_TAREFA_REFERIDAS.
	 */
	String refid;
	protected String idUsabilidade;
	protected String strIdUsa, strOpUsa;
	private String id_out, op_out, action_out;
	private String url_out;
	protected String id_atributo, op_atributo;
	protected String action_atributo, url_atributo;
	protected String url;
	ProgressDialog loading;
	WebView webView;
	/**
	 * Form body POSTed to url. It stays empty when no MENUUSABILIDADE menu entry exists.
	 */
	String params = "";
	SingletonMenu menuLateral;
	SingletonLogin sLogin;
	/**
	 * Gate checked by onKeyDown: the back key walks WebView history only while this is true.
	 */
	boolean canGoBack;
	LinearLayout avisoiToken;
	LinearLayout backgroundiToken;
	/**
	 * Becomes true once the token page has loaded. After that, each finished page that is not the
	 * token page hides the token overlay after a delay.
	 */
	boolean dismissTokenInfo;
	GenericErrorView mGenericErrorView;
	
	/**
	 * Loads the stored seed into Helper and returns a one-time value computed from Helper's
	 * current counter and the first stored secret. Returns null if the seed import throws. It is
	 * called on the UI thread from the HTMLOUT bridge, which skips sending anything on null.
	 */
	final String geraUmValorDeToken() {
		Log.d("CARDAPP", "Gerando Valor de Token");
		Helper.init(this);
		Helper.load();
		String semente = Utils.carregaSemente(this);
		String pinInfo = "";
		try {
			Helper.importSeed(semente, pinInfo.getBytes());
		} catch (Exception e) {
			Log.e(TAG, "Falha ao importar semente", e);
			return null;
		}
		// Recupera o valor do Token
		List secrets = Helper.getSecrets();
		return Helper.generateOtp(Helper.getCounter(), ((String) secrets.get(0)).getBytes()).getValue();
	}
	
	/**
	 * Mostra GenericErrorView com ação a partir de onTryAgain
	 */
	final void showGenericError() {
		mGenericErrorView.setVisibility(View.VISIBLE);
		// The listener is rebound on each call. Retry hides the error view and reloads the
		// WebView's current page, so the failed request is repeated.
		mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
			@Override
			public void onTryAgain() {
				mGenericErrorView.setVisibility(View.GONE);
				if(webView != null) {
					webView.reload();
				}
			}
		});
	}
	
	/**
	 * Request code 0. onActivityResult relaunches this screen or finishes it depending on the
	 * result code.
	 */
	protected void acessarLogin(){
		Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
		startActivityForResult(loginIntent,0);
		overridePendingTransition(R.drawable.slide_from_top,R.drawable.style_no_animation);
	}

	/**
	 * Sends a screen view to the brand-specific tracker and collects ids from the login menu. It
	 * then shows a blocking progress dialog and loads the confirmation page with a POST of params,
	 * after an optional background POST. Requires sLogin and its menu to be set.
	 */
	protected void montaTela(){
		Tracker noBannerTracker;
		
		if (ApplicationGeral.getInstance().isHipercard()) {
			noBannerTracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-19");
		} else {
			noBannerTracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-11");
		}

		
		//Sobrescreve o GA
		Map<String, String> myEvent = new HashMap<String, String>();
		// &cd is the Analytics screen-name parameter, so this hit reports the screen under this
		// name.
		myEvent.put("&cd", "ConfirmaçãoDeCompra");
		noBannerTracker.send(myEvent);
        	

		
		// Each matching entry overwrites the fields for its module, so when a module name repeats,
		// the last match wins.
		for(int i = 0 ; i < sLogin.getMenu().getMenus().size();i++){
			if(sLogin.getMenu().getMenus().get(i).getMod().equals("MENUUSABILIDADE")){
				strIdUsa = sLogin.getMenu().getMenus().get(i).getIds();
				strOpUsa = sLogin.getMenu().getMenus().get(i).getOp();
				
				if (ApplicationGeral.getInstance().isHipercard()) {
					// Example: ids "A", op "B" and idUsabilidade QF10_REFERIDAS_LISTADAS give
					// idApp=A&opApp=B&AppCartunista=1&idServ=QF10_REFERIDAS_LISTADAS. Hipercard
					// adds &AppName=Hipercard.
					params = "idApp="+strIdUsa+"&opApp="+strOpUsa+"&AppCartunista=1&idServ="+idUsabilidade + "&AppName=Hipercard";
				} else {				
					params = "idApp="+strIdUsa+"&opApp="+strOpUsa+"&AppCartunista=1&idServ="+idUsabilidade;
				}
			}
			if(sLogin.getMenu().getMenus().get(i).getMod().equals("SALVARATRIBUTO")){
				id_atributo = sLogin.getMenu().getMenus().get(i).getIds();
				op_atributo = sLogin.getMenu().getMenus().get(i).getOp();
				action_atributo = sLogin.getMenu().getMenus().get(i).getAction();
			}
			if(sLogin.getMenu().getMenus().get(i).getMod().equals("SAIR")){
				id_out = sLogin.getMenu().getMenus().get(i).getIds();
				op_out = sLogin.getMenu().getMenus().get(i).getOp();
				action_out = sLogin.getMenu().getMenus().get(i).getAction();
			}
		}
		
		// Endpoint for the attribute POST, built from the SALVARATRIBUTO action found above.
		url_atributo = ("https://ww70.bank.example/" + action_atributo);
		
		
		// Not cancelable by the user. onPageFinished dismisses it, except on the token page when
		// the device status is "01", where it stays up.
		loading = ProgressDialog.show(this,null,getString(R.string.aguarde),false,false);
		new AsyncTask<String, String, String>() {
			
			@Override
			protected String doInBackground(String... params) {
				
				// Only push-driven confirmations record the referral task id. Errors are logged
				// and do not stop the page load in onPostExecute.
				if(tagConfirmacao.equals("CONFIRMACAO_PUSH")){
					String[] dadosPost = new String[2];
					dadosPost[0] = "ID_TAREFA_REFERIDAS";
					dadosPost[1] = refid;
					try {
						// Posts the pair ID_TAREFA_REFERIDAS = refid with the attribute id and op.
						Http.postIDOPNoCache(url_atributo, id_atributo, op_atributo, dadosPost);
					} catch (IOException e) {
						Log.e(TAG, e.getMessage(), e);
					} catch (Exception e) {
						ErrorLogger.report("Erro ao carregar dados na confirmação de compra", e);
					}
				}
							
				return null;
			}
			@Override
			protected void onPostExecute(String result) {

				// Runs on the UI thread after doInBackground, so the page load follows the
				// optional POST. params goes as UTF-8 bytes in the form body.
				webView.postUrl(url, EncodingUtils.getBytes(params, "UTF-8"));
			}
		}.execute("");
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A successful login restarts this screen with the same tag, so the new onCreate sees a
    	// logged-in session. Cancelling closes the screen.
    	if (resultCode == RESULT_OK) {				
			Intent loginIntent = new Intent(getApplicationContext(),ConfirmacaoCompraActivity.class);
			loginIntent.putExtra("tagConfirmacao", tagConfirmacao);
			startActivity(loginIntent);
			finish();
			overridePendingTransition(R.drawable.slide_in_up,R.drawable.slide_in_down);
		}else if (resultCode == RESULT_CANCELED) {
			finish();
		}
    }
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.menulateral_activity);
    	ActionBar mActionBar = getSupportActionBar();
    	mActionBar.setDisplayHomeAsUpEnabled(true);
    	mActionBar.setHomeButtonEnabled(true);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	// The confirmation layout is inflated into the drawer layout's content_frame, so the side
    	// menu stays available.
    	View content = inflater.inflate(R.layout.layout_confirmacaocompra, null, false);
    	ViewGroup frame = (ViewGroup) findViewById(R.id.content_frame);
    	frame.addView(content);
    	
    	Log.i("CARDAPP", "[Activity] Referidas / Listadas");
      	
      	getSupportActionBar().setTitle(getString(R.string.titulo_confirmacao_compra));
    	mGenericErrorView = (GenericErrorView) findViewById(R.id.generic_error);
 
    	
    	// A failure here is only logged, and sLogin stays null.
    	try{
    		sLogin = SingletonLogin.getInstance();
    	}catch(Exception e){
    		Log.e("ConfirmacaoCompraActivity", "onCreate EXCEPTION: "+e.getMessage());
    	}
    	menuLateral = SingletonMenu.getInstance();
    	webView = (WebView) findViewById(R.id.confirmacao_compra_webview);
    	screenshot = (ImageView) findViewById(R.id.ivScreenshot);
    	avisoiToken = (LinearLayout) findViewById(R.id.aviso_itoken);
    	backgroundiToken = (LinearLayout) findViewById(R.id.background_itoken);
    	this.idUsabilidade =  "";
    	url = "";
    	strOpUsa = "";
		strIdUsa = "";
		canGoBack = false;
		dismissTokenInfo = false;
    	
    	tagConfirmacao = getIntent().getStringExtra("tagConfirmacao");
    	// The norlevik.portal.url system property can replace the built-in host, and the mobile
    	// page path is appended to it.
    	url = System.getProperty("norlevik.portal.url", "https://online.bank.example/") + "vsnet/wap2/mobile.asp";
    	url_out = (System.getProperty("norlevik.portal.url", "https://ww70.bank.example/") + action_out);
    	
    	final WebSettings webSettings = webView.getSettings();
        // JavaScript is needed both for the scripts this client injects and for the page calling
        // back through HTMLOUT.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (ApplicationGeral.getInstance().isHipercard()) {
	        String appVersion = "";
	        String androidOsVersion = ""; 
	        try {
	        	appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	        	androidOsVersion = System.getProperty("http.agent");
			} catch (Exception e) {
				Log.e(ConfirmacaoCompraActivity.class.getSimpleName(), e.getMessage());
			}
	        
	        // Example: version name 5.2 gives "AppHipercardCDroid/Ver=5.2 AndroidOS=" followed by
	        // the system http.agent. If the lookup throws, the empty defaults are used.
	        webSettings.setUserAgentString(String.format("AppHipercardCDroid/Ver=%s AndroidOS=%s",appVersion, androidOsVersion));
        } else {
        	webSettings.setUserAgentString(AppConfig.getUserAgent());
        }
        webView.setWebViewClient(new WebViewClient() {
			
    		@Override
    		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    			// Only DNS lookup failures clear the login singleton and show the retry view.
    			// Other load errors are left to the WebView.
    			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
					if (SingletonLogin.getInstance() != null) {
						SingletonLogin.setInstanceNull();
					}
					showGenericError();
				}
    		}
    		
    		@Override
    		public void onReceivedSslError(WebView view,
    				SslErrorHandler handler, SslError error) {
    			// Every SSL error cancels the load, so the page is not shown. The session is then
    			// cleared, as with lookup failures.
    			handler.cancel();
    			if (SingletonLogin.getInstance() != null) {
					SingletonLogin.setInstanceNull();
				}
    			showGenericError();
    		}

			@Override
			public void onPageFinished(WebView view, String url) {
				
				// Esconde os botões da página de serviço indisponível
				if (url.contains("ServicoIndisponivel.aspx"))
				{
					// Each script defines and then calls a function that hides the elements whose
					// id contains the given fragment: the back cell first, then two tables.
					webView.loadUrl("javascript:hideBackButton();"+
			                "function hideBackButton(){ "+
			                "var list=document.getElementsByTagName(\"td\"); "+
			                "for(i = 0; i < list.length; i++){ "+
			                "if(list[i].id.indexOf(\"ctl00_ContentPlaceHolder1_tdVoltar\") != -1) { "+
			                "list[i].style.visibility=\"hidden\"; "+ 
			                "}}}");
					
					webView.loadUrl("javascript:hideConfigButton();"+
			                "function hideConfigButton(){ "+
			                "var list=document.getElementsByTagName(\"table\"); "+
			                "for(i = 0; i < list.length; i++){ "+
			                "if(list[i].id.indexOf(\"ctl00_UCDefinicaoTecnologiaUsuario1_TbDefTecnoUsuarioB\") != -1) { "+
			                "list[i].style.visibility=\"hidden\"; "+ 
			                "}}}");
					
					webView.loadUrl("javascript:hideAccessButton();"+
			                "function hideAccessButton(){ "+
			                "var list=document.getElementsByTagName(\"table\"); "+
			                "for(i = 0; i < list.length; i++){ "+
			                "if(list[i].id.indexOf(\"TbDefTecnoUsuario2\") != -1) { "+
			                "list[i].style.visibility=\"hidden\"; "+ 
			                "}}}");
				}
				
				// The hide waits 3000 ms on a Timer thread and is posted back with runOnUiThread,
				// since views may only change on the UI thread. dismissTokenInfo is never reset
				// here, so each later non-token page schedules the hide again.
				if (dismissTokenInfo && !url.contains(ITOKEN_APLICATIVO)) {
					new Timer().schedule(new TimerTask() {

						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									avisoiToken.setVisibility(View.GONE);
									backgroundiToken.setVisibility(View.GONE);
								}
							});

						}

					}, 3000);

				}
				
				// On the token page with device status "01", the page HTML goes to the HTMLOUT
				// bridge, which may send a token back. The loading dialog is left open in that
				// case.
				if (url.contains(ITOKEN_APLICATIVO)
						&& sLogin.getMenu().statusDispositivo.equals("01")) {
					dismissTokenInfo = true;
					
					webView.loadUrl("javascript:HTMLOUT.showHTML(document.documentElement.innerHTML);");
				}
				else {
					if (loading != null && loading.isShowing()) {
						loading.dismiss();
					}
				}
			}
    		
    		
    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			Log.i("CARDAPP", "onPageStarted - URL: " + url);
				// A new dialog is shown only when the previous one exists and is hidden. It is
				// shown on each page start.
				if (loading != null && !loading.isShowing()) {
					loading = ProgressDialog.show(ConfirmacaoCompraActivity.this,
							null, getString(R.string.aguarde),false, false);
				}
				
				// The overlay is shown as the token page starts, and onPageFinished hides it on a
				// later page.
				if (url.contains(ITOKEN_APLICATIVO)
						&& sLogin.getMenu().statusDispositivo.equals("01")) {
					avisoiToken.setVisibility(View.VISIBLE);
					backgroundiToken.setVisibility(View.VISIBLE);
				}
			}

    		@Override
    		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    			if(url.contains("TipoDispositivoApp.aspx")){
    				canGoBack = false; // Bloquear volta
    			}
    		
    			if(url.contains(ITOKEN_APLICATIVO)){
    				// Captures the current page into the screenshot view before leaving for the
    				// token page. The bitmap takes the WebView's size, and createBitmap throws if
    				// the width or height is zero.
    				Bitmap bitmap = Bitmap.createBitmap(webView.getWidth(), webView
							.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(bitmap);
					webView.draw(c);
					screenshot.setImageBitmap(bitmap);
    			}
    			
    			Log.i(TAG, "URL: " + url);
    			
    			// Every link is loaded in this same WebView. Returning true stops the default
    			// handling of the link.
    			webView.loadUrl(url);
  	
    			return true;
    		}
    	});
        
        // Exposed to page scripts as HTMLOUT. Calls arrive on a WebView background thread, so the
        // token work is posted to the UI thread.
        webView.addJavascriptInterface(new Object()
		{
			@JavascriptInterface
			public void showHTML(String html) {
				// Only markup containing EnviaItokenApp = 'S' triggers token generation.
				if(html != null && html.contains("EnviaItokenApp = 'S'")) {
					runOnUiThread(new Runnable() {
						public void run() {
							// Gera o TOKEN aqui.
							String str = geraUmValorDeToken();
							if (str == null) {
								return;
							}
							// Passes the value to the page's EnviaTokenApp function as a
							// single-quoted string.
							webView.loadUrl("javascript: EnviaTokenApp('"
									+ str + "')");
							Log.i(TAG, "JAVASCRIPT");
						}
					});
				}
			}
		},"HTMLOUT");
        
        
        // With a login and a live session, the usability id is set and the page loads. Otherwise
        // login opens and onActivityResult decides what follows.
        if(Utils.isLogado(sLogin) && !ApplicationGeral.serviceSessionHasExpired()){
        	this.idUsabilidade =  "QF10_REFERIDAS_LISTADAS";
        	if(tagConfirmacao.equals("CONFIRMACAO_PUSH")){
        		Log.i(TAG, "Confirmação de compra via notificação!");
        		String refid_pref = PrefUtils.getString(this.getBaseContext(), "referida_id");
        		if(refid_pref != null && !refid_pref.equals("")){
        			// Keeps only the last six characters: for "REF0012345", refid becomes
        			// "012345".
        			refid = refid_pref.substring(refid_pref.length()-6);
        		}
        	}
        	// Cleared on each logged-in entry, so a later visit does not reuse the id.
        	PrefUtils.setString(this.getBaseContext(), "referida_id", "");
        	montaTela();
        }else{
        	acessarLogin();
        }

        TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Confirmação de Compra");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {   
	    // The back key steps through WebView history only when the WebView has history and
	    // canGoBack allows it. Otherwise it falls through to the activity's default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && canGoBack) {
	    	 webView.goBack();
	         return true;
	    }        
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// If the login is gone when the screen returns from the stopped state, login is opened and
		// this screen finishes right away.
		if (!Utils.isLogado(SingletonLogin.getInstance())) {
			Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
			startActivityForResult(loginIntent,0);
			finish();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        setMainScreen(false);

		AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(),
				"YOUR_CONVERSION_ID", "YOUR_CONVERSION_LABEL", "ReferidasListadasActivity", true);

    }
	
	@Override
	protected void onStart() {
		super.onStart();
		// The EasyTracker start and stop calls mark the activity's visible period for Analytics.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStop(this);
	}
}
