/*
 * Screen that collects name, birth date, CPF, mobile phone and email. Views are built with masks
 * and focus-passing watchers, then filled from the session so earlier input reappears. The
 * continue button runs validate(), then sends the model from createModel(); the send and lookup
 * callbacks read the fields and CPF mask directly and copy the values into the session. A flag
 * argument of false hides the already-a-client link and shows an error at once, and back() picks
 * the previous step from the acquisition model.
 */
package com.norlevik.pecaja.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.activity.R;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.validation.CpfValidator;
import com.norlevik.pecaja.model.CincoCamposModel;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.GeneralMask;
import com.norlevik.utils.PhoneMask;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;
import com.norlevik.utils.ValidarData;
import com.norlevik.utils.ValidarEmail;
import com.norlevik.utils.ValidarTelefone;

public class PecaJaCincoCamposFragment extends PecaJaBaseFragment {

    /**
     * Static and private, so it hides the base TAG here; it is also the analytics label and
     * matches the log tag used by the send callback.
     */
    private static final String TAG = "PecaJaoSeu_5Campos_JasouCliente";
    private static final String EXTRA_NAO_SOU_CLIENTE = "NaoSouCliente";
    private static final String ACTION = "button_press";
    private static final String CATEGORY = "ui_action";
    /**
     * Field views are package-private because the send callback reads their text after the server
     * accepts the form.
     */
    EditTextAnimationHint editNome;
    EditTextAnimationHint editDataDeNascimento;
    private EditTextAnimationHint editCpf;
    EditTextAnimationHint editCelular;
    EditTextAnimationHint editEmail;
    /**
     * Kept so the CPF digits can be read unmasked by validate(), createModel() and the send
     * callback.
     */
    GeneralMask mCpfMask;
    private GeneralMask mDataMask;

    private boolean mNaoSouCliente;

    /**
     * The flag travels in the arguments bundle, which Android restores when it recreates the
     * fragment.
     */
    public static PecaJaCincoCamposFragment newInstance(boolean naoSouCliente) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_NAO_SOU_CLIENTE, naoSouCliente);
        PecaJaCincoCamposFragment pecaJaCincoCamposFragment = new PecaJaCincoCamposFragment();
        pecaJaCincoCamposFragment.setArguments(bundle);
        return pecaJaCincoCamposFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View initalViews = initalViews(inflater, container);
        callback.hideActionText();
        return initalViews;
    }

    private View initalViews(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_peca_ja_cinco_campos,
                container, false);
        editNome = (EditTextAnimationHint) view
                .findViewById(R.id.cinco_campos_edit_nome_completo);
        editDataDeNascimento = (EditTextAnimationHint) view
                .findViewById(R.id.cinco_campos_edit_data_nascimento);
        editCpf = (EditTextAnimationHint) view
                .findViewById(R.id.cinco_campos_edit_cpf);
        editCelular = (EditTextAnimationHint) view
                .findViewById(R.id.cinco_campos_edit_celular);
        editEmail = (EditTextAnimationHint) view
                .findViewById(R.id.cinco_campos_edit_email);
        final Button continuar = (Button) view
                .findViewById(R.id.button_continuar_id);
        final TextView txtJaSouCliente = (TextView) view
                .findViewById(R.id.cinco_campos_txt_ja_sou_cliente);

        // Masks are installed before the watchers, so each watcher sees the masked text.
        mCpfMask = GeneralMask.addCpfMask(editCpf.editText);
        mDataMask = GeneralMask.addDateMask(editDataDeNascimento.editText);
        PhoneMask.insert(editCelular.editText);

        // Focus chain: birth date passes to CPF at 10, CPF to phone at 14, phone to email at 15.
        editCpf.editText.addTextChangedListener(new PecaJaCincoCamposFragment$MyWatcher(this,
                editCpf.editText, editCelular.editText, 14));

        editDataDeNascimento.editText.addTextChangedListener(new PecaJaCincoCamposFragment$MyWatcher(this,
                editDataDeNascimento.editText, editCpf.editText, 10));

        editCelular.editText.addTextChangedListener(new PecaJaCincoCamposFragment$MyWatcher(this,
                editCelular.editText, editEmail.editText, 15));

        txtJaSouCliente.setText(StringUtils.toTextUnderlineSpan(getActivity()
                .getString(R.string.ja_sou_cliente_itau)));

        txtJaSouCliente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Utils.addAnalytics(getActivity(), CATEGORY, ACTION, TAG, null);
                callback.nextStep(PecaJaSteps.IDENTIFICACAO);
            }
        });

        continuar.setOnClickListener(new PecaJaCincoCamposFragment$ContinuarListener(this));

        continuar.setEnabled(true);

        Bundle arguments = getArguments();
        // A false flag shows the contract error at once and hides the already-a-client link; a
        // missing argument leaves the flag false without either effect.
        if (null != arguments && arguments.containsKey(EXTRA_NAO_SOU_CLIENTE)) {
            mNaoSouCliente = arguments.getBoolean(EXTRA_NAO_SOU_CLIENTE);

            if (!mNaoSouCliente) {
                callback.showErrorMessage(R.string.peca_ja_contratacao_erro);
                txtJaSouCliente.setVisibility(View.GONE);
            }
        }

        // Runs after the masks are installed, so restored values are formatted like typed input.
        setFields();

        return view;
    }

    /**
     * Restores earlier input from the session; the CPF is kept only in the acquisition model,
     * which exists once a send has succeeded.
     */
    private void setFields() {

        editNome.setText(callback.getSessaoModel().getNomeCompleto());
        editDataDeNascimento.setText(callback.getSessaoModel()
                .getDataNascimento());

        if (callback.getSessaoModel().getAquisicaoSessaoModel() != null) {
            editCpf.setText(callback.getSessaoModel()
                    .getAquisicaoSessaoModel().getCPF());
        }

        editCelular.setText(callback.getSessaoModel().getCelular());
        editEmail.setText(callback.getSessaoModel().getEmail());
    }

    @Override
    public PecaJaSteps next() {
        return PecaJaSteps.AQUISICAO_DADOS_PESSOAIS;
    }

    /**
     * With no acquisition model or a non-client one the user returns to RESUMO_CARTAO_SELECIONADO,
     * otherwise to IDENTIFICACAO.
     */
    @Override
    public PecaJaSteps back() {

        AquisicaoSessaoModel aquisicaoSessaoModel = callback.getSessaoModel()
                .getAquisicaoSessaoModel();

        if (aquisicaoSessaoModel == null || !aquisicaoSessaoModel.isCliente()) {
            return PecaJaSteps.RESUMO_CARTAO_SELECIONADO;
        } else {
            return PecaJaSteps.IDENTIFICACAO;

        }
    }

    /**
     * Checks the five fields in screen order and returns false if any fails. Empty fields get the
     * required-field error and a banner naming their hint; filled fields get a field-specific
     * check and are reset when they pass. Because valid never turns true again, only the first
     * failing field takes focus, and the banner is cleared only when every field passes.
     */
    public boolean validate() {

        boolean valid = true;
        boolean focus = true;

        EditTextAnimationHint[] editTextAnimationHints = {editNome,
                editDataDeNascimento, editCpf, editCelular, editEmail};

        for (EditTextAnimationHint editTextAnimationHint : editTextAnimationHints) {

            String content = editTextAnimationHint.getText().toString();

            // The CPF check needs at least 11 characters of masked text and a valid unmasked
            // number; the other fields use their own validators.
            if (content.isEmpty()) {

                callback.showErrorMessage(
                        R.string.msg_dados_pessoais_invalidos,
                        editTextAnimationHint.getHint());
                editTextAnimationHint.setError(getString(R.string.campo_obrigatorio));
                valid = false;

            } else {

                // Invalid filled fields get their error; valid ones are reset
                if (editTextAnimationHint.getId() == editDataDeNascimento.getId()
                        && !ValidarData.validarDataDeNascimento(editTextAnimationHint.editText)) {
                    editTextAnimationHint.setError(getString(R.string.peca_ja_contratacao_data_erro));
                    valid = false;
                } else if (editTextAnimationHint.getId() == editCpf.getId()
                        && (content.length() < 11 || !CpfValidator.isValidCpf(mCpfMask.getUnmaskedValue()))) {
                    editTextAnimationHint.setError(getString(R.string.peca_ja_contratacao_cpf_erro));
                    valid = false;
                } else if (editTextAnimationHint.getId() == editCelular.getId()
                        && !ValidarTelefone.validarTelefone(editTextAnimationHint.editText)) {
                    editTextAnimationHint.setError(getString(R.string.peca_ja_contratacao_celular_erro));
                    valid = false;
                } else if (editTextAnimationHint.getId() == editEmail.getId()
                        && !ValidarEmail.validarEmail(content)) {
                    editTextAnimationHint.setError(getString(R.string.peca_ja_contratacao_email_erro));
                    valid = false;
                } else {
                    editTextAnimationHint.reset();
                }

            }
            // The keyboard is hidden even though focus moves to the failing field.
            if (focus && !valid) {
                editTextAnimationHint.requestFocus();
                callback.hideKeyBoardFor();
                focus = false;
            }
        }

        if (valid)
            callback.hiddenErrorMessage();

        return valid;
    }

    /**
     * Drops the first two digits of the unmasked phone, e.g. 12345678901 gives 345678901.
     */
    private String getCelular(String mPhone) {
        return PhoneMask.unmask(mPhone).substring(2);
    }

    /**
     * Takes the first two unmasked digits and prefixes 00, so 12345678901 gives 0012.
     */
    private String getDdd(String mPhone) {
        return "00" + PhoneMask.unmask(mPhone).substring(0,2);
    }

    /**
     * Reads the unmasked date from the date mask, expecting eight digits in day, month, year
     * order, and returns year-month-day joined by hyphens, so ddmmyyyy becomes yyyy-mm-dd.
     */
    private String convertDate(String mDate) {
        String unmaskedDate = mDataMask.getUnmaskedValue();
        String mFullYear = unmaskedDate.substring(4);
        String mMonth = unmaskedDate.substring(2, 4);
        String mDay = unmaskedDate.substring(0, 2);
        return mFullYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * Called only after validate() passes, so the phone and date substrings have the lengths they
     * need.
     */
    final CincoCamposModel createModel() {
        CincoCamposModel model = new CincoCamposModel();
        model.setNome(editNome.getText().toString());
        model.setCpf(mCpfMask.getUnmaskedValue());
        model.setDddCelular(getDdd(editCelular.getText().toString()));
        model.setCelular(getCelular(editCelular.getText().toString()));
        model.setEmail(editEmail.getText().toString());

        model.setDataNascimento(convertDate(editDataDeNascimento.getText().toString()));

        // The product id comes from the session, chosen on an earlier step.
        model.setIdProduto(callback.getSessaoModel().getIdProdutoSelecionado());
        return model;

    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
