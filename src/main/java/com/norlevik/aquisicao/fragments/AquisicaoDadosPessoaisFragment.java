/*
 * Collects the applicant's personal data for the acquisition flow: documents, birthplace, parents,
 * occupation, profession, income and civil status. onCreateView inflates the form and wires the
 * continue button. onViewCreated fills the spinner options from resources and from session lists,
 * and restores any DadosPessoaisModel already held by the session. On continue, ContinuarListener
 * calls verifyText, which checks the required fields and the card's minimum income and only then
 * builds the new model that the listener stores. The birth state spinner is shown only for the
 * Brazilian nationality, and NacionalidadeSelectedListener switches it.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.norlevik.aquisicao.model.solicitacao.SolicitacaoModel;
import com.norlevik.aquisicao.utils.AquisicaoSteps;
import com.norlevik.component.ClickObserver;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.SpinnerAnimationHint;
import com.norlevik.component.SpinnerOptions;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.textwatcher.MascaraMoedaReal;

import java.util.Arrays;
import java.util.List;

public class AquisicaoDadosPessoaisFragment extends AquisicaoBaseFragment implements ClickObserver {

    private ViewGroup viewGroup;
    private EditTextAnimationHint editRG;
    private EditTextAnimationHint editCidade;
    private EditTextAnimationHint editNomeMae;
    private EditTextAnimationHint editNomePai;
    private SpinnerAnimationHint spinnerSexo;
    private SpinnerAnimationHint spinnerNacionalidade;
    private SpinnerAnimationHint spinnerNascimentoUf;
    private SpinnerAnimationHint spinnerOrgExpeditor;
    private SpinnerAnimationHint spinnerOcupacao;
    private SpinnerAnimationHint spinnerProfissao;
    private EditTextAnimationHint editRenda;
    private SpinnerAnimationHint spinnerUfOrgExp;
    private SpinnerAnimationHint spinnerEstadoCivil;
    private Button btnContinue;
    /**
     * Spinners that are handled together. Restored ones get their hint raised, and verifyText
     * checks the visible ones in this order, so the first empty one in this list takes focus.
     */
    private List<SpinnerAnimationHint> spinners;
    /**
     * Holds the session copy after onViewCreated and the newly built model after a successful
     * verifyText. ContinuarListener reads it from this field.
     */
    DadosPessoaisModel dadosPessoaisModel;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_aquisicao_dados_pessoais, container,
                false);
        btnContinue = (Button) viewGroup.findViewById(R.id.button_continuar_id);
        btnContinue.setOnClickListener(new ContinuarListener(this));
        btnContinue.setEnabled(true);

        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The selected request supplies the full name shown in the greeting.
        SolicitacaoModel solicitacao =
                callback.sessaoModel().getSolicitacaoSelecionada();

        ((TextView) view.findViewById(R.id.aquisicao_dados_pessoais_saudacao_msg))
                .setText(getString(R.string.preencha_dados_pessoais_saudacao, solicitacao.getNome_completo()));

        editRG = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_rg_id);

        spinnerOrgExpeditor = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_org_expedidor_id);
        spinnerOrgExpeditor.adjustRightMargin(0);

        editCidade = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_cidade_nasc_id);

        editNomeMae = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_nome_mae_id);
        editNomePai = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_nome_pai_id);

        spinnerOcupacao = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_ocupacao_id);
        spinnerProfissao = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_profissao_id);

        editRenda = (EditTextAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_edit_text_renda_principal_id);
        // The income field gets a currency mask. The masked text is what MoneyUtils.getDouble
        // parses later during validation.
        TextWatcher textWatcher = MascaraMoedaReal.insert(editRenda.editText);
        editRenda.editText.addTextChangedListener(textWatcher);

        spinnerUfOrgExp = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_uf_org_expedidor_id);
        // This single options object serves both the issuer UF spinner and the birth UF spinner.
        SpinnerOptions ufOptions = new SpinnerOptions();
        ufOptions.setItems(getResources().getStringArray(R.array.uf_array));
        spinnerUfOrgExp.showOptions(getActivity().getString(R.string.selecione),
                                        ufOptions);
        spinnerUfOrgExp.setClickObserver(this);

        spinnerNacionalidade = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_nacionalidade_id);
        SpinnerOptions spinnerNacionalidadeOptions = new SpinnerOptions();
        spinnerNacionalidadeOptions.setItems(getResources().getStringArray(R.array.nacionalidade_array));
        // Items hold nationality names and labels hold their IDs at the same positions. The
        // restore step below relies on that pairing.
        spinnerNacionalidadeOptions.setLabels(getResources().getStringArray(R.array.nacionalidadeID_array));
        spinnerNacionalidade.showOptions(getActivity().getString(R.string.selecione), spinnerNacionalidadeOptions);
        spinnerNacionalidade.setClickObserver(this);
        spinnerNacionalidade.setOnSelectedListener(new NacionalidadeSelectedListener(this));

        spinnerNascimentoUf = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_nasc_id);
        spinnerNascimentoUf.showOptions(getActivity().getString(R.string.selecione), ufOptions);
        spinnerNascimentoUf.setClickObserver(this);

        spinnerSexo = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_spinner_sexo_id);
        SpinnerOptions spinnerSexoOptions = new SpinnerOptions();
        spinnerSexoOptions.setItems(getResources().getStringArray(R.array.sexo_array));
        spinnerSexo.showOptions(getActivity().getString(R.string.selecione), spinnerSexoOptions);
        spinnerSexo.setClickObserver(this);


        // Profession and occupation options come from lists held by the session, not from
        // resources.
        final AquisicaoSessaoModel sessaoModel = callback.sessaoModel();
        final List<ProfissaoModel> listaProfissoes = sessaoModel.getListaProfissoes();
        final List<OcupacaoModel> listaOcupacao = sessaoModel.getListaOcupacoes();
        spinnerProfissao.showOptions(getString(R.string.profissao), convertToSpinModelProfissoes(listaProfissoes));
        spinnerOcupacao.showOptions(getString(R.string.natureza_ocupacao), convertToSpinModelOcupacao(listaOcupacao));

        // The issuing body array is used as both labels and items, so the selected value and the
        // shown text are the same string.
        String[] organ = getResources().getStringArray(R.array.org_expedidor_array);
        SpinnerOptions spinnerOptions = new SpinnerOptions();
        spinnerOptions.setLabels(organ);
        spinnerOptions.setItems(organ);
        spinnerOrgExpeditor.showOptions(getString(R.string.org_expedidor), spinnerOptions);

        spinnerEstadoCivil = (SpinnerAnimationHint) view.findViewById(R.id.aquisicao_dados_pessoais_estado_civil_id);
        SpinnerOptions spinnerOptionsEstadoCivil = new SpinnerOptions();

        // Civil status codes go in as labels and readable names as items, paired by index.
        spinnerOptionsEstadoCivil.setLabels(getResources().getStringArray(R.array.estado_civil_cod_array));
        spinnerOptionsEstadoCivil.setItems(getResources().getStringArray(R.array.estado_civil_label_array));

        spinnerEstadoCivil.showOptions(getString(R.string.estado_civil), spinnerOptionsEstadoCivil);

        spinners = Arrays.asList(spinnerOrgExpeditor, spinnerUfOrgExp, spinnerNacionalidade, spinnerNascimentoUf, spinnerOcupacao, spinnerProfissao, spinnerSexo, spinnerEstadoCivil);

        dadosPessoaisModel = sessaoModel.getDadosPessoais();

        // Runs only when the session already holds personal data. Codes are restored through
        // setValueSelected and shown texts through setText.
        if (dadosPessoaisModel != null) {
            spinnerOcupacao.setValueSelected(dadosPessoaisModel.getCodigoOcupacao());
            spinnerEstadoCivil.setValueSelected(dadosPessoaisModel.getCodigoEstadoCivil());
            spinnerProfissao.setValueSelected(dadosPessoaisModel.getCodigoProfissao());
            // Only the nationality name is stored, so its ID is found by position. A name at index
            // 2 of nacionalidade_array selects nacionalidadeID_array[2]. A name not in the array
            // gives -1 and selects nothing, while setText below still shows it.
            int indexNacionalidade = Arrays.asList(getResources().getStringArray(R.array.nacionalidade_array))
                    .indexOf(dadosPessoaisModel.getNacionalidade());
            if (indexNacionalidade >= 0) {
                spinnerNacionalidade.setValueSelected(getResources().getStringArray(R.array.nacionalidadeID_array)[indexNacionalidade]);
            }
            editRG.setText(dadosPessoaisModel.getRG());
            spinnerOrgExpeditor.setText(dadosPessoaisModel.getOrgExpedidor());
            editCidade.setText(dadosPessoaisModel.getCidadeNascimento());
            editNomeMae.setText(dadosPessoaisModel.getNomeMae());
            editNomePai.setText(dadosPessoaisModel.getNomePai());
            spinnerProfissao.setText(dadosPessoaisModel.getDescricaoProfissao());
            spinnerOcupacao.setText(dadosPessoaisModel.getDescricaoOcupacao());
            editRenda.setText(dadosPessoaisModel.getRenda());
            spinnerUfOrgExp.setText(dadosPessoaisModel.getUFOrgaoExpedidor());
            spinnerNascimentoUf.setText(dadosPessoaisModel.getUFNascimento());
            spinnerSexo.setText(dadosPessoaisModel.getSexo());
            spinnerNacionalidade.setText(dadosPessoaisModel.getNacionalidade());
            spinnerEstadoCivil.setText(dadosPessoaisModel.getEstadoCivil());

            // Restored spinners that have text get their hint raised so the label sits above the
            // value.
            for(SpinnerAnimationHint spinner : spinners){
                if (!TextUtils.isEmpty(spinner.getText())){
                    spinner.raiseHint();
                }
            }

        }

        // Runs with the restored nationality. Unless the saved nationality is the Brazilian one,
        // the birth state spinner starts hidden and cleared.
        visibilityNascimentoUFSpinner(spinnerNacionalidade.getText());
        // The RG field's editor action moves the user on to the city field.
        editRG.setEditorActionTarget(editCidade);

    }

    /**
     * Builds two parallel arrays: labels get the lowercased profession codes and items the
     * lowercased descriptions, with position i of one matching position i of the other. An empty
     * list gives empty arrays.
     */
    private SpinnerOptions convertToSpinModelProfissoes(List<ProfissaoModel> itens) {

        final SpinnerOptions spinnerOptions = new SpinnerOptions();
        final String[] labels = new String[itens.size()];
        final String[] options = new String[itens.size()];

        for (int i = 0; i < itens.size(); i++) {
            final ProfissaoModel item = itens.get(i);
            labels[i] = item.getCodigo_profissao().toLowerCase();
            options[i] = item.getDescricao_profissao().toLowerCase();

        }


        spinnerOptions.setLabels(labels);
        spinnerOptions.setItems(options);

        return spinnerOptions;

    }

    /**
     * Same pairing as for professions, here with occupation codes as labels and occupation
     * descriptions as items.
     */
    private SpinnerOptions convertToSpinModelOcupacao(List<OcupacaoModel> itens) {

        final SpinnerOptions spinnerOptions = new SpinnerOptions();
        final String[] labels = new String[itens.size()];
        final String[] options = new String[itens.size()];

        for (int i = 0; i < itens.size(); i++) {
            final OcupacaoModel item = itens.get(i);
            labels[i] = item.getCodigoOcupacao().toLowerCase();
            options[i] = item.getDescricaoOcupacao().toLowerCase();

        }


        spinnerOptions.setLabels(labels);
        spinnerOptions.setItems(options);

        return spinnerOptions;

    }

    /**
     * The minimum income comes as a string from the selected request's card data, and callers
     * parse it.
     */
    private String getRendaMinima(){
        SolicitacaoModel solicitacao =  callback.sessaoModel().getSolicitacaoSelecionada();
        return solicitacao.getDadosCartoes().getRenda_minima_cartao();
    }
    
    /**
     * Marks the income field, hides any message already shown, then shows one with the minimum
     * formatted to two decimals.
     */
    private void msgErroRenda(){
        editRenda.setError(getActivity().getString(R.string.renda_insuficiente));
        callback.hiddenErrorMessage();
        final double dblRendaMinima = MoneyUtils.getDouble(getRendaMinima());
        callback.showErrorMessage(R.string.msg_renda_minima, MoneyUtils.formatReais(dblRendaMinima, 2, false));
    }

    /**
     * Always creates a new model, so the session copy changes only when ContinuarListener stores
     * this one. A hidden birth state spinner has been emptied, so it gives an empty UF.
     */
    private void setDataInModel() {

        dadosPessoaisModel = new DadosPessoaisModel();
        dadosPessoaisModel.setRG(editRG.getText());
        dadosPessoaisModel.setOrgExpedidor(spinnerOrgExpeditor.getText());
        dadosPessoaisModel.setUFOrgaoExpedidor(spinnerUfOrgExp.getText());
        dadosPessoaisModel.setNacionalidade(spinnerNacionalidade.getText());
        dadosPessoaisModel.setCidadeNascimento(editCidade.getText());
        dadosPessoaisModel.setUFNascimento(spinnerNascimentoUf.getText());
        dadosPessoaisModel.setNomeMae(editNomeMae.getText());
        dadosPessoaisModel.setNomePai(editNomePai.getText());
        dadosPessoaisModel.setCodigoOcupacao(spinnerOcupacao.getValueSelected());
        dadosPessoaisModel.setDescricaoOcupacao(spinnerOcupacao.getText());
        dadosPessoaisModel.setCodigoProfissao(spinnerProfissao.getValueSelected());
        dadosPessoaisModel.setDescricaoProfissao(spinnerProfissao.getText());
        dadosPessoaisModel.setRenda(editRenda.getText().toString());
        dadosPessoaisModel.setSexo(spinnerSexo.getText().toString());
        dadosPessoaisModel.setCodigoEstadoCivil(spinnerEstadoCivil.getValueSelected());
        dadosPessoaisModel.setEstadoCivil(spinnerEstadoCivil.getText());
    }

    /**
     * Parses both amounts and lets equality pass. For example, an income of 1500.00 against a
     * minimum of 1500.00 returns true, and 1499.99 returns false.
     */
    private boolean validateRendaMinina() {
        final double dblRenda = MoneyUtils.getDouble(editRenda.getText());
        final double dblRendaMinima = MoneyUtils.getDouble(getRendaMinima());
        return dblRenda >= dblRendaMinima;
    }

    /**
     * Validates the form and, on success, fills dadosPessoaisModel. Every empty field gets an
     * error and a message. Only the first empty text field takes focus and opens the keyboard,
     * because of the semErroTexto flag.
     */
    public boolean verifyText() {
        // Stays true until the first empty text field is found, so only that field requests focus
        // and the keyboard.
        final Boolean[] semErroTexto = { Boolean.valueOf(true) };

		/* validate list of EditText */
        EditTextAnimationHint[] listEditText = { editRG, editCidade,
                editNomeMae, editNomePai, editRenda };
        for (EditTextAnimationHint editText : listEditText) {
            if (editText.getText().toString().isEmpty()) {
                callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos, editText.getHint());
                if (semErroTexto[0]) {
                    semErroTexto[0] = false;
                    editText.requestFocus();
                    callback.showKeyBoardFor();
                }
                editText.setError(getString(R.string.campo_obrigatorio));
            }
        }

        // Same scheme for spinners, but the first empty one closes the keyboard. Hidden spinners,
        // such as the birth state outside the Brazilian nationality, are skipped.
        boolean semErroSpinner[] = { true };
        for (SpinnerAnimationHint spinner : spinners) {
            if (spinner.getVisibility() == View.VISIBLE && spinner.getText().toString().isEmpty()) {
                callback.showErrorMessage(R.string.msg_dados_pessoais_invalidos, spinner.getHint());
                if (semErroSpinner[0]) {
                    semErroSpinner[0] = false;
                    spinner.requestFocus();
                    callback.hideKeyBoardFor();
                }
                spinner.setError(getString(R.string.campo_obrigatorio));

            }
        }


		/* check if there have any fill fail */
        if (semErroTexto[0] && semErroSpinner[0]) {

            // The minimum income is checked only when every field is filled, and the model is
            // built only if that check passes.
            if (validateRendaMinina()) {

                setDataInModel();

                return true;

            } else {
                msgErroRenda();
            }

        } else {
            // With other fields missing, a filled but low income still gets the inline error
            // without the message. An empty income was already given the required-field error
            // above, and the hasError check keeps that error in place.
            if(!editRenda.hasError() && !validateRendaMinina()){
                editRenda.setError(getActivity().getString(R.string.renda_insuficiente));
            }
        }
        return false;
    }

    @Override
    public AquisicaoSteps next() {
        return AquisicaoSteps.ENDERECO;
    }

    @Override
    public AquisicaoSteps back() {
        callback.hideKeyBoardFor();
        // The previous step depends on whether the session marks the applicant as a client.
        return callback.sessaoModel().isCliente() ? AquisicaoSteps.PECAJA_CINCO_CAMPOS : AquisicaoSteps.PECAJA_CINCO_CAMPOS_NAO_SOU_CLIENTE;
    }

    @Override
    public void onClick(View view) {
        // Spinners registered with this observer close the keyboard when clicked.
        callback.hideKeyBoardFor();
    }

    /**
     * Compares against the brasileira string. For any other nationality the spinner is hidden,
     * emptied and has its error cleared, so verifyText skips it and setDataInModel saves an empty
     * UF.
     */
    final void visibilityNascimentoUFSpinner(String nacionalidade){
        if(getString(R.string.brasileira).equals(nacionalidade)){
            spinnerNascimentoUf.setVisibility(View.VISIBLE);
        }else{
            spinnerNascimentoUf.setVisibility(View.GONE);
            spinnerNascimentoUf.setText("");
            spinnerNascimentoUf.clearError();
        }
    }
}
