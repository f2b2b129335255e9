/*
 * Runs the card-and-password login off the UI thread and reports the outcome back to
 * LoginActivity, whose fields it reads and writes throughout. onPreExecute locks the form.
 * doInBackground either stops early for a number the card-list check already rejected, or calls
 * the middleware login, parses the returned page, stores the menu and card data, and condenses the
 * page into a RequisitaCartaoResponse. onPostExecute unlocks the form and, from that response,
 * either shows the error text or hands off to token login, the token-not-allowed path or normal
 * login. Since the background step writes activity.logResponse, activity.mlh and static
 * LoginActivity state, the UI step depends on them being set first.
 */
package com.norlevik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.logging.AppLogger;
import com.norlevik.activity.token.TokenFlow;
import com.norlevik.remote.GcmRegisterTask;
import com.norlevik.helpers.MenuCartaoLinkHelper;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.tutorial.activity.TutorialHelper;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.MensagemErro;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class LoginActivity$RequisitaCartao extends AsyncTask<Void, Void, LoginActivity$RequisitaCartaoResponse>
{
	/**
	 * Device status code for an active app token; compared with the menu's statusDispositivo both
	 * when deciding the purchase redirect and when saving the token seed.
	 */
	private static final String STATUS_ITOKEN_OK = "01";
	final LoginActivity activity;
	/**
	 * Kept for the push registration task and the login analytics event.
	 */
	Context context;

	public LoginActivity$RequisitaCartao(LoginActivity activity, Context context){
		this.activity = activity;
		AppLogger.log(LoginActivity.TAG," RequisitaCartao(Context context)");
		this.context = context;
	}

	/**
	 * Turns activity.logResponse into the result for onPostExecute. Authenticated needs a non-null
	 * page that has neither the 'autenticado = N' marker nor, once the HTML is rendered to text,
	 * the session-ended notice. A null page (cleared before the request and left null if it
	 * failed) yields all-false flags and no error text.
	 */
	private LoginActivity$RequisitaCartaoResponse buildRequisitaCartaoResponse() {
		LoginActivity$RequisitaCartaoResponse response = new LoginActivity$RequisitaCartaoResponse();
		
		response.autenticado = activity.logResponse != null && ! activity.logResponse.contains("var autenticado = 'N'")
				&& ! Html.fromHtml(activity.logResponse).toString().contains("Sessão Finalizada");
		if (activity.logResponse != null) {
			if (response.autenticado) {
				// The previous entry time is read before it is overwritten with now, so
				// LoginActivity.lastTime holds the login before this one.
				String lastTimeEnter = Utils.getLastTimeEnter(activity.getApplicationContext());
				LoginActivity.lastTime = lastTimeEnter;
				Utils.setLastTimeEnter(activity.getApplicationContext());
				response.loginToToken = activity.isLoginToToken;
				// Relies on activity.mlh and activity.sLogin already set by the success path in
				// doInBackground.
				response.redirectToConfirmacaoCompra = isRedirectToConfirmacaoCompra(response);
			} else {
				populateErrorInformation(response);
			}
		}
		return response; 
	}
	
	private void executaLoginToken(MenuLinkHelper mlh) {
		
		 AppLogger.log(LoginActivity.TAG, " "+"RequisitaCartao executaLoginToken(MenuLinkHelper mlh) ");
		 
		 new TokenFlow(activity, mlh, activity.isLoginToToken).execute();
	 }
	
	/**
	 * True only for a normal (non-token) login by a logged-in user when a purchase id is stored
	 * under 'referida_id', the device status is the active-token code and the id is longer than
	 * six characters: '1234567' qualifies, '123456' does not. Any failed check falls through to
	 * false.
	 */
	private boolean isRedirectToConfirmacaoCompra(final LoginActivity$RequisitaCartaoResponse response) {
		final String compraIdentificador = "referida_id";
		int TAMANHO_MIN_CHK_COMPRA = 6;
		if (! response.loginToToken) {
			
			if (Utils.isLogado(activity.sLogin)) {
				
				String idcompra = PrefUtils.getString(activity.getBaseContext(), compraIdentificador);
				
				
				if (idcompra != null && !idcompra.equals("")) {
					if (activity.mlh.statusDispositivo.equals(STATUS_ITOKEN_OK)) {
						if (idcompra.length() > TAMANHO_MIN_CHK_COMPRA) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Fills the error fields from the failure page. A page naming a nonexistent card only sets
	 * cartaoInvalido; otherwise the text after the first element with class Texto is taken, its
	 * tags and &nbsp; are removed, and entities are decoded.
	 */
	private void populateErrorInformation(final LoginActivity$RequisitaCartaoResponse response) {
		if(activity.logResponse.contains("CARTAO NAO EXISTENTE")){
			response.cartaoInvalido = true;
		}else{
			
			// Splitting on the Texto opening tag plus any tags right after it leaves the message
			// in piece 1: '<td class="Texto"><b>Senha inválida</b>' splits into '<td ' and 'Senha
			// inválida</b>'. With no such element there is no piece 1 and the text is empty.
			String[] partesTexto = activity.logResponse.split("class=\"Texto\">(<[^>]*>)*");
			String textoNotFiltered = partesTexto.length > 1 ? partesTexto[1] : "";
			
			String texto = textoNotFiltered.replaceAll("(<[^>]*>)*", "").replaceAll("&nbsp;", "").trim();
			
			if(texto.contains("6 dígitos do seu cartão de crédito")){
				// Drops the six-digit alternative from the server's prompt, turning 'ou 6 dígitos
				// do seu cartão de crédito' into 'dígitos,'.
				texto = texto.replaceFirst("ou 6 dígitos do seu cartão de crédito", "dígitos,");
			}
			
			response.textoErro = Html.fromHtml(texto).toString();
			// Matched on the tag-free text; the flag later makes showErrorCartao recolor the
			// password field.
			if(texto.contains("Senha suspensa") || texto.contains("Senha inválida") || texto.contains("digitada incorretamente.")){
				response.passwordError = true;
			}
		}
	} 
	
	/**
	 * Runs on the background thread after a page without the failure markers. It parses the page
	 * as the menu, publishes it through the login singleton, registers for push on the Norlevik
	 * flavor, stores the encrypted card number, flags additional cards, installs the token seed
	 * when allowed, and picks the selected card before saving the card login. numeroCartao is the
	 * number as read, spaces included.
	 */
	private void requisitaCartaoDoInBackgroundSuccess(String numeroCartao) {
		activity.mlh = activity.gson.fromJson(activity.logResponse, MenuLinkHelper.class);

		activity.sLogin = SingletonLogin.getInstance();
		activity.sLogin.setMenu(activity.mlh);

		if (ApplicationGeral.getInstance().isNorlevik()) {
			String senha = activity.login_et_passworld.editText.getEditableText().toString();
			new GcmRegisterTask(context).execute(new String[]{senha, activity.getUserID(), activity.numeroCartaoCompleto});
		}

		Utils.saveEncryptedDataToFile(activity.getBaseContext(), activity.fDadosLogin, activity.numeroCartaoCompleto);

		if (!activity.mlh.isTitular()) {
			activity.sLogin.setCartaoAdicional(Boolean.TRUE);
		}

		// The seed is written only with an active-token status and a seed of at least 16
		// characters.
		if (STATUS_ITOKEN_OK.equals(activity.sLogin.getMenu().statusDispositivo)
				&& activity.mlh.semente.length() > 15) {
			AppLogger.info("NORLEVIK", "Forçando instalação do token aplicativo.");
			Utils.gravaSemente(activity, activity.mlh);
		}

		selecionarIndiceEFinalCartao();

		LoginActivity.mLoginUtils.saveCardLogin(activity.mlh, numeroCartao);
	}

	/**
	 * Parses the same page a second time as the card list and records the selected card and its
	 * final digits in LoginActivity's static state.
	 */
	private void selecionarIndiceEFinalCartao() {
		LoginActivity.setMclh(activity.gson.fromJson(activity.logResponse, MenuCartaoLinkHelper.class));

		Utils.retirarNullDeOccurs(LoginActivity.mclh);

		try {

			if (LoginActivity.mclh.dadosCartao != null && LoginActivity.mclh.dadosCartao.CartaoSelecionado != null) {

				// CartaoSelecionado is one-based: '2' selects Occurs.get(1), and the final digits
				// are set only if the list has at least two entries.
				LoginActivity.setIndiceCartaoSelecionado(Integer.parseInt(LoginActivity.mclh.dadosCartao.CartaoSelecionado));

				if (LoginActivity.mclh.dadosCartao.Occurs != null
						&& LoginActivity.mclh.dadosCartao.Occurs.size() > (LoginActivity.indiceCartaoSelecionado - 1)) {

					LoginActivity.setFinalCartaoLogado(LoginActivity.mclh.dadosCartao.Occurs.get(LoginActivity.indiceCartaoSelecionado - 1).NroFinalCartao);
				}
			} else {
				// Without a selection the first card is assumed; a non-numeric value falls back
				// the same way in the catch below.
				LoginActivity.setIndiceCartaoSelecionado(1);
			}

		} catch (NumberFormatException e) {
			TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha", e);
			LoginActivity.setIndiceCartaoSelecionado(1);
		} catch (JsonSyntaxException e) {
			TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha", e);
			Intent intent = activity.getIntent();
			activity.setResult(LoginActivity.RESULT_CANCELED, intent);
		} catch (Exception e) {
			ErrorLogger.logError(activity.getNumeroCartao(), "Erro ao passar pelo metodo executaLoginNormal ", e);
			TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha", e);
		}
	}

	/**
	 * Shows the exception message (empty when there is no exception) in a generic alert and hides
	 * the progress dialog.
	 */
	private void setErro(Exception e) {
		MensagemErro mErro = new MensagemErro();
		mErro.setErroMsg(e != null ? e.getMessage() : "");
		Utils.showAlertaGenerico(activity, mErro);
		DialogUtis.hideProgress(activity);
	}

	/**
	 * Runs on the UI thread from onPostExecute. Suspended-password and cancelled-card messages
	 * also get a modal dialog, posted 500 ms later on that thread; the password field is recolored
	 * whenever the page was a password error, whatever the message.
	 */
	private void showErrorCartao(final LoginActivity$RequisitaCartaoResponse response, final String errorMessageToShow) {
		if (errorMessageToShow != null 
				&& (errorMessageToShow.contains("Senha suspensa") || errorMessageToShow.contains("Cartão cancelado"))) {
			final long ONE_HALF_SECOND_TO_POST_DELAYED = 500;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					activity.showErrorDialog(errorMessageToShow);
				}
			}, ONE_HALF_SECOND_TO_POST_DELAYED);
		}

		if (response.passwordError) {
			activity.login_et_passworld.applyColor();
		}
	}
	
	@Override
	protected LoginActivity$RequisitaCartaoResponse doInBackground(Void... args) {

		String numeroCartaoSelecionado = "";
		// The card number comes from the remembered-card view when it is visible, otherwise from
		// the typed field.
		if (activity.activityLoginLogined.getVisibility() == View.VISIBLE) {
			numeroCartaoSelecionado = activity.cardNumberSelected;
		} else {
			numeroCartaoSelecionado = activity.editTextAnimationHint_NumeroCartao.editText.getEditableText().toString();
		}

		// Spaces are stripped before comparing and storing: '1234 5678' becomes '12345678'.
		String numeroCartao = numeroCartaoSelecionado.replaceAll(" ", "");
		activity.numeroCartaoCompleto = numeroCartao;

		// A pair from the card-list check for this same number holding false means it was already
		// rejected, so no login request is made.
		boolean cartaoJaRejeitado = activity.lastValidatedCardResult != null
				&& activity.lastValidatedCardResult.first.equals(activity.numeroCartaoCompleto)
				&& ! activity.lastValidatedCardResult.second;
		
		LoginActivity$RequisitaCartaoResponse response;

		if (cartaoJaRejeitado) {
			response = new LoginActivity$RequisitaCartaoResponse();
			// The flavor checks run in order and each match overwrites the text, so the last
			// matching flavor's message wins.
			response.textoErro = activity.getString(R.string.cartao_invalido);
			response.cartaoInvalido = true;
			if (ApplicationGeral.getInstance().isNorlevik()) {
				response.textoErro = activity.getString(R.string.apenas_para_norlevik);
			}
			if (ApplicationGeral.getInstance().isCredicard()) {
				response.textoErro = activity.getString(R.string.apenas_para_credicard);
			}
			if (ApplicationGeral.getInstance().isHipercard()) {
				response.textoErro = activity.getString(R.string.apenas_para_hipercard);
			}
		} else {
			// Cleared first so a failed request leaves null, which buildRequisitaCartaoResponse
			// reads as not authenticated.
			activity.logResponse = null;
			try {
				activity.logResponse = activity.doMiddlewareLogin();
				String textoResposta = Html.fromHtml(activity.logResponse).toString();
				if (textoResposta.contains("Sessão Finalizada")) {
					// Session-ended page: the dialog has to be shown on the UI thread, and the
					// built response is then unauthenticated with the page's error text.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.showErrorDialog("Por favor, tente novamente mais tarde.");
						}
					});
				} else if (activity.logResponse.contains("var autenticado = 'N'")) {
					// Rejected credentials mark the activity result as cancelled; the error text
					// comes later from buildRequisitaCartaoResponse.
					Intent intent = activity.getIntent();
					activity.setResult(LoginActivity.RESULT_CANCELED, intent);
				} else {
					// Passes the number as read, spaces kept, not the stripped one.
					requisitaCartaoDoInBackgroundSuccess(numeroCartaoSelecionado);
				}
			} catch (IOException e) {
				AppLogger.log(LoginActivity.TAG, e.getMessage(), e);
				setErro(e);
			} catch (Exception e) {
				ErrorLogger.logError(activity.getNumeroCartao(), "Erro ao processar o login", e);
				TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha", e);
				setErro(e);
			}
			// Built whatever happened above, from whatever logResponse now holds.
			response = buildRequisitaCartaoResponse();
		}

		return response;
	}

	/**
	 * Unlocks the form first, then either reports the failure or starts the next login step. Any
	 * exception here ends in a weak-connection alert when offline, or a generic empty alert
	 * otherwise.
	 */
	@Override
	protected void onPostExecute(final LoginActivity$RequisitaCartaoResponse response) {
		
		activity.hideProgressBarAndEnableControls();
		
		try {
			if (! response.autenticado) {
				String errorMessageToShow;
				
				if (response.cartaoInvalido) {
					// Falls back to the generic invalid-card text when none was set, as after the
					// nonexistent-card page.
					errorMessageToShow = response.textoErro != null ? response.textoErro : activity.getString(R.string.cartao_invalido);
					
					activity.showErrorMessageAndHideSoftInputView(errorMessageToShow);
					
					final long ONE_HALF_SECOND_TO_POST_DELAYED = 500;
					// activity.cartaoInvalido() runs 500 ms after the message is shown.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							activity.cartaoInvalido();
						}
					}, ONE_HALF_SECOND_TO_POST_DELAYED);
				} else {
					errorMessageToShow = response.textoErro;
					activity.showErrorMessageAndHideSoftInputView(errorMessageToShow);
					
					showErrorCartao(response, errorMessageToShow);
				}
				
				// The password is cleared on every failure, and the failure is tracked with the
				// shown message.
				activity.login_et_passworld.editText.setText("");
				
				Map<String,Object> er = new HashMap<String, Object>();
				er.put("lg.errorloginevent", 1);
				er.put("lg.nameerrorlogin",errorMessageToShow);
				TrackerUtil.registerAction(activity, "Login > Acessar", er );

			} else {
				TrackerUtil.registerConversion(activity, R.string.adwords_timeline_id, true);
				
				FacebookUtils.logEvent("Login",
						context);
				
				TutorialHelper.trackEvent(activity.getString(R.string.adjust_login));
				
				// Token login is taken only for holders; an additional card, flagged during the
				// background step, goes to the token-not-allowed path.
				if (response.loginToToken) {
					if (activity.sLogin.isCartaoAdicional()) {
						activity.executaLoginNormalTokenNaoPermitido();
					} else {
						executaLoginToken(activity.mlh);
					}
				} else {
					// The response carries redirectToConfirmacaoCompra for the normal login.
					activity.executaLoginNormal(response);
				}
				
				TrackerUtil.registerAction(activity, "Login > Acessar" );
			}
			DialogUtis.hideProgress(activity);
		} catch (Exception e) {
			ErrorLogger.logError(activity.getNumeroCartao(), "Erro ao terminar a execucao da AsyncTask RequisitaCartao", e);
			TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha", e);
			if (!Utils.isOnline(activity.getApplicationContext())) {
				activity.alertaConexaoFraca();
			} else {
				MensagemErro mErro = new MensagemErro();
				mErro.setErroMsg("");
				Utils.showAlertaGenerico(activity, mErro);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppLogger.log(LoginActivity.TAG, " "+"RequisitaCartao onPreExecute() ");
		// Paired with hideProgressBarAndEnableControls at the start of onPostExecute.
		activity.showProgressBarAndDisableControls();
	}
}
