/*
 * Shows a document, whose URL arrives in the KEY_URL extra, through an embedded web viewer inside
 * the drawer layout, and reports the outcome to the caller as an activity result. onCreate shows a
 * progress dialog and starts the load. TermosDeUsoClient then dismisses or reshows that dialog,
 * and on host-lookup or certificate failure it calls showGenericError, whose retry reloads the
 * same WebView. The loading, wv and mGenericErrorView fields are package-visible because the
 * client reads and replaces them.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.daldadex.logging.AppLogger;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;

/**
 * Tela que exibe os termos de uso (PDF recebido por Intent) em um WebView.
 */
public class TermosDeUsoActivity extends BaseMenuDrawerActivity {

    public static String KEY_TITLE = "title";
    public static String KEY_URL = "url_pdf";

    private View mView;
    private Button btNaoConcordo;
    private Button btConcordo;
    ProgressDialog loading;
    private String url;
    WebView wv;
    GenericErrorView mGenericErrorView;

    /**
     * Exibe view de Erro ao usuário
     */
    final void showGenericError() {
        mGenericErrorView.setVisibility(View.VISIBLE);
        // A fresh listener is installed each time the error is shown; retry hides the view and
        // reloads whatever page the WebView last tried.
        mGenericErrorView.setOnErrorListener(new ErrorRetryListener() {
			
			@Override
			public void onTryAgain() {
                mGenericErrorView.setVisibility(View.GONE);
                
                if (wv != null) {
                	wv.reload();
                }
			}
		});
    }

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	@Override
	protected int getTabbarItem() {
		return 4;
	}
	
    /**
     * Devolve ao usuário a tela anterior com resultado RESULT_CANCELED
     */
    @Override
    public void onBackPressed() {
        // Passing getIntent() hands the caller back its own extras along with the cancel code.
        this.setResult(RESULT_CANCELED, getIntent());
        finish();
    }
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Set before super.onCreate so that any use of the flag inside the base class's onCreate
    	// already sees false.
    	activityNeedLogin = false;
    	
        super.onCreate(savedInstanceState);
        AppLogger.log("CARDAPP", "[Activity] Condições Gerais View");

        setContentView(R.layout.menulateral_activity);
        // KEY_TITLE carries a string resource id, not text; when the extra is absent, the
        // termos_de_uso resource is used.
        this.getSupportActionBar().setTitle(getString(getIntent().getIntExtra(KEY_TITLE, R.string.termos_de_uso)));

        // Inflated without a parent and then added to content_frame, so the terms layout sits
        // inside the drawer layout.
        mView = LayoutInflater.from(this).inflate(R.layout.termos_de_uso_activity, null, false);
        ViewGroup content_frame = (ViewGroup) this.findViewById(R.id.content_frame);
        content_frame.addView(mView);
        
        mGenericErrorView = (GenericErrorView) this.findViewById(R.id.generic_error);
        
        btNaoConcordo = (Button) mView.findViewById(R.id.btNaoConcordo);
        btConcordo = (Button) mView.findViewById(R.id.button_continuar_id);
        url = getIntent().getStringExtra(KEY_URL);
        
        btNaoConcordo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Se desistiu da assinatura, finaliza Activity com
                // RESULT_CANCELED

                Intent data = getIntent();
                setResult(RESULT_CANCELED, data);

                finish();
            }
        });

        btConcordo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Se concordou com a assinatura, finaliza Activity com
                // RESULT_OK
                Intent data = getIntent();
                setResult(RESULT_OK, data);

                finish();
            }
        });
        
        wv = (WebView) mView.findViewById(R.id.wvTermos);
        
        wv.setWebViewClient(new TermosDeUsoClient(this));

        WebSettings webSettings = wv.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // O PDF é exibido pelo visualizador do Google Docs
        String urlVisualizador = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
        // The dialog is non-cancelable and is shown before the load starts; the client's
        // onPageStarted only redisplays a dialog when this field is already non-null.
        loading = ProgressDialog.show(TermosDeUsoActivity.this, null, getString(R.string.aguarde), false,
                false);

        wv.loadUrl(urlVisualizador);

        // Only one choice remains: the decline button is hidden, and the relabelled confirm button
        // returns RESULT_OK.
        btNaoConcordo.setVisibility(View.GONE);
        btConcordo.setText("ok");
        btConcordo.setEnabled(true);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Every menu item, the action bar icon included, just closes the screen without setting a
    	// result, so the caller gets the default RESULT_CANCELED.
    	finish();
    	return true;
    }
	
    @Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}
}
