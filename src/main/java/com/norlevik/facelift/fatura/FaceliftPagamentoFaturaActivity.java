/*
 * Shows the payment code of a card's current bill and lets the user copy it, share it, or hand it
 * to companion banking apps. onCreate wires the views and either restores a saved FaturaPDFModel
 * or requests one through FaturaPDFSyncManager. The callback fills the model and calls
 * showBasicView, or finishes the activity with a result flag. onStart decides whether the
 * companion-app rows appear, and showCorrentistaApps picks open or install listeners by checking
 * which packages are installed. The model and several views are package-private so the sibling
 * listener classes can read them.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.activity.R;
import com.norlevik.activity.R;
import com.norlevik.activity.R;
import com.norlevik.faturapdf.model.FaturaPDFModel;
import com.norlevik.faturapdf.sync.FaturaPDFSyncManager;
import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.SingletonLogin;

public class FaceliftPagamentoFaturaActivity extends BaseMenuDrawerActivity {

	/**
	 * Package names are checked with isAppInstalled, opened through launch intents, or sent to the
	 * Play Store by the listeners.
	 */
	public static final String PACKAGE_NAME_VAREJO = "com.daldadex";

	public static final String PACKAGE_NAME_PERSONNALITE = "com.daldadex.pers";

	public static final String PACKAGE_NAME_PAGCONTAS = "com.daldadex.pagcontas";

	/**
	 * The PagContas listener queries receivers in PACKAGE_NAME_PAGCONTAS for this action before
	 * falling back to launching the app.
	 */
	public static final String ACTION_PAYMENT_NORLEVIK = "com.daldadex.pagcontas.services.PAYMENT";

	/**
	 * Bundle keys for the broadcast extras: the label, due date, value and barcode entries carry
	 * encrypted strings, while this entry carries the key used to encrypt them.
	 */
	public static final String BUNDLE_PAYMENT_KEY = "screen";

	public static final String BUNDLE_PAYMENT_LABEL = "paymentLabel";

	public static final String BUNDLE_PAYMENT_DUE_DATE = "dueDate";

	public static final String BUNDLE_PAYMENT_VALUE = "value";

	public static final String BUNDLE_PAYMENT_BARCODE = "barcode";

	static final String TAG = FaceliftPagamentoFaturaActivity.class.getSimpleName();

	/**
	 * Key under which mFaturaPDFModel is saved across recreation, so a restored activity skips the
	 * network call.
	 */
	private static final String EXTRA_FATURA_PDF = "fatura_pdf";
	
	/**
	 * Set to true on RESULT_OK so the caller can tell a general failure from the server's 422
	 * reply that no bill was found.
	 */
	public static final String EXTRA_ERROR_NAO_HA_BOLETO = "naoHaBoleto";
	
	public static final String EXTRA_ERROR_422_BOLETO = "erro422Boleto";

	/**
	 * Card id passed through unchanged to FaturaPDFSyncManager; it is read once in onCreate and
	 * may be null if the caller omits it.
	 */
	public static final String EXTRA_ID_CARTAO = "id_cartao";

	/**
	 * Filled from saved state or by the service callback; showBasicView and the PagContas listener
	 * read it and expect a current bill and a boleto.
	 */
	FaturaPDFModel mFaturaPDFModel;

	/**
	 * Package-private so the service callback can hide these while loading and reveal them on
	 * success.
	 */
	View mLinearContainer;

	TextView mTextCodigoPagamento;

	Button mButtonFechar;

	private ViewGroup mViewGroupPersonnaliteVarejo;

	private ViewGroup mViewGroupPagContas;

	private TextView mTextLabelPagarCom;

	private ImageView mImagePersonnaliteVarejo;

	private TextView mTextPersonnaliteVarejo;

	private Button mButtonPersonnaliteVarejo;

	private Button mButtonPagContas;

	private Button mButtonCopiar;

	private Button mButtonCompartilhar;

	private TextView mTextPagarTotal;

	private String mIdCartao;
	
	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.facelift_activity_pagamento_fatura);

		mLinearContainer = findViewById(R.id.linear_container);

		mTextPagarTotal = (TextView) findViewById(R.id.text_pagar_total);
		mTextCodigoPagamento = (TextView) findViewById(R.id.text_codigo_pagamento);

		mButtonCopiar = (Button) findViewById(R.id.btn_copiar);
		mButtonCompartilhar = (Button) findViewById(R.id.btn_compartilhar);

		mTextLabelPagarCom = (TextView) findViewById(R.id.text_label_pagar_com);
		mViewGroupPersonnaliteVarejo = (ViewGroup) findViewById(R.id.viewgroup_personnalite_varejo);
		mImagePersonnaliteVarejo = (ImageView) findViewById(R.id.image_personnalite_varejo);
		mTextPersonnaliteVarejo = (TextView) findViewById(R.id.text_personnalite_varejo);
		mButtonPersonnaliteVarejo = (Button) findViewById(R.id.btn_personnalite_varejo);

		mViewGroupPagContas = (ViewGroup) findViewById(R.id.viewgroup_pagcontas);
		mButtonPagContas = (Button) findViewById(R.id.btn_pagcontas);

		mButtonFechar = (Button) findViewById(R.id.btn_fechar);

		// The copy and share listeners read mTextCodigoPagamento at click time, so they act on
		// whatever code showBasicView last set.
		mButtonCopiar.setOnClickListener(new FaceliftPagamentoFaturaActivity$CopiarOnClickListener(this));
		mButtonCompartilhar.setOnClickListener(new FaceliftPagamentoFaturaActivity$CompartilharOnClickListtener(this));
		mButtonFechar.setOnClickListener(new FaceliftPagamentoFaturaActivity$FecharOnClickListener(this));

		mButtonFechar.setOnClickListener(new FaceliftPagamentoFaturaActivity$FecharOnClickListener(this));
		
		mIdCartao = getIntent().getStringExtra(EXTRA_ID_CARTAO);
		
		// Obtem fatura
		if (savedInstanceState != null) {
			mFaturaPDFModel = (FaturaPDFModel) savedInstanceState.getSerializable(EXTRA_FATURA_PDF);
		}

		if (mFaturaPDFModel != null) {
			showBasicView();
		} else {
			callApis();
		}

	}

	/**
	 * Saves the model, which is still null if loading has not finished, so recreation can skip
	 * reloading once it has one.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		outState.putSerializable(EXTRA_FATURA_PDF, mFaturaPDFModel);

	}

	@Override
	protected void onStart() {

		super.onStart();

		// This runs on every start, so returning from an app install refreshes the open/install
		// buttons. The rows show only when isCredicard() is false and the login menu's
		// isCorrentista() is true.
		if (!ApplicationGeral.getInstance().isCredicard()&&SingletonLogin.getInstance().getMenu().isCorrentista()) {
			showCorrentistaApps();
		} else {
			hideCorrentistaApps();
		}

	}

	private void callApis() {
		
		// Starts the asynchronous fetch; the callback decides between showBasicView and finishing.
		FaturaPDFSyncManager.ObterFaturaNorlevik(new FaceliftPagamentoFaturaActivity$ObterFaturaPDFNorlevikServicesCallback(this), null, mIdCartao);
		
	}

	/**
	 * Shows no dialog itself: it returns RESULT_OK with EXTRA_ERROR_NAO_HA_BOLETO and closes,
	 * leaving any message to the caller.
	 */
	final void showNiceErrorMessage() {
		
		Intent data = new Intent();
		data.putExtra(EXTRA_ERROR_NAO_HA_BOLETO, true);
		setResult(RESULT_OK, data);
		
		finish();
	}

	/**
	 * Sets the total line from the current bill's formatted total and sets the code field to the
	 * boleto's typeable line, which copy and share later read.
	 */
	final void showBasicView() {
		
		String total = MoneyUtils.formatReais(mFaturaPDFModel.getFaturas().getAtual().getCabecalho_fatura()
				.getTotalFatura());
		String pagarTotal = getString(R.string.fl_fatura_pagar_total, total);
		mTextPagarTotal.setText(pagarTotal);

		mTextCodigoPagamento.setText(mFaturaPDFModel.getBoleto().getDetalheBoleto().getLinha_digitavel());
		
	}

	private void showCorrentistaApps() {

		mTextLabelPagarCom.setVisibility(View.VISIBLE);

		mViewGroupPersonnaliteVarejo.setVisibility(View.VISIBLE);
		mViewGroupPagContas.setVisibility(View.VISIBLE);

		// Personnalite takes priority when both apps are installed, and the retail app is offered
		// for install only when neither is present.
		if (AndroidUtils.isAppInstalled(PACKAGE_NAME_PERSONNALITE, this)) {
			mImagePersonnaliteVarejo.setImageResource(R.drawable.personn);
			mTextPersonnaliteVarejo.setText(R.string.fl_fatura_app_personnalite);
			mButtonPersonnaliteVarejo.setText(R.string.fl_fatura_app_abrir);
			mButtonPersonnaliteVarejo.setOnClickListener(new FaceliftPagamentoFaturaActivity$AbrirPersonnaliteOnClickListener(this));
		} else if (AndroidUtils.isAppInstalled(PACKAGE_NAME_VAREJO, this)) {
			mImagePersonnaliteVarejo.setImageResource(R.drawable.app_itau);
			mTextPersonnaliteVarejo.setText(R.string.fl_fatura_app_varejo);
			mButtonPersonnaliteVarejo.setText(R.string.fl_fatura_app_abrir);
			mButtonPersonnaliteVarejo.setOnClickListener(new FaceliftPagamentoFaturaActivity$AbrirVarejoOnClickListener(this));
		} else {
			mImagePersonnaliteVarejo.setImageResource(R.drawable.app_itau);
			mTextPersonnaliteVarejo.setText(R.string.fl_fatura_app_varejo);
			mButtonPersonnaliteVarejo.setText(R.string.fl_fatura_app_instalar); // Instalar
			mButtonPersonnaliteVarejo.setOnClickListener(new FaceliftPagamentoFaturaActivity$InstalarVarejoOnClickListener(this));
		}

		// Installed means opening the app, by broadcast or launch; otherwise the button goes to
		// the Play Store listing.
		if (AndroidUtils.isAppInstalled(PACKAGE_NAME_PAGCONTAS, this)) {
			mButtonPagContas.setText(R.string.fl_fatura_app_abrir);
			mButtonPagContas.setOnClickListener(new FaceliftPagamentoFaturaActivity$AbrirPagContasOnClickListener(this));
		} else {
			mButtonPagContas.setText(R.string.fl_fatura_app_instalar);
			mButtonPagContas.setOnClickListener(new FaceliftPagamentoFaturaActivity$InstalarPagContasOnClickListener(this));
		}

	}

	/**
	 * GONE rather than INVISIBLE, so the hidden rows take no layout space.
	 */
	private void hideCorrentistaApps() {

		mTextLabelPagarCom.setVisibility(View.GONE);

		mViewGroupPersonnaliteVarejo.setVisibility(View.GONE);
		mViewGroupPagContas.setVisibility(View.GONE);

	}

}
