/*
 * Handles the continue button. Once the fields pass validation, it builds a proposal JSON from the
 * session's address and personal data and sends it, with the selected acquisition id, through
 * AquisicaoSyncManager. EnviarPropostaServiceCallback handles the reply. Without connectivity it
 * shows a weak-network alert and sends nothing.
 */
package com.norlevik.aquisicao.fragments;

import android.view.View;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.managers.PropostaToJsonBuilder;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.DadosPessoaisModel;
import com.norlevik.aquisicao.model.EnderecoModel;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;

class EnderecoContinuarClickListener implements View.OnClickListener {
	final AquisicaoInformacoesEnderecoFragment fragment;

	EnderecoContinuarClickListener(AquisicaoInformacoesEnderecoFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Reads both models from the session, so the address must already be saved there.
	 */
	private String createDadosPropostaJson() {
		AquisicaoSessaoModel sessaoModel = fragment.callback.sessaoModel();
		DadosPessoaisModel dadosPessoaisModel = sessaoModel.getDadosPessoais();
		EnderecoModel enderecoModel = sessaoModel.getEndereco();

		PropostaToJsonBuilder propostaToJsonBuilder = new PropostaToJsonBuilder();
		String dadosPropostaJson = propostaToJsonBuilder.comEndereco(enderecoModel)
				.comDadosPessoais(dadosPessoaisModel).build();
		return dadosPropostaJson;
	}

	private String extractIdAquisicao() {
		return fragment.callback.sessaoModel().getSolicitacaoSelecionada()
				.getId_aquisicao();
	}

	@Override
	public void onClick(View v) {

		if (fragment.validarCamposSalvar()) {
			// Stores the field snapshot in the session before createDadosPropostaJson reads it
			// back.
			fragment.setDataInModel();
			String jsonParams = createDadosPropostaJson();
			String idAquisicao = extractIdAquisicao();

			// Checked only after validation, so a missing network is reported only when the form
			// is complete.
			if (Utils.isConnected(fragment.getActivity())) {
				EnviarPropostaServiceCallback enviarPropostaServiceCallback = new EnviarPropostaServiceCallback(
						fragment);
				AquisicaoSyncManager.enviarProposta(
						enviarPropostaServiceCallback, idAquisicao, jsonParams);
			} else {
				DialogUtis.alertDialog(fragment.getActivity(),
						R.string.rede_weak, R.string.ok_entendi);
			}
		}
	}
}
