package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.Configuration;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.activity.login.utils.CartaoSelecionado;
import com.norlevik.activity.login.utils.LoginUtils;
import com.norlevik.activity.login.utils.SelecaoDeCartoesSalvosActivity;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.EditTextPassword;
import com.norlevik.config.AppConfig;
import com.norlevik.helpers.MenuCartaoLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.model.MobileAdm;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Login with card number and 4-digit password. The last saved card is offered first
 * (CartaoSelecionado); otherwise, or on request, the new-card form is shown. The login itself runs
 * in LoginActivity$RequisitaCartao, and the brand of a typed card is checked by the
 * LoginActivity$validaCartao* tasks.
 */
public class LoginActivity extends BaseActivity {

	static final String TAG = LoginActivity.class.getSimpleName();

	/** Request code of MostrariTokenActivity, as LoginActivity$clickToken starts it. */
	private static final int REQUEST_ITOKEN = 99;
	private static final int REQUEST_CARTOES_SALVOS = 98;
	private static final int TAMANHO_SENHA = 4;

	public static String lastTime;
	public static MenuCartaoLinkHelper mclh;
	/** One-based position of the logged card in mclh.dadosCartao.Occurs. */
	public static int indiceCartaoSelecionado;
	public static String idConsultaFatura;
	public static String opConsultaFatura;
	public static Location mLocation;
	static LoginUtils mLoginUtils;
	private static String finalCartaoLogado;

	String logResponse;
	MenuLinkHelper mlh;
	SingletonLogin sLogin;
	Gson gson;
	boolean isLoginToToken;
	String numeroCartaoCompleto;
	String cardNumberSelected;
	File fDadosLogin;
	Pair<String, Boolean> lastValidatedCardResult;

	View activityLoginLogined;
	private View imageLogoNoAccount;
	private View linearNoAccount;
	private View txtCartoesSalvos;
	private TextView txtErro;
	private View progressBar;
	EditTextAnimationHint editTextAnimationHint_NumeroCartao;
	public EditTextPassword login_et_passworld;
	public Button login_bt_acessar;

	public static Intent buildIntent(Context context) {
		// Opens the login as a fresh task, so the screens of the ended session leave the stack.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return intent;
	}

	public static String getFinalCartaoLogado() {
		return finalCartaoLogado;
	}

	public static LoginUtils getLoginUtils() {
		return mLoginUtils;
	}

	public static void setFinalCartaoLogado(String finalCartao) {
		finalCartaoLogado = finalCartao;
	}

	public static void setIndiceCartaoSelecionado(int indice) {
		indiceCartaoSelecionado = indice;
	}

	public static void setMclh(MenuCartaoLinkHelper menuCartao) {
		mclh = menuCartao;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getSupportActionBar().hide();

		mLoginUtils = new LoginUtils(getApplicationContext());
		gson = new Gson();

		activityLoginLogined = findViewById(R.id.activity_login_logined);
		imageLogoNoAccount = findViewById(R.id.login_img_logo_no_account);
		linearNoAccount = findViewById(R.id.login_linear_no_account);
		txtCartoesSalvos = findViewById(R.id.login_txt_cartoes_salvos);
		txtErro = (TextView) findViewById(R.id.login_txt_erro);
		progressBar = findViewById(R.id.login_progress);
		editTextAnimationHint_NumeroCartao = (EditTextAnimationHint) findViewById(R.id.login_et_numero_cartao);

		View.OnClickListener acessarListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				acessar();
			}
		};
		View.OnClickListener cartoesSalvosListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(LoginActivity.this, SelecaoDeCartoesSalvosActivity.class), REQUEST_CARTOES_SALVOS);
			}
		};
		// Each password field gets its watchers once; the form shown decides which one is used.
		((EditTextPassword) findViewById(R.id.login_et_senha)).setup(this, TAMANHO_SENHA);
		((EditTextPassword) findViewById(R.id.etPasswordlogged)).setup(this, TAMANHO_SENHA);
		findViewById(R.id.login_btn_acessar).setOnClickListener(acessarListener);
		findViewById(R.id.btn_access_data_account).setOnClickListener(acessarListener);
		findViewById(R.id.login_icon_ico_outline_cartoes).setOnClickListener(cartoesSalvosListener);
		txtCartoesSalvos.setOnClickListener(cartoesSalvosListener);
		findViewById(R.id.login_btn_itoken).setOnClickListener(new LoginActivity$clickToken(this));
		editTextAnimationHint_NumeroCartao.editText.addTextChangedListener(new TextWatcher() {
			private boolean formatando;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatando) {
					return;
				}
				// Keeps the "dddd dddd dddd dddd" form that LoginUtils reads, and checks the brand
				// once the 16 digits are in.
				String digitos = s.toString().replaceAll("[^0-9]", "");
				StringBuilder formatado = new StringBuilder();
				for (int i = 0; i < digitos.length() && i < 16; i++) {
					if (i > 0 && i % 4 == 0) {
						formatado.append(' ');
					}
					formatado.append(digitos.charAt(i));
				}
				formatando = true;
				if (!formatado.toString().equals(s.toString())) {
					s.replace(0, s.length(), formatado);
				}
				formatando = false;
				String numeroCompleto = mLoginUtils.getCardNumberComplete(s.toString());
				if (numeroCompleto != null) {
					validaCartao(numeroCompleto);
				}
			}
		});

		CardLoginSaveModel ultimoCartao = mLoginUtils.getLastCardLogin();
		if (ultimoCartao != null) {
			mostraCartaoSalvo(ultimoCartao);
		} else {
			mostraNovoCartao(false);
		}
		TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Login");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ITOKEN) {
			// True when the user chose to install the iToken: the next login goes to TokenFlow.
			isLoginToToken = data.getBooleanExtra("isLoginToToken", false);
		} else if (requestCode == REQUEST_CARTOES_SALVOS) {
			if (data.getBooleanExtra("showNewCardForm", false)) {
				mostraNovoCartao(data.getBooleanExtra("hasSavedCards", false));
			} else {
				CardLoginSaveModel cartao = (CardLoginSaveModel) data.getSerializableExtra("selectedCard");
				mLoginUtils.escolherCartao(cartao);
				mostraCartaoSalvo(cartao);
			}
		}
	}

	private void mostraCartaoSalvo(CardLoginSaveModel cartao) {
		cardNumberSelected = cartao.getCardNumber();
		txtErro.setVisibility(View.GONE);
		new CartaoSelecionado(this, getResources(), cartao);
	}

	private void mostraNovoCartao(boolean hasSavedCards) {
		activityLoginLogined.setVisibility(View.GONE);
		imageLogoNoAccount.setVisibility(View.VISIBLE);
		linearNoAccount.setVisibility(View.VISIBLE);
		txtCartoesSalvos.setVisibility(hasSavedCards ? View.VISIBLE : View.GONE);
		txtErro.setVisibility(View.GONE);
		login_et_passworld = (EditTextPassword) findViewById(R.id.login_et_senha);
		login_bt_acessar = (Button) findViewById(R.id.login_btn_acessar);
	}

	private void validaCartao(String numeroCartao) {
		if (ApplicationGeral.getInstance().isCredicard()) {
			new LoginActivity$validaCartaoCredicard(this).execute(numeroCartao);
		} else if (ApplicationGeral.getInstance().isHipercard()) {
			new LoginActivity$validaCartaoHipercard(this).execute(numeroCartao);
		} else {
			new LoginActivity$validaCartaoNorlevik(this).execute(numeroCartao);
		}
	}

	private void acessar() {
		if (isNewCard() && !mLoginUtils.isCardValid(editTextAnimationHint_NumeroCartao.editText.getEditableText().toString())) {
			showErrorMessageAndHideSoftInputView(getString(R.string.cartao_invalido));
			return;
		}
		new LoginActivity$RequisitaCartao(this, getApplicationContext()).execute();
	}

	/**
	 * Posts the card and password to the middleware's "Login" operation. The reply is the menu JSON
	 * of a good login, or the page RequisitaCartao reads a refusal from. The feature toggles
	 * (MobileAdm) are read from the same middleware with it.
	 */
	String doMiddlewareLogin() throws IOException {
		String deviceId = Utilities.getDeviceID(getApplicationContext());
		String senha = login_et_passworld.editText.getEditableText().toString();
		String json = String.format("{\"deviceId\":\"%s\",\"userId\":\"%s\",\"numeroCartao\":\"%s\",\"senha\":\"%s\",\"infoAplicativo\":\"%s\"}",
				deviceId, getUserID(), numeroCartaoCompleto, senha, AppConfig.getNsaCode());
		Configuration.setServer(AppConfig.getServiceUrl());
		ApplicationGeral.serviceSessionCalled();
		RequestProperties properties = new RequestProperties(json, "Login", AppConfig.getUserAgent());
		String resposta = new CryptoHandler(properties, getUserID(), "Login").getData();
		AppConfig.setMobileAdm(gson.fromJson(Utils.getMobileADM(deviceId, getUserID(), "MOBILE_ADM"), MobileAdm.class));
		return resposta;
	}

	/**
	 * The card number as shown: the saved card's while its panel is visible, otherwise the typed
	 * one, with its spaces.
	 */
	private String getNumeroCartaoComEspacos() {
		if (activityLoginLogined.getVisibility() == View.VISIBLE) {
			return cardNumberSelected;
		}
		return editTextAnimationHint_NumeroCartao.editText.getEditableText().toString();
	}

	String getNumeroCartao() {
		return getNumeroCartaoComEspacos().replaceAll(" ", "");
	}

	/**
	 * The user id the middleware takes before the login ends: the last four digits of the card,
	 * the same value getFinalCartaoLogado gives afterwards.
	 */
	public String getUserID() {
		return mLoginUtils.getFinalCard(getNumeroCartaoComEspacos());
	}

	public View getActivityLoginLogined() {
		return activityLoginLogined;
	}

	public View getImageLogoNoAccount() {
		return imageLogoNoAccount;
	}

	public View getLinearNoAccount() {
		return linearNoAccount;
	}

	public boolean isNewCard() {
		return activityLoginLogined.getVisibility() != View.VISIBLE;
	}

	void executaLoginNormal(LoginActivity$RequisitaCartaoResponse response) {
		Utils.setNumeroAcesso(this, Utils.getNumeroAcesso(this) + 1);
		if (response.redirectToConfirmacaoCompra) {
			Intent intent = new Intent(this, ConfirmacaoCompraActivity.class);
			intent.putExtra("tagConfirmacao", "CONFIRMACAO_PUSH");
			startActivity(intent);
		} else if (getCallingActivity() != null) {
			// Screens that asked for a login get it back as RESULT_OK.
			setResult(RESULT_OK, getIntent());
		} else {
			startActivity(new Intent(this, TimeLineActivity.class));
		}
		finish();
	}

	/**
	 * An additional card asked for the iToken, which only the holder may install: it logs in
	 * normally.
	 */
	void executaLoginNormalTokenNaoPermitido() {
		executaLoginNormal(new LoginActivity$RequisitaCartaoResponse());
	}

	void showErrorDialog(String mensagem) {
		new AlertDialog.Builder(this)
				.setTitle(AppConfig.getBrandNameRes())
				.setMessage(mensagem)
				.setPositiveButton(R.string.ok, null)
				.show();
	}

	void showErrorMessageAndHideSoftInputView(String mensagem) {
		txtErro.setText(mensagem);
		txtErro.setVisibility(View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	void showKeyBoardFor(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * A card of another brand or an unknown card: the typed number is cleared for a new one.
	 */
	void cartaoInvalido() {
		editTextAnimationHint_NumeroCartao.setText("");
		editTextAnimationHint_NumeroCartao.editText.requestFocus();
	}

	void showProgressBarAndDisableControls() {
		txtErro.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		login_bt_acessar.setEnabled(false);
		login_et_passworld.setEnabled(false);
		editTextAnimationHint_NumeroCartao.setEnabled(false);
	}

	void hideProgressBarAndEnableControls() {
		progressBar.setVisibility(View.GONE);
		login_bt_acessar.setEnabled(true);
		login_et_passworld.setEnabled(true);
		editTextAnimationHint_NumeroCartao.setEnabled(true);
	}

	void alertaConexaoFraca() {
		DialogUtis.alertDialog(this, R.string.erro_conex_o_com_a_internet, android.R.string.ok);
	}
}
