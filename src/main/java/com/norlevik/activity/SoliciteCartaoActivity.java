/*
 * Shows a card request web page inside a WebView, either as a standalone screen or nested in the
 * side-menu drawer layout, depending on the openHome intent extra. onCreate picks the layout and
 * then calls montaTela, which sets up the WebView with an inner client and loads the url extra.
 * The client shares the activity's loading dialog, dismiss timer and last URL. When a navigation
 * reaches URL_FINAL, a button leading to LoginActivity appears, and the back key stops walking web
 * history.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.daldadex.log.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.SingletonMenu;
import com.norlevik.utils.Utils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class SoliciteCartaoActivity extends BaseMenuDrawerActivity{
	ProgressDialog loading;
	/**
	 * Compared by exact string equality against each navigated URL, so a URL with an extra query
	 * parameter or a trailing slash does not match.
	 */
	final String URL_FINAL = "https://partner-cards.example/mobile-showcase/?status=done";
	SingletonMenu menuLateral;
	SingletonLogin sLogin;
	WebView webView;
	Button backHomeButton;
	/**
	 * Last URL routed through shouldOverrideUrlLoading; it stays null until the first in-page
	 * navigation, and the back-key check then treats the page as not final.
	 */
	String URL;
	boolean openHome;
	Timer dismissTimer;

	@Override
	public void configActionBar(ActionBar actionBar) {
		// With openHome the screen has no drawer, so the bar gets a back icon instead of the base
		// drawer setup.
		if (openHome) {
			actionBar.setIcon(R.drawable.ic_action_voltar);
		} else {
			super.configActionBar(actionBar);
		}
	}

	protected void montaTela(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("&cd", "SoliciteCartão");
		GoogleAnalyticsUtils.sendTracker(params, SoliciteCartaoActivity.this);

		webView = (WebView)findViewById(R.id.solicitecartao_webview);
		backHomeButton = (Button) findViewById(R.id.btnVoltarHome);

		String url = getIntent().getStringExtra("url");
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getBaseContext(), LoginActivity.class));
				finish();
			}
		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(AppConfig.getUserAgent());
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// Shown before loadUrl so the first page load already has a dialog; it is cancelable, and
		// cancelling it runs onCancelListener.
		loading = ProgressDialog.show(SoliciteCartaoActivity.this,null,getString(R.string.aguarde),true,true,onCancelListener());
		webView.setWebViewClient(new SoliciteCartaoWebViewClient(SoliciteCartaoActivity.this));
		webView.loadUrl(url);
	}

	public DialogInterface.OnCancelListener onCancelListener() {
		return new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// A logged-in user only loses the dialog and stays on the page; without a session,
				// cancelling the wait also closes this screen.
				if(!Utils.isLogado(SingletonLogin.getInstance())){
					dialog.dismiss();
					SoliciteCartaoActivity.this.finish();
				}
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulateral_activity);
		ActionBar bar = getSupportActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		bar.setHomeButtonEnabled(true);

		openHome = getIntent().getBooleanExtra("openHome", false);
		
		getSupportActionBar().setTitle(getString(R.string.titulo_solicitecartao));

		try {
			sLogin = SingletonLogin.getInstance();
		} catch (Exception e) {
			AppLogger.debug("MeuCartaoActivity","onCreate EXCEPTION: "+e.getMessage());
		}

		if (openHome) {
			// Replaces the drawer layout set above, so montaTela finds the views directly; the
			// else branch keeps the drawer and nests the same layout in content_frame.
			setContentView(R.layout.layout_solicitecartao);
			configActionBar(bar);
		} else {
			AppLogger.info("APP", "[Activity] Solicite Cartão");
			LayoutInflater inflater = LayoutInflater.from(this);
			View internoActivity =  inflater.inflate(R.layout.layout_solicitecartao, null, false);
			//Adiciona a view no content_frame
			ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
			content.addView(internoActivity);
		}
		// Must run after either branch has attached layout_solicitecartao, since it looks up the
		// WebView and the button by id.
		montaTela();
	}

	@Override
	protected void onDestroy() {
		if(loading != null){
			// cancel also invokes the cancel listener, while dismiss does not.
			if(this.isFinishing()){
				loading.cancel();
			} else {
				loading.dismiss();
			}
		}
		// Stops a pending 10-second dismiss so it does not fire after the activity is gone.
		if(dismissTimer != null){
			dismissTimer.cancel();
		}
		super.onDestroy();
	}

	class SoliciteCartaoWebViewClient extends WebViewClient{
		final SoliciteCartaoActivity activity;
		SoliciteCartaoWebViewClient(SoliciteCartaoActivity activity){
			this.activity = activity;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try {
				// Each new page load reuses the dialog if it is still visible; otherwise it
				// creates a fresh one with the same cancel handling.
				if(!activity.loading.isShowing()){
					activity.loading = ProgressDialog.show(SoliciteCartaoActivity.this,null,getString(R.string.aguarde),true,true,onCancelListener());
				}
				if(activity.dismissTimer != null){
					activity.dismissTimer.cancel();
				}
				// Restarts a 10000 ms fallback: if onPageFinished never arrives, the timer thread
				// dismisses the dialog. Cancelling the previous timer first keeps only the latest
				// page's deadline.
				Timer t = new Timer();
				activity.dismissTimer = t;
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						if(activity.loading != null)
							if(activity.loading.isShowing())
								activity.loading.dismiss();				
					}
				}, 10000);
			} catch (WindowManager.BadTokenException e) {}
			  catch(IllegalArgumentException e){}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.equals(activity.URL_FINAL)){
				activity.backHomeButton.setVisibility(View.VISIBLE);
			}

			// Every navigation is loaded in this same WebView and recorded so onKeyDown can tell
			// when the final page was reached; returning true keeps the system from handling the
			// URL itself.
			activity.URL = url;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(activity.loading != null)
				if(activity.loading.isShowing()){
					activity.loading.dismiss();
				}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only a failed host lookup is handled: the login session is cleared and the screen
			// closes. Other errors leave the page as it is.
			if ( errorCode == ERROR_HOST_LOOKUP ) {
				if (SingletonLogin.getInstance() != null) {
					SingletonLogin.setInstanceNull();
				}
				activity.finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks web history except on the final page, where it falls through to the base
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && !URL_FINAL.equals(URL)) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "SoliciteCartaoActivity");
		AdobeMobileUtils.collectLifecycleData(this);
	}


	@Override 
	public void onStart() { 
		super.onStart(); 
		// Paired with activityStop in onStop for analytics session tracking.
		EasyTracker.getInstance(this).activityStart(this);
	} 

	@Override 
	public void onStop() { 
		super.onStop(); 
		EasyTracker.getInstance(this).activityStop(this);

	}
}
