/*
 * Lets the applicant pick an identity document from three options or skip the step. All three
 * option layouts use ContinuarListener, which reads the document type from the clicked view's tag,
 * saves it in the session model and moves to DOCUMENTO_SELECIONADO_JUMIO. The underlined skip text
 * goes straight to DADOS_PESSOAIS without saving a type. Because the destination is chosen per
 * click, next() has no single answer here and throws.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.utils.StringUtils;

public class AquisicaoSelecaoDocumentoJumioFragment extends AquisicaoBaseFragment {

	@Override
	public AquisicaoSteps back() {
		
		// With exactly one request in the session model, going back lands on CPF; with any other
		// count, for example 0 or 3, it lands on ESCOLHER_CARTAO.
		if(callback.sessaoModel().getSolicitacoes().size() == 1)
		{
			return AquisicaoSteps.CPF;
		}
		else
		{
			return AquisicaoSteps.ESCOLHER_CARTAO;
		}
	}
	
	@Override
	public AquisicaoSteps next() {
		// Callers must not rely on next() for this fragment; the listeners below pass their target
		// steps directly to nextStep.
		throw new IllegalAccessError("nao e possivel definir o proximo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_aquisicao_selecao_documentos_jumio, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Each layout gets its own listener instance, but all three behave the same. They differ
		// only by the tag set on the layout, which must be non-null, or getTag().toString() fails.
		LinearLayout cnh = (LinearLayout) view.findViewById(R.id.aquisicao_documento_selecao_jumio_linear_cnh);
		cnh.setOnClickListener(new ContinuarListener(this));
		
		LinearLayout rg = (LinearLayout) view.findViewById(R.id.aquisicao_documento_selecao_jumio_linear_rg);
		rg.setOnClickListener(new ContinuarListener(this));
		
		LinearLayout rne = (LinearLayout) view.findViewById(R.id.aquisicao_documento_selecao_jumio_linear_rne);
		rne.setOnClickListener(new ContinuarListener(this));

		TextView textView = (TextView) view.findViewById(R.id.aquisicao_documento_selecao_jumio_pular_etapa_id);
		// Wraps the skip label in an underline span so that it reads as a link.
		textView.setText(StringUtils.toTextUnderlineSpan(getActivity().getString(R.string.pular_essa_etapa)));
		
		textView.setOnClickListener(new PularListener(this));
	}

	static class ContinuarListener implements View.OnClickListener {
		final AquisicaoSelecaoDocumentoJumioFragment fragment;

		ContinuarListener(AquisicaoSelecaoDocumentoJumioFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// the clicked layout's tag identifies the chosen document type
			fragment.callback.sessaoModel().setDocumentoSelecionadoJumio(
					v.getTag().toString());
			// The next step can read the chosen type because it was stored in the session model
			// just above.
			fragment.callback.nextStep(AquisicaoSteps.DOCUMENTO_SELECIONADO_JUMIO);
		}

	}

	static class PularListener implements View.OnClickListener {
		final AquisicaoSelecaoDocumentoJumioFragment fragment;

		PularListener(AquisicaoSelecaoDocumentoJumioFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Skipping leaves the session's selected document type as it was.
			fragment.callback.nextStep(AquisicaoSteps.DADOS_PESSOAIS);
		}
	}
}
