/*
 * Accepts a card for the Norlevik flavor only when its first six digits appear in none of four
 * server lists (Credicard, Hipercard, prepaid, PJ), the inverse of the single-list checks. Like
 * them, it reuses the activity's cached pair for the same number and runs the lookup off the UI
 * thread. Afterwards it focuses the password field or shows the Norlevik-only error and marks the
 * card invalid.
 */
package com.norlevik.activity;

import android.os.AsyncTask;
import android.util.Pair;

import com.daldadex.logging.ErrorLogger;
import com.daldadex.logging.AppLogger;
import com.daldadex.security.Utilities;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.io.IOException;

class LoginActivity$validaCartaoNorlevik extends AsyncTask<String, String, Pair<String, Boolean>> {
	final LoginActivity activity;
	/**
	 * Set when any of the four fetches throws IOException; they run in sequence, so the lists
	 * after the failing one are not requested.
	 */
	private boolean falhaDeRede;

	LoginActivity$validaCartaoNorlevik(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DialogUtis.showProgress(activity);
	}

	@Override
	protected Pair<String, Boolean> doInBackground(String... params) {
		String cardNumber = params[0];

		boolean jaVerificadoEncontrado = activity.lastValidatedCardResult != null && activity.lastValidatedCardResult.first.equals(cardNumber);
		Pair<String, Boolean> retorno;

		if (jaVerificadoEncontrado) {
			retorno = activity.lastValidatedCardResult;
		} else {
			try {
				String deviceID = Utilities.getDeviceID(activity.getApplicationContext());
				String userId = activity.getUserID();

				String cartoes_credicard = Utils.getMobileADM(
						deviceID,
						userId,/*Obitem o UserID*/
						"LISTA_CARTOES_CREDICARD");

				String cartoes_hipercard = Utils.getMobileADM(
						deviceID,
						userId,/*Obitem o UserID*/
						"LISTA_CARTOES_HIPERCARD");

				String cartoes_prepago = Utils.getMobileADM(
						deviceID,
						userId,/*Obitem o UserID*/
						"LISTA_CARTOES_PREPAGO");

				String cartoes_PJ = Utils.getMobileADM(
						deviceID,
						userId,/*Obitem o UserID*/
						"LISTA_CARTOES_PJ");

				// Example: prefix '555566' found in the PJ list makes this true, and the card is
				// rejected. When every list comes back null nothing matches, and the card is
				// accepted.
				boolean cartaoEncontrado = (cartoes_credicard != null && cartoes_credicard.contains(cardNumber.substring(0, 6)))
						|| (cartoes_hipercard != null && cartoes_hipercard.contains(cardNumber.substring(0, 6)))
						|| (cartoes_prepago != null && cartoes_prepago.contains(cardNumber.substring(0, 6)))
						|| (cartoes_PJ != null && cartoes_PJ.contains(cardNumber.substring(0, 6)));

				// Acceptance is the absence of the prefix from all four lists.
				if (!cartaoEncontrado) {
					return Pair.create(cardNumber, true);
				}
			} catch (IOException ioe) {
				AppLogger.log(LoginActivity.TAG, ioe.getMessage(), ioe);
				falhaDeRede = true;
			} catch(Exception e) {
				ErrorLogger.logError(activity.getNumeroCartao(), "Erro ao validar cartao", e);
				TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha",e);
			}

			// Reached for a found prefix, a network failure or any other exception, including a
			// number shorter than six characters.
			retorno = Pair.create(cardNumber, false);
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(Pair<String, Boolean> result) {
		super.onPostExecute(result);
		// The pair is stored, unless a list could not be fetched, so that the login task can skip
		// a number already rejected.
		if (!falhaDeRede) {
			activity.lastValidatedCardResult = result;
		}
		DialogUtis.hideProgress(activity);

		boolean cartaoValidado = result.second;
		if (cartaoValidado) {
			activity.login_et_passworld.editText.requestFocus();
			activity.showKeyBoardFor(activity.login_et_passworld.editText);
		} else {
			activity.showErrorMessageAndHideSoftInputView(activity.getString(R.string.apenas_para_norlevik));
			// Shown even after a network failure, since the pair is false then too.
			activity.cartaoInvalido();
		}
	}
}
