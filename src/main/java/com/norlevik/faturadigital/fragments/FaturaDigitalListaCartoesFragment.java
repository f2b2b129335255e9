/*
 * Shows the cards held in a DadosCartao and, when one is chosen, asks the server for the data the
 * next step needs before handing a new fragment to the host activity. newInstance packs the card
 * data and a purpose code into arguments, and onCreate unpacks them. onCreateView fills the list
 * and wires clicks to clickList, which checks the login session and resolves the chosen card's own
 * DadosCartao. nextScreen then picks a service link by purpose and runs an async task whose
 * callback builds the next fragment and passes it to the host through ComunicacaoEntreFragments.
 * The purpose code sits in a static field, so every instance of this fragment shares it.
 */
package com.norlevik.faturadigital.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.log.AppLogger;
import com.norlevik.ui.adapter.CartaoFaturaDigitalAdapter;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.remote.async.BaseAsyncTaskCallback;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.faturadigital.managers.AlteracaoCadastralFaturaDigitalAsyncTask;
import com.norlevik.faturadigital.managers.AlteracaoEletronicaFaturaDigitalAsyncTask;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.model.DadosCartao;
import com.norlevik.model.Endereco;
import com.norlevik.model.Link;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.LinearLayoutList;
import com.norlevik.utils.RetornoAsyncTask;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;
import com.norlevik.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * Mostra toda a lista de cartões para que o cliente possa escolher alterar os
 * dados ou contratar.
 * 
 */
public class FaturaDigitalListaCartoesFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Tag passed to AppLogger.error by the task failure callbacks.
     */
    protected static final String TAG = null;

    /**
     * Event action sent, with UI_ACTION as category, by each EasyTracker event in this fragment.
     */
    private static final String BUTTON_PRESS = "button_press";

    /**
     * Callback for the address-change task started in nextScreen; it is replaced each time that
     * branch runs.
     */
    private BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>> taskRetornoAlteracaoEndereco;

    /**
     * Callback for the electronic-bill task started in nextScreen; it is replaced each time that
     * branch runs.
     */
    private BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>> taskRetornoEmailSMS;

    private static final String UI_ACTION = "ui_action";

    /**
     * Key under which an Endereco is stored in a DadosCartao's additional properties.
     */
    private static final String ENDERECO = "Endereco";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_FINALIDADE = "FINALIDADE";

    private static final String ARG_DADOS_CARTAO = "DADOS_CARTAO";

    /**
     * Purpose codes. The chosen one decides the heading in onCreateView and which link and next
     * fragment nextScreen uses; onCreate treats 0 as absent.
     */
    public final static int CONTRATAR = 1;

    public final static int CANCELAR = 2;

    public final static int ALTERAR_DADOS = 3;

    /**
     * Host activity seen as ComunicacaoEntreFragments. It is set in onAttach, cleared in onDetach
     * and checked before any navigation.
     */
    ComunicacaoEntreFragments mCallback;

    /**
     * Static, so one value is shared by all instances. onCreate keeps the previous value when the
     * argument is 0: an instance created with 0 after one created with CANCELAR still behaves as
     * CANCELAR (2).
     */
    static int finalidade;

    /**
     * Data for the whole list. It holds the cards, the service links and, keyed by each
     * CartaoFaturaDigital, that card's own DadosCartao.
     */
    DadosCartao dadosCartao;

    /**
     * Host activity as its concrete type, used for the login transition, the title view, error
     * messages and setObjetos.
     */
    FaturaDigitalActivity activity;

    /**
     * Set to finalidade when onCreateView runs with one of the three codes; any other value leaves
     * it unchanged.
     */
    public static int selected = 0;

    /**
     * Cards in the same order given to the adapter, so a click position indexes straight into this
     * list.
     */
    private List<CartaoFaturaDigital> cartoes;

    public FaturaDigitalListaCartoesFragment() {
    }

    /**
     * Does nothing while detached. Otherwise it logs the selection, makes sure the session is
     * valid, resolves the chosen card's own data and moves on to nextScreen.
     */
    private void clickList(int posicao) {
        if (mCallback != null) {
            // Analytics - Utilizando Default Tracker
            EasyTracker easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
            easyTracker.send(MapBuilder.createEvent(UI_ACTION,
                                                    BUTTON_PRESS,
                                                    "FaturaDigital_SeleçãoDeCartão",
                                                    null).build());

            // When not logged in or the service session has expired, it opens LoginActivity and
            // returns. Nothing in this class resumes the selection afterwards.
            if (!Utils.isLogado(SingletonLogin.getInstance())
                || ApplicationGeral.serviceSessionHasExpired()) {

                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                startActivityForResult(i, 0);
                activity.overridePendingTransition(R.drawable.slide_from_top,
                                                   R.drawable.style_no_animation);
                return;
            }
            // The links live on the list-level data. They are copied onto the selected card's data
            // before that data is passed on.
            List<Link> links = dadosCartao.getLinks();

            CartaoFaturaDigital cartao = cartoes.get(posicao);
            // Per-card data is stored in the list-level properties map with the
            // CartaoFaturaDigital object itself as key; its own properties hold the RDI string.
            DadosCartao dadosCartaoSelecionado = (DadosCartao) dadosCartao.getPropriedadesAdicionais()
                .get(cartao);
            String rdi = (String) dadosCartaoSelecionado.getPropriedadesAdicionais().get("RDI");

            dadosCartaoSelecionado.setLinks(links);
            nextScreen(cartao, rdi, dadosCartaoSelecionado);
        }
    }

    /** Creates a new instance of this fragment using the provided parameters. */
    public static FaturaDigitalListaCartoesFragment newInstance(DadosCartao dadosCartao,
                                                                int finalidade) {

        FaturaDigitalListaCartoesFragment fragment = new FaturaDigitalListaCartoesFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DADOS_CARTAO, dadosCartao);
        // finalidade goes into the arguments, not straight into the static field; onCreate copies
        // it there.
        args.putInt(ARG_FINALIDADE, finalidade);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses a fragment type from finalidade, then runs the task for the first link whose service
     * id fits that type. The fragment built here only picks the branch; the one shown is built
     * again in the task callback from the server reply. With a code outside the three, or no
     * matching link, nothing happens.
     */
    private void nextScreen(final CartaoFaturaDigital cartao,
                            final String rdi,
                            final DadosCartao dadosCartao) {
        Fragment f = null;

        if (finalidade == CONTRATAR || finalidade == ALTERAR_DADOS) {
            f = FaturaDigitalOpcaoRecebimentoFragment.newInstance(cartao,
                                                                  this.dadosCartao,
                                                                  dadosCartao,
                                                                  rdi,
                                                                  finalidade);
        } else if (finalidade == CANCELAR) {
            f = FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao, this.dadosCartao, rdi);
        }
        if (f != null && this.dadosCartao != null) {

            // The break in each branch means only the first matching link starts a task; later
            // links are ignored.
            for (Link link : this.dadosCartao.getLinks()) {
                if (f instanceof FaturaDigitalAlteracaoCadastralFragment
                    && link.getIdServ().equals("ALTERACAO_CADASTRAL")) {
                    // Analytics - Utilizando Default Tracker
                    EasyTracker easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
                    easyTracker.send(MapBuilder.createEvent(UI_ACTION,
                                                            BUTTON_PRESS,
                                                            "FaturaDigital_ALTERACAO_CADASTRAL",
                                                            null).build());

                    taskRetornoAlteracaoEndereco = new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {
                        @Override
                        public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
                            // Navigates only when the reply succeeded and the fragment is still
                            // attached. A failed reply with a message shows that message; one
                            // without a message does nothing.
                            if (retorno != null && retorno.isSucesso() && mCallback != null) {
                                Endereco enderecoL = (Endereco) retorno.getRetorno()
                                    .getPropriedadesAdicionais()
                                    .get(ENDERECO);
                                // The address from the selected card's data replaces the one in
                                // the reply before the reply becomes the next fragment's data.
                                Endereco enderecoC = (Endereco) dadosCartao.getPropriedadesAdicionais()
                                    .get(ENDERECO);
                                retorno.getRetorno()
                                    .getPropriedadesAdicionais()
                                    .put(ENDERECO, enderecoC);
                                FaturaDigitalAlteracaoCadastralFragment f2 = FaturaDigitalAlteracaoCadastralFragment.newInstance(cartao,
                                                                                                                                 retorno.getRetorno(),
                                                                                                                                 rdi);
                                // Hands 2 and the new fragment to the host's carregarFragment,
                                // then gives the host the card, the list-level data and the RDI.
                                mCallback.carregarFragment(2, f2);
                                activity.setObjetos(cartao, FaturaDigitalListaCartoesFragment.this.dadosCartao,
                                                    rdi);
                            } else if (retorno != null && retorno.getMensagem() != null) {
                                activity.setMensagemErro(retorno.getMensagem());
                            }
                        }

                        @Override
                        public void onBaseAsyncTaskFailed(Exception exception) {
                            // On failure the exception text is logged and the activity is asked to
                            // show an error, so the activity field must still be set.
                            AppLogger.error(TAG, exception.getMessage());
                            activity.setMensagemErro("");
                        }
                    };

                    AlteracaoCadastralFaturaDigitalAsyncTask alteraCadastralTask;

                    alteraCadastralTask = new AlteracaoCadastralFaturaDigitalAsyncTask(getActivity());

                    // The matched link's id and op become the task's parameters.
                    alteraCadastralTask.setParams(link.getId(), link.getOp());
                    alteraCadastralTask.executeTask(true, taskRetornoAlteracaoEndereco);
                    break;
                } else if (f instanceof FaturaDigitalOpcaoRecebimentoFragment
                           && link.getIdServ().equals("FATURA_ELETRONICA")) {

                    // Analytics - Utilizando Default Tracker
                    EasyTracker easyTracker = EasyTracker.getInstance(getActivity().getApplicationContext());
                    easyTracker.send(MapBuilder.createEvent(UI_ACTION,
                                                            BUTTON_PRESS,
                                                            "FaturaDigital_FATURA_ELETRONICA",
                                                            null).build());

                    taskRetornoEmailSMS = new BaseAsyncTaskCallback<RetornoAsyncTask<DadosCartao>>() {
                        @Override
                        public void onBaseAsyncTaskSuccess(RetornoAsyncTask<DadosCartao> retorno) {
                            if (retorno != null && retorno.isSucesso() && mCallback != null) {

                                // ID and OP from the reply are copied into the selected card's
                                // data, which goes to the next fragment with the list-level data.
                                dadosCartao.getPropriedadesAdicionais()
                                    .put("ID",
                                         retorno.getRetorno()
                                             .getPropriedadesAdicionais()
                                             .get("ID"));
                                dadosCartao.getPropriedadesAdicionais()
                                    .put("OP",
                                         retorno.getRetorno()
                                             .getPropriedadesAdicionais()
                                             .get("OP"));

                                // Reads finalidade when the reply arrives. Being static, it
                                // reflects whichever instance set it last.
                                FaturaDigitalOpcaoRecebimentoFragment f2 = FaturaDigitalOpcaoRecebimentoFragment.newInstance(cartao,
                                                                                                                             FaturaDigitalListaCartoesFragment.this.dadosCartao,
                                                                                                                             dadosCartao,
                                                                                                                             rdi,
                                                                                                                             finalidade);
                                mCallback.carregarFragment(2, f2);
                                activity.setObjetos(cartao, FaturaDigitalListaCartoesFragment.this.dadosCartao,
                                                    rdi);
                            } else if (retorno != null && retorno.getMensagem() != null) {
                                activity.setMensagemErro(retorno.getMensagem());
                            }
                        }

                        @Override
                        public void onBaseAsyncTaskFailed(Exception exception) {
                            AppLogger.error(TAG, exception.getMessage());
                            activity.setMensagemErro("");
                        }
                    };

                    AlteracaoEletronicaFaturaDigitalAsyncTask alteraEletronicaTask = null;

                    alteraEletronicaTask = new AlteracaoEletronicaFaturaDigitalAsyncTask(getActivity());

                    alteraEletronicaTask.setParams(link.getId(), link.getOp());
                    alteraEletronicaTask.executeTask(true, taskRetornoEmailSMS);
                    break;
                }

            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FaturaDigitalActivity that also implements ComunicacaoEntreFragments.
        // This first cast runs outside the try, so a different host fails here with a plain
        // ClassCastException.
        this.activity = (FaturaDigitalActivity) activity;
        super.onAttach(activity);
        try {
            mCallback = (ComunicacaoEntreFragments) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                                         + " must implement ComunicacaoEntreFragments");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Google Analytics
        HashMap<String, String> paramTracker = new HashMap<String, String>();
        // &cd is the Analytics screen-name parameter.
        paramTracker.put("&cd", "FaturaDigital_SelecaoCartao");
        GoogleAnalyticsUtils.sendTracker(paramTracker, getActivity());

        if (getArguments() != null) {
            dadosCartao = (DadosCartao) getArguments().getSerializable(ARG_DADOS_CARTAO);
            // A missing or zero purpose keeps the static value left by an earlier instance.
            finalidade = getArguments().getInt(ARG_FINALIDADE) != 0 ? getArguments()
                .getInt(ARG_FINALIDADE) : finalidade;
        }

        // Uses the activity field set in onAttach, which runs before onCreate. The title view
        // belongs to the activity's layout, not this fragment's.
        TextView t = ((TextView) activity.findViewById(R.id.fatura_digital_title));
        t.setText(getString(R.string.titulo_fatura_digital));

        TrackerUtil.registerPageVerifyingInstanceState(getActivity(),
                                                       savedInstanceState,
                                                       "Fatura Digital v2 > Lista de cartões");

        // savedInstanceState is null only on first creation, so these events are not sent again
        // when the fragment is recreated.
        if (savedInstanceState == null) {
            FacebookUtils.logEvent("Fatura Digital > Seleção de Cartão", getActivity());
            TrackerUtil.registerRemarketing(getActivity(), "Fatura Digital > Seleção de Cartão");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_fatura_digital_mais_cartoes_grid,
                                           container,
                                           false);

        LinearLayout lCartoes;
        lCartoes = (LinearLayout) view.findViewById(R.id.listCartoes);

        TextView t;
        t = (TextView) view.findViewById(R.id.fatura_digital_selecione);
        // Picks the heading for the purpose and records it in selected; any other value keeps the
        // layout's default heading.
        switch (finalidade) {
            case CONTRATAR:
                selected = CONTRATAR;
                t.setText(R.string.fatura_digital_selecione_cartoes_contratar);
                break;
            case CANCELAR: {
                selected = CANCELAR;
                TextView t2;
                t2 = (TextView) view.findViewById(R.id.fatura_digital_escolha_tipo_recebimento);
                t.setText(R.string.fatura_digital_selecione_cartoes_cancelar);
                t2.setVisibility(View.VISIBLE);

                // Bold covers characters 47 to 75 of the string resource, so the span depends on
                // that text. setSpan rejects offsets past the end of the text.
                SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.fatura_digital_escolha_tipo_recebimento));
                str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                            47,
                            75,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                t2.setText(str);
                break;
            }
            case ALTERAR_DADOS:
                selected = ALTERAR_DADOS;
                t.setText(R.string.fatura_digital_selecione_cartoes_alterar);
                break;
            default:
                break;
        }
        // A null or empty card list leaves the list area unfilled and registers no click listener.
        cartoes = dadosCartao.getCartoes();
        if (cartoes != null && !cartoes.isEmpty()) {
            LinearLayoutList listViewCartaoFaturaDigital = new LinearLayoutList(lCartoes);
            listViewCartaoFaturaDigital.setOnItemClickListener(this);
            CartaoFaturaDigitalAdapter cartaoFaturaDigitalAdapter = new CartaoFaturaDigitalAdapter(getActivity(),
                                                                                                   cartoes);

            listViewCartaoFaturaDigital.setAdapter(cartaoFaturaDigitalAdapter);

            // With exactly one card, selection happens at once during view creation, so a
            // logged-in user goes straight to the next step without tapping.
            if (listViewCartaoFaturaDigital.getCount() == 1) {
                clickList(0);
            }
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback stops clickList and the task callbacks from navigating after
        // detach, since they check mCallback.
        mCallback = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView,
                            View selectedView,
                            int position,
                            long id) {
        // position is an index into cartoes, because the adapter was built from that list.
        clickList(position);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
