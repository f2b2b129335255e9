/*
 * Checks on a background thread whether a card number's first six digits appear in the Hipercard
 * list fetched from the server, reusing the activity's last result when it is for the same number.
 * Afterwards the UI either moves focus to the password field with the keyboard open, or shows the
 * Hipercard-only error and marks the card invalid.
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

class LoginActivity$validaCartaoHipercard extends AsyncTask<String, String, Pair<String, Boolean>> {
	final LoginActivity activity;
	/**
	 * Set when the list fetch throws IOException; read only in onPostExecute to decide caching.
	 */
	private boolean falhaDeRede;

	LoginActivity$validaCartaoHipercard(LoginActivity activity){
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
				String cartoes_hipercard = Utils.getMobileADM(
						Utilities.getDeviceID(activity.getApplicationContext()),
						activity.getUserID(),/*Obitem o UserID*/
						"LISTA_CARTOES_HIPERCARD");

				// Prefix match inside the list text: for '6062821234' the search is for '606282'.
				// A number shorter than six characters throws and is caught below.
				boolean cartaoEncontrado = cartoes_hipercard != null && cartoes_hipercard.contains(cardNumber.substring(0, 6));

				if (cartaoEncontrado) {
					return Pair.create(cardNumber, true);
				}
			} catch (IOException ioe) {
				falhaDeRede = true;
				AppLogger.log(LoginActivity.TAG, ioe.getMessage(), ioe);
			} catch(Exception e) {
				ErrorLogger.logError(activity.getNumeroCartao(), "Erro ao validar cartao", e);
				TrackerUtil.registerException(activity.getApplicationContext(), "Login > NumeroDecartaoeSenha",e);
			}

			// A null list, a missing prefix and any exception all end here as (number, false).
			retorno = Pair.create(cardNumber, false);
		}

		return retorno;
	}

	@Override
	protected void onPostExecute(Pair<String, Boolean> result) {
		super.onPostExecute(result);
		// The pair is stored, unless the list could not be fetched, so that the login task can
		// skip a number already rejected.
		if (!falhaDeRede) {
			activity.lastValidatedCardResult = result;
		}
		DialogUtis.hideProgress(activity);

		boolean cartaoValidado = result.second;
		if (cartaoValidado) {
			activity.login_et_passworld.editText.requestFocus();
			activity.showKeyBoardFor(activity.login_et_passworld.editText);
		} else {
			// Shown even after a network failure, since the pair is false then too.
			activity.showErrorMessageAndHideSoftInputView(activity.getString(R.string.apenas_para_hipercard));
			activity.cartaoInvalido();
		}
	}
}
