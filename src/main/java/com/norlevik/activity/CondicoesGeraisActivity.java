/*
 * Shows the terms of use in a WebView with agree and disagree buttons, returning RESULT_OK or
 * RESULT_CANCELED to the caller along with the intent that started it. CondicoesGeraisClient reads
 * and replaces the loading field and calls showGenericError, so both are package-private. The
 * progress dialog is created before loadUrl so the client's page callbacks find it.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

public class CondicoesGeraisActivity extends BaseActivity {

	private Button btNaoConcordo;
	private Button btConcordo;
	/**
	 * Shared with CondicoesGeraisClient, which dismisses it or replaces it with a new dialog.
	 */
	ProgressDialog loading;
	private WebView wv;

	private void hideActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * Leaving with Back also reports RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED, getIntent());
	}

	/**
	 * Called by CondicoesGeraisClient on lookup and certificate errors.
	 */
	final void showGenericError() {
		BaseMenuDrawerActivity.launchGenericErrorActivity(this, 1, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppLogger.log("APP", "[Activity] Condições Gerais View");
		setContentView(R.layout.condicoes_gerais_activity);

		btNaoConcordo = (Button) findViewById(R.id.btNaoConcordo);
		btConcordo = (Button) findViewById(R.id.btConcordo);

		btNaoConcordo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The launching intent is returned unchanged as the result data.
				Intent returnIntent = getIntent();
				setResult(RESULT_CANCELED, returnIntent);
				finish();
			}
		});

		btConcordo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = getIntent();
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});

		hideActionBar();

		wv = (WebView) findViewById(R.id.wvTermos);

		wv.setWebViewClient(new CondicoesGeraisClient(this));
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Shown before loading starts; onPageFinished in the client dismisses it.
		loading = ProgressDialog.show(this, null, getString(R.string.aguarde), false, false);
		wv.loadUrl("https://docs.google.com/gview?embedded=true&url=https://terms.example/M/mediafiles/comuns/PDF/NCVTermosDeUso.pdf");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}
}
