/*
 * Checks off the UI thread whether a card may be used: it fetches four card lists for the current
 * device and user through Utils.getMobileADM and rejects the card if its prefix appears in any of
 * them. onPreExecute shows progress, doInBackground returns the verdict, and onPostExecute hides
 * progress and either focuses the password field or shows an error and clears the card field.
 */
package com.norlevik.pecaja.fragments;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;
import com.daldadex.logging.ErrorLogger;
import com.daldadex.security.Utilities;
import com.norlevik.activity.R;
import com.norlevik.utils.Utils;

import java.io.IOException;

class ValidaCartaoNorlevikTask extends AsyncTask<String, String, Boolean>{
	
    final PecaJaIdentificacaoFragment fragment;

    ValidaCartaoNorlevikTask(PecaJaIdentificacaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(String ... cartao) {
        try {
            // If getActivity() returns null here, the NullPointerException falls into the generic
            // catch and the card is rejected.
            String deviceId = Utilities.getDeviceID(this.fragment.getActivity().getApplicationContext());
            String userId = this.fragment.getUserID();
            // A null list imposes no restriction. A non-null list is matched with contains, so the
            // prefix is found anywhere in the text, e.g. "411111" matches "400000,411111".
            String listaCartoesCredicard = Utils.getMobileADM(deviceId, userId, "LISTA_CARTOES_CREDICARD");
            String listaCartoesHipercard = Utils.getMobileADM(deviceId, userId, "LISTA_CARTOES_HIPERCARD");
            String listaCartoesPrepago = Utils.getMobileADM(deviceId, userId, "LISTA_CARTOES_PREPAGO");
            String listaCartoesPJ = Utils.getMobileADM(deviceId, userId, "LISTA_CARTOES_PJ");
            // The card is accepted only if its first six digits appear in none of the excluded lists
            boolean valido = (listaCartoesCredicard == null || !listaCartoesCredicard.contains(cartao[0].substring(0, 6)))
            				  && (listaCartoesHipercard == null || !listaCartoesHipercard.contains(cartao[0].substring(0, 6)))
            				  && (listaCartoesPrepago == null || !listaCartoesPrepago.contains(cartao[0].substring(0, 6)))
            				  && (listaCartoesPJ == null || !listaCartoesPJ.contains(cartao[0].substring(0, 6)));
            return valido;
        } catch (IOException e) {
            AppLogger.error(this.fragment.TAG, e.getMessage(), e);
            return false;
        } catch (Exception ex) {
        	// Also rejects a card shorter than six characters, since substring(0, 6) then throws.
        	ErrorLogger.log("Erro ao requisitar serviço valida cartão", ex);
        	return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isNorleVik) {
        this.fragment.hideProgress();
        if (isNorleVik) {
            this.fragment.etSenhaCartao.requestFocus();
        } else {
            this.fragment.callback.showErrorMessage(R.string.apenas_para_norlevik);
            this.fragment.etDigiteOCartao.setText("");
        }
    }

    @Override
    protected void onPreExecute() {
        this.fragment.showProgress();
    }
}
