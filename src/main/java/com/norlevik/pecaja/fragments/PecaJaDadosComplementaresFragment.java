/*
 * Collects the complementary personal data (occupation, profession, marital status and main
 * income) in the step between identification and address entry. The view is built with spinners
 * filled from the session's occupation and profession lists and from string arrays for marital
 * status, the income field gets an input mask, and any personal data already in the session is
 * restored. Continue runs validation over all four fields and, only when they are valid and the
 * device is online, copies the values into the session's personal data model and asks the host
 * callback for the next step.
 */
package com.norlevik.pecaja.fragments;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.DadosPessoaisModel;
import com.norlevik.aquisicao.model.ocupacao.OcupacaoModel;
import com.norlevik.aquisicao.model.ocupacao.ProfissaoModel;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.SpinnerAnimationHint;
import com.norlevik.component.SpinnerOptions;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;
import com.norlevik.utils.textwatcher.MascaraMoedaReal;

import java.util.Arrays;
import java.util.List;

public class PecaJaDadosComplementaresFragment extends PecaJaBaseFragment {

	private SpinnerAnimationHint spinnerOcupacao;
	private SpinnerAnimationHint spinnerProfissao;
	private SpinnerAnimationHint spinnerEstadoCivil;
	private EditTextAnimationHint editRenda;

	@Override
    public PecaJaSteps next() {
        return PecaJaSteps.AQUISICAO_ENDERECOS;
    }

    @Override
    public PecaJaSteps back() {
        return PecaJaSteps.IDENTIFICACAO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initalViews(inflater, container);
    }

    /**
     * The codes array goes to setLabels and the display-text array to setItems, matching the
     * converters below, where labels hold codes and items hold descriptions.
     */
    private SpinnerOptions getEstadoCivilEntries() {
		SpinnerOptions spinnerOptions = new SpinnerOptions();
		String[] labels = getResources().getStringArray(R.array.estado_civil_cod_array);
		String[] itens = getResources().getStringArray(R.array.estado_civil_label_array);
		spinnerOptions.setLabels(labels);
		spinnerOptions.setItems(itens);
		return spinnerOptions;
	}
    
    private View initalViews(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_peca_ja_dados_complementares, container, false);
        TextView textSaudacao = (TextView)rootView.findViewById(R.id.peca_ja_dados_complementares_saudacao);
        spinnerOcupacao = (SpinnerAnimationHint)rootView.findViewById(R.id.peca_ja_dados_complementares_spinner_ocupacao);
        spinnerProfissao = (SpinnerAnimationHint)rootView.findViewById(R.id.peca_ja_dados_complementares_spinner_profissao);
        editRenda = (EditTextAnimationHint)rootView.findViewById(R.id.peca_ja_dados_complementares_edit_renda_principal);
        spinnerEstadoCivil = (SpinnerAnimationHint)rootView.findViewById(R.id.peca_ja_dados_complementares_spinner_estado_civil);
        Button btnContinuar = (Button)rootView.findViewById(R.id.button_continuar_id);

        // The greeting is formatted with the full name held in the session.
        textSaudacao.setText(getString(R.string.peca_ja_dados_complementares_saudacao, callback.getSessaoModel().getNomeCompleto()));

        // Both lists must be non-null, because the converters call size() on them.
        List<ProfissaoModel> profissaoModels = callback.getSessaoModel().getAquisicaoSessaoModel().getListaProfissoes(); 

        List<OcupacaoModel> ocupacaoModels = callback.getSessaoModel().getAquisicaoSessaoModel().getListaOcupacoes();
        spinnerOcupacao.showOptions(getString(R.string.natureza_ocupacao), ocupacoesToSpinnerModel(ocupacaoModels));
        spinnerProfissao.showOptions(getString(R.string.profissao), profissoesToSpinnerModel(profissaoModels));

        // The mask watcher is built for the inner edit text and then attached to it, so every edit
        // of the income passes through the mask.
        TextWatcher mascaraMoeda = MascaraMoedaReal.insert(editRenda.editText);
        editRenda.editText.addTextChangedListener(mascaraMoeda);

        spinnerEstadoCivil.showOptions(getString(R.string.estado_civil), getEstadoCivilEntries());

        btnContinuar.setOnClickListener(new ContinuarListener(this));
        btnContinuar.setEnabled(true);

        // Runs after every spinner has its options, so the restored codes are set on spinners that
        // already hold their choices.
        setFields();

        return rootView;
    }

	/**
	 * Builds parallel arrays where index i holds the code and the description of the same
	 * occupation, both lower-cased, e.g. code "A1" becomes "a1"; every code and description must
	 * be non-null, or toLowerCase throws.
	 */
	private SpinnerOptions ocupacoesToSpinnerModel(
			List<OcupacaoModel> ocupacaoModels) {
		SpinnerOptions spinnerOptions = new SpinnerOptions();
		String[] values = new String[ocupacaoModels.size()];
		String[] descriptions = new String[ocupacaoModels.size()];
		
		for (int i = 0; i < ocupacaoModels.size(); i++) {
			OcupacaoModel ocupacaoModel = ocupacaoModels.get(i);			
			values[i] = ocupacaoModel.getCodigoOcupacao().toLowerCase();
			descriptions[i] = ocupacaoModel.getDescricaoOcupacao().toLowerCase();
		}
		
		
		spinnerOptions.setLabels(values);
		spinnerOptions.setItems(descriptions);
		return spinnerOptions;
	}

	/**
	 * Same conversion as for occupations, applied to professions: code and description share an
	 * index and are both lower-cased.
	 */
	private SpinnerOptions profissoesToSpinnerModel(
			List<ProfissaoModel> profissaoModels) {
		SpinnerOptions spinnerOptions = new SpinnerOptions();
		String[] values = new String[profissaoModels.size()];
		String[] descriptions = new String[profissaoModels.size()];
		
		for (int i = 0; i < profissaoModels.size(); i++) {
			ProfissaoModel profissaoModel = profissaoModels.get(i);			
			values[i] = profissaoModel.getCodigo_profissao().toLowerCase();
			descriptions[i] = profissaoModel.getDescricao_profissao().toLowerCase();
		}
		
		
		spinnerOptions.setLabels(values);
		spinnerOptions.setItems(descriptions);
		return spinnerOptions;
	}

	/**
	 * Checks the three spinners in order, then the income; every empty spinner triggers the error
	 * message with its hint plus a required-field error, and only the first empty field gets
	 * focus. The income error message appears only if all spinners passed. Example: with
	 * profession and income empty, the message names profession, focus goes to profession, both
	 * are flagged and false is returned.
	 */
	public boolean validate() {
		boolean status = true;
		boolean firstFocus = true;
		
		SpinnerAnimationHint[] spinnerArray = {spinnerOcupacao, spinnerProfissao, spinnerEstadoCivil};
		
		for (SpinnerAnimationHint spinner : spinnerArray) {
			if (spinner.getText().toString().isEmpty()) {
				callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos, spinner.getHint());
				if(firstFocus) {
					spinner.requestFocus();
					callback.hideKeyBoardFor();
					firstFocus = false;
				}
				spinner.setError(getString(R.string.campo_obrigatorio));
				status = false;
			} else {
				spinner.clearError();
			}
		}
		
		// status is still true here only if no spinner failed, which is why it decides whether the
		// income message is shown.
		if (editRenda.getText().toString().isEmpty()) {
			if (status) {
				callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos, editRenda.getHint());
			}
			editRenda.setError(getString(R.string.campo_obrigatorio));
			if(firstFocus) {
				editRenda.requestFocus();
				callback.hideKeyBoardFor();
			}
			status = false;
		} else {
			editRenda.reset();
		}
		
		// The shared error message is hidden only when every field is filled.
		if (status) {
			callback.hiddenErrorMessage();
		}
		
		return status;
		
	}
	
	/**
	 * Restores both the selected code and the shown text of each spinner, plus the income, but
	 * only when the acquisition model and its personal data both exist.
	 */
	private void setFields() {
		AquisicaoSessaoModel sessaoModel = callback.getSessaoModel().getAquisicaoSessaoModel();
		if (sessaoModel != null && sessaoModel.getDadosPessoais() != null) {
			DadosPessoaisModel dadosPessoaisModel = sessaoModel.getDadosPessoais();
			
			spinnerOcupacao.setValueSelected(dadosPessoaisModel.getCodigoOcupacao());
			spinnerOcupacao.setText(dadosPessoaisModel.getDescricaoOcupacao());
			spinnerProfissao.setValueSelected(dadosPessoaisModel.getCodigoProfissao());
			spinnerProfissao.setText(dadosPessoaisModel.getDescricaoProfissao());
			editRenda.setText(dadosPessoaisModel.getRenda());
			spinnerEstadoCivil.setValueSelected(dadosPessoaisModel.getCodigoEstadoCivil());
			spinnerEstadoCivil.setText(dadosPessoaisModel.getEstadoCivil());
		}
	}
 
	/**
	 * Writes the form back into the session; unlike setFields it has no null check, so the
	 * personal data model must already exist.
	 */
	final void setDadosPessoais() {
		DadosPessoaisModel dadosPessoaisModel = callback.getSessaoModel().getAquisicaoSessaoModel().getDadosPessoais();
		
		dadosPessoaisModel.setCodigoOcupacao(spinnerOcupacao.getValueSelected());
		dadosPessoaisModel.setDescricaoOcupacao(spinnerOcupacao.getText());
		dadosPessoaisModel.setCodigoProfissao(spinnerProfissao.getValueSelected());
		dadosPessoaisModel.setDescricaoProfissao(spinnerProfissao.getText());
		// The income is stored as the text in the field, mask formatting included.
		dadosPessoaisModel.setRenda(editRenda.getText().toString());
		dadosPessoaisModel.setCodigoEstadoCivil(spinnerEstadoCivil.getValueSelected());
		dadosPessoaisModel.setEstadoCivil(spinnerEstadoCivil.getText());
		
	}

	static class ContinuarListener implements View.OnClickListener {

		final PecaJaDadosComplementaresFragment fragment;
		
		ContinuarListener(PecaJaDadosComplementaresFragment pecaJaDadosComplementaresFragment) {
			fragment = pecaJaDadosComplementaresFragment;
		}

		/**
		 * Validation runs before the connectivity check, so an offline user still sees field
		 * errors first; offline, nothing is saved and the step does not advance.
		 */
		@Override
		public void onClick(View v) {
			if (fragment.validate()) {
	            if (Utils.isConnected(fragment.getActivity())) {
	                fragment.setDadosPessoais();
	                fragment.callback.nextStep(fragment.next());
	            } else {
	                DialogUtis.alertDialog(fragment.getActivity(), R.string.rede_weak, R.string.ok_entendi);
	            }
			}
			
		}

	}
}
