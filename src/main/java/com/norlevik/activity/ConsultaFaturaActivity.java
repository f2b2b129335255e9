/*
 * Decides in a background task whether the invoice is shown natively or in a WebView.
 * Utils.getMobileADM is asked for a service id under a key chosen by card type and brand. A null
 * or empty result, including one left by a thrown exception, opens ConsultaFaturaNativaActivity.
 * Otherwise ConsultaFaturaWebviewActivity receives the id as IDSERV. Either way this activity
 * finishes, acting only as a router behind a progress indicator.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.daldadex.log.AppLogger;
import com.daldadex.log.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.IOException;

public class ConsultaFaturaActivity extends BaseMenuDrawerActivity {
	
	static final String TAG = ConsultaFaturaActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.menulateral_activity);
		
    	getSupportActionBar().setTitle(getString(R.string.titulo_consulta_lancamentos));
		
    	new AsyncTask<Void, Void, String>() {
    		
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			// Progress shows before the request and is hidden in onPostExecute, after the next
    			// screen has been started.
    			showProgress();
    		}

			@Override
			protected String doInBackground(Void... params) {
				
				final String deviceID = Utilities.getDeviceID(getApplicationContext());
				// The device id and current card ending are read on the background thread and
				// passed to whichever key lookup runs.
				final String plastico = SingletonLogin.getInstance().getFinalCartaoAtual();
				String idServ = null;
				
				try {
					// Additional cards use their own key whatever the brand. Otherwise the brand
					// picks the key, with FATURA_API as the default.
					if (getLogin().isCartaoAdicional()) {
						idServ = Utils.getMobileADM(deviceID, plastico, "FATURA_API_ADICIONAL");
					} else {
						if (ApplicationGeral.getInstance().isHipercard()) {
							idServ = Utils.getMobileADM(deviceID, plastico, "FATURA_API_HIPER");
						} else if (ApplicationGeral.getInstance().isCredicard()) {
							idServ = Utils.getMobileADM(deviceID, plastico, "FATURA_API_CREDI");
						} else {
							idServ = Utils.getMobileADM(deviceID, plastico, "FATURA_API");
						}
					}
				} catch (IOException e) {
					// Failures are logged and leave idServ null, which selects the native screen.
					AppLogger.error(TAG, e.getMessage(), e);
				} catch (Exception e) {
					ErrorLogger.report("Erro ao requisitar serviço Fatura API", e);
				}
				
				return idServ;
			}
			
			@Override
			protected void onPostExecute(String idServ) {
				super.onPostExecute(idServ);
				
				if (idServ == null || idServ.isEmpty()) {
					// Nativa
					carregarFaturaNativa();
				} else {
					// Webview
					carregarFaturaWebView(idServ);
				}
				
				hideProgress();
			}
			
		}.execute();
    	
    	TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Faturas");
	}
	
	final void carregarFaturaNativa() {
		Intent faturaIntentWebNativa = new Intent(getBaseContext(), ConsultaFaturaNativaActivity.class);
		try {
			// The ids come from static fields on LoginActivity. If copying them throws, the error
			// is logged and the native screen still opens.
			faturaIntentWebNativa.putExtra("id", LoginActivity.idConsultaFatura);
			faturaIntentWebNativa.putExtra("op", LoginActivity.opConsultaFatura);
			faturaIntentWebNativa.putExtra("indicecartaoselecionado", LoginActivity.indiceCartaoSelecionado);
		} catch (Exception e) {
			AppLogger.error("Cardapp", e.getMessage());
		}
		startActivity(faturaIntentWebNativa);
		finish();
	}
	
	final void carregarFaturaWebView(String idServ) {
		final Intent faturaIntent = new Intent(ConsultaFaturaActivity.this,
				ConsultaFaturaWebviewActivity.class);
		faturaIntent.putExtra("IDSERV", idServ);
		startActivity(faturaIntent);
		finish();
	}
	
	/**
	 * Turns a failing getInstance into an IllegalStateException. Inside doInBackground that
	 * exception is caught by the generic handler and reported.
	 */
	final SingletonLogin getLogin() {
		SingletonLogin login = null;
		try {
			login = SingletonLogin.getInstance();
		} catch (Exception e) {
			AppLogger.error(e);
			throw new IllegalStateException("Singleton Login Não configurado corretamente!!");
		}
	
		return login;
	}
	
}
