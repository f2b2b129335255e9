/*
 * Collects the invoice due day for the acquisition flow. onViewCreated fills a spinner with the
 * days held by the shared session model, restores any earlier choice and wires the continue
 * button. On click, the listener refuses an empty selection. Otherwise it writes the chosen text
 * back into the session model and asks the callback to move to the step returned by next(). back()
 * and next() are fixed to INICIAR and CONFIGURACOES.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.component.SpinnerAnimationHint;
import com.norlevik.component.SpinnerOptions;

import java.util.List;

public class AquisicaoDataVencimentoFragment extends AquisicaoBaseFragment {

	SpinnerAnimationHint dataVencSpinner;

	/**
	 * Reads the session model through the callback on every call, so the fragment keeps no copy of
	 * its own and always sees the shared state.
	 */
	private AquisicaoSessaoModel getSessaoModel() {
		return callback.sessaoModel();
	}

	private void setDataInComponent() {
		String text = getSessaoModel()
				.getDiaVencimentoSelecionado();
		
		// A null or empty stored day leaves the spinner on its hint instead of writing a blank
		// text into it.
		if(!TextUtils.isEmpty(text)){
			dataVencSpinner.setText(text);
		}
	}

	final void setDataInModel() {
		String data = dataVencSpinner.getText();
		getSessaoModel().setDiaVencimentoSelecionado(data);
	}

	@Override
	public AquisicaoSteps back() {
		return AquisicaoSteps.INICIAR;
	}

	@Override
	public AquisicaoSteps next() {
		return AquisicaoSteps.CONFIGURACOES;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_aquisicao_data_vencimento, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		dataVencSpinner = (SpinnerAnimationHint) view
				.findViewById(R.id.aquisicao_spinner_data_venc_id);

		SpinnerOptions options = new SpinnerOptions();

		List<String> datas = callback.sessaoModel().getDiasVencimento();

		// Converts the list to an array in the same order, so the spinner lists the days as the
		// session model holds them.
		options.setItems(datas.toArray(new String[datas.size()]));

		dataVencSpinner.showOptions(getActivity().getString(R.string.selecione),
																				options);
		Button button = (Button) view.findViewById(R.id.button_continuar_id);
		button.setOnClickListener(new NextClickListener(this));

		// The button is always enabled; the empty-selection check happens in NextClickListener
		// instead.
		button.setEnabled(true);

		// Runs after showOptions so that a day already chosen earlier in the session replaces the
		// hint once the options exist.
		setDataInComponent();
	}

	static class NextClickListener implements View.OnClickListener {
		final AquisicaoDataVencimentoFragment fragment;

		NextClickListener(AquisicaoDataVencimentoFragment fragment) {
			this.fragment = fragment;
		}
		
		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(fragment.dataVencSpinner.getText())) {
				fragment.dataVencSpinner.setError(fragment.getString(R.string.campo_obrigatorio));
			} else {
				// Saving before nextStep lets the following step read the chosen day from the
				// session model.
				fragment.setDataInModel();
				fragment.callback.nextStep(fragment.next());
			}
		}
	}
}
