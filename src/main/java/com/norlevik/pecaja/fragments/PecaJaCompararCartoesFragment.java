/*
 * Shows a side-by-side comparison of the cards the user picked earlier in the session. When the
 * view is created it joins the picked product ids into one comma-separated string and, if the
 * device is online, asks the sync manager to compare them; offline it only shows a weak-network
 * alert. The request callback shows progress before the call, turns the JSON reply into a
 * comparison model, builds a pager adapter from it and binds the tab strip to the pager. Empty,
 * null or unparseable replies hide progress and show a connection-error dialog instead.
 */
package com.norlevik.pecaja.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.daldadex.log.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.aquisicao.sync.AquisicaoSyncManager;
import com.norlevik.component.PagerSlidingTabStrip;
import com.norlevik.pecaja.adapter.CompararDetalhesPagerAdapter;
import com.norlevik.pecaja.model.PecajaProdutosComparadosContainer;
import com.norlevik.pecaja.model.PecajaSessaoModel;
import com.norlevik.pecaja.model.Produto;
import com.norlevik.pecaja.model.ProdutosComparados;
import com.norlevik.pecaja.model.ProdutosComparados.Beneficio;
import com.norlevik.pecaja.model.ProdutosComparados.Incentivo;
import com.norlevik.pecaja.model.ProdutosComparados.Vantagens;
import com.norlevik.pecaja.utils.PecaJaSteps;
import com.norlevik.utils.DialogUtis;
import com.norlevik.utils.Utils;
import com.norlevik.utils.sync.ServicesCallBack;

import java.util.ArrayList;
import java.util.List;

public class PecaJaCompararCartoesFragment extends PecaJaBaseFragment {
    /**
     * Package-visible so the static request callback can set the adapter and bind the tabs; both
     * are assigned in onViewCreated before the request is sent.
     */
    ViewPager pager;
    PagerSlidingTabStrip tabs;

    /**
     * Taken from the host callback in onCreateView, so it is already set when onViewCreated reads
     * the comparison list.
     */
    private PecajaSessaoModel sessaoModel;

    @Override
    public PecaJaSteps next() {
        return PecaJaSteps.RESUMO_CARTAO_SELECIONADO;
    }

    @Override
    public PecaJaSteps back() {
        return PecaJaSteps.ESCOLHER_CARTAO;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pecaja_comparar_cartoes, container, false);
        // Must run before onViewCreated, which reads the chosen cards from this model.
        sessaoModel = callback.getSessaoModel();
        callback.hideActionText();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.peca_ja_comparar_cartoes_tab_id);

        tabs.setWindowManager(getActivity().getWindowManager());
        tabs.setupTabs();

        pager = (ViewPager) view.findViewById(R.id.peca_ja_comparar_cartoes_viewpager_id);

        List<Produto> list = sessaoModel.getCartoesPecaJaComparacao();

        // Ids dos produtos separados por vírgula
        String produtoId = "";
        // Every id but the last gets a trailing comma, e.g. ids 10, 20, 30 give "10,20,30"; an
        // empty list leaves the string empty.
        for(int i = 0; i < sessaoModel.getCartoesPecaJaComparacao().size(); i++)
        {
            if(i != sessaoModel.getCartoesPecaJaComparacao().size() - 1)
                produtoId += list.get(i).getId_produto() + ",";
            else
                produtoId += list.get(i).getId_produto();
        }

        // Offline, no request is made and the pager keeps no adapter, so no comparison pages
        // appear.
        if (Utils.isConnected(getActivity())) {
            AquisicaoSyncManager.CompararProdutosPecajaNorlevik(new BuildCompararRequest(this), produtoId);
        } else {
            DialogUtis.alertDialog(getActivity(), R.string.rede_weak, R.string.ok_entendi);
        }
    }

    /**
     * Gson maps the whole reply onto the container and the inner comparison object is unwrapped;
     * malformed JSON surfaces as a JsonParseException, which the request callback catches.
     */
    final ProdutosComparados parseJsonToProduto(String result) {
        Gson gson = new Gson();
        PecajaProdutosComparadosContainer jsonContainer = gson.fromJson(result, PecajaProdutosComparadosContainer.class);
        ProdutosComparados produtosComparados = jsonContainer.getProdutosComparados();
        return produtosComparados;
    }

    /**
     * Uses the first entry of the benefit, incentive and advantage lists as the page descriptions,
     * in that order; each list must hold at least one item because get(0) is read.
     */
    final CompararDetalhesPagerAdapter createPageAdapter(ProdutosComparados produtosComparados) {
        CompararDetalhesPagerAdapter adapter;

        List<Beneficio> listaBeneficio = produtosComparados.getBeneficio();
        List<Incentivo> listaIncentivo = produtosComparados.getIncentivo();
        List<Vantagens> listaVantagem = produtosComparados.getVantagens();

        List<String> descricoes = new ArrayList<String>();
        descricoes.add(listaBeneficio.get(0).getDescricaoBeneficio());
        descricoes.add(listaIncentivo.get(0).getDescricaoIncentivo());
        descricoes.add(listaVantagem.get(0).getDescricaoVantagem());

        // The child fragment manager is used because the pages are fragments nested in this one;
        // the click listener and host callback are passed through to them.
        adapter = new CompararDetalhesPagerAdapter(getChildFragmentManager(), produtosComparados, descricoes,
                new ViewPagerFragmentListItemClickListener(this), callback);

        return adapter;
    }

    /**
     * Request callback that shows progress on start and, on reply, either fills the pager or falls
     * back to the error dialog; it reaches the fragment through the stored reference.
     */
    static class BuildCompararRequest implements ServicesCallBack {

        final PecaJaCompararCartoesFragment fragment;

        BuildCompararRequest(PecaJaCompararCartoesFragment pecaJaCompararCartoesFragment) {
            fragment = pecaJaCompararCartoesFragment;
        }

        @Override
        public void onPostExecute(String result) {
            // A null or empty reply skips parsing and goes straight to the error path, which also
            // hides the progress dialog.
            if (!TextUtils.isEmpty(result)) {
                try {
                    ProdutosComparados produtosComparados = fragment.parseJsonToProduto(result);
                    if(produtosComparados != null)
                    {
                        CompararDetalhesPagerAdapter adapter = fragment.createPageAdapter(produtosComparados);
                        // The adapter is set on the pager first, and only then is the tab strip
                        // bound to that pager.
                        fragment.pager.setAdapter(adapter);
                        fragment.tabs.setViewPager(fragment.pager);
                    } else {
                        noResultMessage();
                    }
                } catch (JsonParseException e) {
                    AppLogger.error(fragment.TAG, e.getMessage(), e);
                    noResultMessage();
                } finally {
                    // Runs on every path after a non-empty reply; on the null and exception paths
                    // noResultMessage has already hidden progress, so it is hidden again.
                    DialogUtis.hideProgress(fragment.getActivity());
                }
            } else {
                noResultMessage();
            }
        }

        @Override
        public void onPreExecute() {
            DialogUtis.showProgress(fragment.getActivity());
        }

        /**
         * Closes the progress dialog and shows a connection-error alert with an OK button.
         */
        private void noResultMessage() {
            DialogUtis.hideProgress(fragment.getActivity());
            DialogUtis.alertDialog(fragment.getActivity(), R.string.error_connection, android.R.string.ok);
        }

    }

    /**
     * Given to the pager adapter for list taps inside the pages; taps currently do nothing.
     */
    static class ViewPagerFragmentListItemClickListener implements AdapterView.OnItemClickListener {

        final PecaJaCompararCartoesFragment fragment;

        ViewPagerFragmentListItemClickListener(PecaJaCompararCartoesFragment pecaJaCompararCartoesFragment) {
            fragment = pecaJaCompararCartoesFragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //Nothing to do right now
        }

    }
}
