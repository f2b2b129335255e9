/*
 * Shows three credit card opt-in offers (SMS notice, card protection and over limit) from the
 * session and saves the user's choices. onCreateView inflates the layout and then runs
 * initalViews, which builds the adapter rows from the session offers. Pressing continue runs
 * setDataInModel and then moves to next(). The rows and the saved flags are matched through the
 * ConfiguracoesConstants keys. setDataInModel needs the adapter that initalViews creates, so it
 * only works after the view exists.
 */
package com.norlevik.aquisicao.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldadex.util.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.AquisicaoActivity;
import com.norlevik.aquisicao.adapter.ConfiguracoesAdapter;
import com.norlevik.aquisicao.model.AquisicaoSessaoModel;
import com.norlevik.aquisicao.model.ConfiguracaoModel;
import com.norlevik.aquisicao.model.DadosFormalizacaoModel;
import com.norlevik.aquisicao.model.proposta.AvisoSMS;
import com.norlevik.aquisicao.model.proposta.CartaoProtegido;
import com.norlevik.aquisicao.model.proposta.OverLimit;
import com.norlevik.aquisicao.utils.AquisicaoSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Opt-in functionalities to credit card.
 */
public class AquisicaoConfiguracoesFragment extends AquisicaoBaseFragment {

    private ViewGroup viewGroup;
    private AquisicaoActivity mActivity;
    private LinearLayout linearConfiguracoes;
    private Button btContinuar;
    private ConfiguracoesAdapter configuracoesAdapter;

    @Override
    public AquisicaoSteps next() {
        return AquisicaoSteps.ANALISE;
    }

    @Override
    public AquisicaoSteps back() {
        return AquisicaoSteps.DATA_VENCIMENTO;
    }

    /**
     * Builds one row for each offer from the session: its message, its disclaimer and its
     * ConfiguracoesConstants key. The card protection row takes its disclaimer from
     * getDisclaimerInvalido rather than from a plain getDisclaimer.
     */
    private List<ConfiguracaoModel> adapterProdutos() {
        AquisicaoSessaoModel sessaoModel = callback.sessaoModel();
        AvisoSMS avisoMensagem = sessaoModel.getAvisoSms();
        CartaoProtegido cartaoProtegido = sessaoModel.getCartaoProtegido();
        OverLimit overLimit = sessaoModel.getOverLimit();

        final List<ConfiguracaoModel> produtosModel = new ArrayList<ConfiguracaoModel>();
        produtosModel.add(new ConfiguracaoModel(avisoMensagem.getMensagem_sms(), avisoMensagem.getDisclaimer(), true, ConfiguracoesConstants.SMS, R.string.aviso_sms));
        produtosModel.add(new ConfiguracaoModel(cartaoProtegido.getMensagem_protecao(), cartaoProtegido.getDisclaimerInvalido(), true, ConfiguracoesConstants.CARTAO_PROTEGIDO, R.string.cart_o_protegido));
        produtosModel.add(new ConfiguracaoModel(overLimit.getMensagem_overlimit(), overLimit.getDisclaimer(), true, ConfiguracoesConstants.OVERLIMIT, R.string.overlimit));

        return produtosModel;
    }

    private void initalViews() {
        btContinuar = (Button) viewGroup.findViewById(R.id.button_continuar_id);
        linearConfiguracoes = (LinearLayout) viewGroup.findViewById(R.id.linearConfiguracoes);

        btContinuar.setOnClickListener(new ContinuarClickListener(this));
        btContinuar.setEnabled(true);

        // The adapter fills linearConfiguracoes, and later it is the only source of the check
        // results read by setDataInModel.
        configuracoesAdapter = new ConfiguracoesAdapter(linearConfiguracoes, mActivity);
        configuracoesAdapter.build(adapterProdutos());
    }

    /**
     * Converts a checkbox result to the flag format stored in the model: true gives "S" and false
     * gives "N".
     */
    private String isSelect(Boolean selecionado) {
        return selecionado ? "S" : "N";
    }

    /**
     * Reads the check map by the same keys used to build the rows and writes one S/N flag per
     * offer into the formalization data. ContinuarClickListener calls it before navigating.
     */
    final void setDataInModel() {
        Map<Integer, Boolean> map = configuracoesAdapter.getCheckResultsMap();
        DadosFormalizacaoModel dadosFormalizacaoModel = callback.sessaoModel().getDadosFormalizacaoModel();
        dadosFormalizacaoModel.setIndicador_avisoSMS(isSelect(map.get(ConfiguracoesConstants.SMS)));
        dadosFormalizacaoModel.setIndicador_overLimit(isSelect(map.get(ConfiguracoesConstants.OVERLIMIT)));
        dadosFormalizacaoModel.setIndicador_cartaoProtegido(isSelect(map.get(ConfiguracoesConstants.CARTAO_PROTEGIDO)));
        AppLogger.log(TAG, dadosFormalizacaoModel.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity is assigned before initalViews because the adapter is constructed with it.
        mActivity = (AquisicaoActivity) getActivity();
        viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_aquisicao_configuracoes, container, false);

        initalViews();

        return viewGroup;
    }
}
