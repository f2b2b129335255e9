/*
 * Handles the postal-code lookup service. onPreExecute switches the lookup watcher off and shows
 * progress. onPostExecute parses the JSON "endereco" object into a fresh address model and pushes
 * it into the form, showing a not-found error on any exception. The finally block turns both
 * watchers back on, hides progress and clears flagLocation whether or not parsing worked.
 */
package com.norlevik.aquisicao.fragments;

import android.util.Log;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.EnderecoModel;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;

import org.json.JSONObject;

class ConsultarCEPServiceCallback implements ServicesCallBack {
	final AquisicaoInformacoesEnderecoFragment fragment;

	ConsultarCEPServiceCallback(AquisicaoInformacoesEnderecoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(String response) {
		try {
			fragment.callback.hiddenErrorMessage();
			Log.d(fragment.TAG, "json response CEP service: " + response);
			EnderecoModel enderecoModel = fragment.getNovoEnderecoModel();
			// Expects the keys rua, bairro, cep, cidade and estado; a missing key throws, and the
			// catch below shows the error.
			JSONObject jsonEndereco = new JSONObject(response)
					.getJSONObject("endereco");
			enderecoModel.setLogradouro(jsonEndereco.getString("rua"));
			enderecoModel.setBairro(jsonEndereco.getString("bairro"));
			String cep = jsonEndereco.getString("cep");
			cep = fragment.formatCep(cep);
			// Same blanking rule as the geocoder path: five or fewer digits leave the CEP empty.
			cep = cep.length() <= 6 ? "" : cep;
			enderecoModel.setCep(cep);
			enderecoModel.setCidade(jsonEndereco.getString("cidade"));
			enderecoModel.setUf(jsonEndereco.getString("estado"));
			// The mask is switched off so that writing the formatted CEP is not masked again;
			// finally switches it back on.
			fragment.mascaraCep.off();
			fragment.setDataInComponent(enderecoModel);

		} catch (Exception e) {
			fragment.callback.showErrorMessage(R.string.cep_nao_encontrado);
			Log.d(fragment.TAG, e.getMessage(), e);
		} finally {
			fragment.mascaraCep.on();
			fragment.findAddressByCEPTextWatcher.on();
			DialogUtis.hideProgress(fragment.getActivity());
			fragment.flagLocation = false;
		}
	}

	@Override
	public void onPreExecute() {
		fragment.findAddressByCEPTextWatcher.off();
		fragment.callback.hiddenErrorMessage();
		DialogUtis.showProgress(fragment.getActivity());
	}
}
