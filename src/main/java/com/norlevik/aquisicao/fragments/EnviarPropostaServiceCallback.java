/*
 * Handles the reply to the proposal submission. PropostaParseManager sorts the response into OK,
 * business error or any other result. On OK, the parsed due days, SMS alert, overlimit and
 * protected-card values are copied into the session and the flow moves to the fragment's next
 * step. A business error shows a connection-lost message and stays on this step, and any other
 * result goes to the error page. Every branch hides the progress shown in onPreExecute and clears
 * flagLocation.
 */
package com.norlevik.aquisicao.fragments;

import android.util.Log;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.managers.PropostaParseManager;
import com.norlevik.aquisicao.managers.PropostaParseManager.ParserType;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.sync.ServicesCallBack;

class EnviarPropostaServiceCallback implements ServicesCallBack {
	final AquisicaoInformacoesEnderecoFragment fragment;

	EnviarPropostaServiceCallback(
			AquisicaoInformacoesEnderecoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPostExecute(String json) {

		Log.d(fragment.TAG, this.getClass().getSimpleName() + " onPostExecute: ");

		PropostaParseManager propostaParseManager = new PropostaParseManager();
		// The parser instance keeps the parsed values, so the getters below must be read from this
		// same instance.
		ParserType propostaModalParser = propostaParseManager.parse(json);
		if (PropostaParseManager.ParserType.OK
				.equals(propostaModalParser)) {

			AquisicaoSessaoModel sessaoModel = fragment.callback
					.sessaoModel();
			sessaoModel.setDiasVencimento(propostaParseManager
					.getDiasVencimento());
			sessaoModel.setAvisoSMS(propostaParseManager.getAvisoSms());
			sessaoModel.setOverlimit(propostaParseManager
					.getOverLimit());
			sessaoModel.setCartaoProtegido(propostaParseManager
					.getCartaoProtegido());

			DialogUtis.hideProgress(fragment.getActivity());
			fragment.flagLocation = false;
			fragment.callback.nextStep(fragment.next());
		} else if (PropostaParseManager.ParserType.BUSSINESS_ERROR
				.equals(propostaModalParser)) {
			DialogUtis.hideProgress(fragment.getActivity());
			fragment.flagLocation = false;
			fragment.callback
					.showErrorMessage(R.string.conexao_perdida);
		} else {
			DialogUtis.hideProgress(fragment.getActivity());
			fragment.flagLocation = false;
			fragment.callback
					.nextStep(AquisicaoSteps.ERROR_PAGE);
		}
	}

	@Override
	public void onPreExecute() {
		fragment.callback.hiddenErrorMessage();
		DialogUtis.showProgress(fragment.getActivity());
	}
}
