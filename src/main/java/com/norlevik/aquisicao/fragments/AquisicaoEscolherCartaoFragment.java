/*
 * Shows the cards open to the applicant as a list that EscolherCartaoAdapter builds from the
 * session model's solicitacoes. The adapter reports a tapped card through notifyClick, which
 * stores it as the selected request and advances to the step returned by next(), DADOS_PESSOAIS.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.adapter.EscolherCartaoAdapter;
import com.norlevik.aquisicao.adapter.EscolherCartaoAdapter.ClickCallback;
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;

public class AquisicaoEscolherCartaoFragment extends AquisicaoBaseFragment implements ClickCallback {

	private View initalViews(LayoutInflater inflater, ViewGroup container) {
		View res = inflater.inflate(R.layout.fragment_aquisicao_escolher_cartao, container, false);

		LinearLayout linearLayout = (LinearLayout) res.findViewById(R.id.lista_cartoes_aquisicao_id);

		// Passing this fragment as the ClickCallback routes the adapter's row clicks into
		// notifyClick.
		new EscolherCartaoAdapter(linearLayout, getActivity(), this)
				.build(callback.sessaoModel().getSolicitacoes());

		return res;
	}

	@Override
	public AquisicaoSteps back() {
		return AquisicaoSteps.CPF;
	}

	@Override
	public AquisicaoSteps next() {
		return AquisicaoSteps.DADOS_PESSOAIS;
	}

	@Override
	public void notifyClick(SolicitacaoModel model) {
		// Stores the selection before calling nextStep, so the following step finds it in the
		// session model.
		callback.sessaoModel().setSolicitacaoSelecionada(model);
		callback.nextStep(next());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initalViews(inflater, container);
	}

	/**
	 * Sends the flow to the step returned by back(), which is CPF.
	 */
	static class VoltarLoginListener implements View.OnClickListener {
		final AquisicaoEscolherCartaoFragment fragment;

		VoltarLoginListener(AquisicaoEscolherCartaoFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.callback.nextStep(fragment.back());
		}
	}

}
