/*
 * Lists the user's cards passed in as arguments and, on a tap, tells the host activity which card
 * was chosen and whether its limit is flexible. newInstance stores the list, onCreate reads it
 * back and logs tracking events, and onCreateView fills the list through the adapter or shows the
 * not-found layout when the list is null or empty. onAttach requires the host to be a
 * CartaoVirtualActivity that also implements ComunicacaoEntreFragments; onDetach clears the
 * listener, which onItemClick uses as its sign of being attached.
 */
package com.norlevik.cartaovirtual.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.CartaoVirtualActivity;
import com.norlevik.utils.ComunicacaoEntreFragments;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.LinearLayoutList;
import com.norlevik.utils.ListaCartaoAdapter;
import com.norlevik.utils.MenuCartoes;
import com.norlevik.utils.TrackerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelecionarCartaoFragment extends Fragment implements AdapterView.OnItemClickListener{

    private List<MenuCartoes> cartoes;
    private ListaCartaoAdapter adapter;

    public static SelecionarCartaoFragment newInstance(List<MenuCartoes> list) {
        SelecionarCartaoFragment fragment = new SelecionarCartaoFragment();
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type; later changes to the caller's list do not reach the fragment.
        args.putParcelableArrayList("LIST_CARTOES", new ArrayList<MenuCartoes>(list));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only delegates to the superclass, as onResume does.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ComunicacaoEntreFragments listener;

    private CartaoVirtualActivity activity;

    @Override
    public void onAttach(Activity activity) {
        // This cast throws ClassCastException for any other host before the
        // ComunicacaoEntreFragments check below is reached.
        this.activity = (CartaoVirtualActivity) activity;
        super.onAttach(activity);
        //Cria um vinculo com a activity atual (Deve conter a implementação da interface comunicação entre fragmentos)
        //Deve ser declarado no Fragment na qual será passado o texto.
        try{
            listener = (ComunicacaoEntreFragments)activity;
        }catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement ComunicacaoEntreFragments");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HashMap<String, String> hitParams = new HashMap<String, String>();
        hitParams.put("&cd", "CartaoVirtual_SelecaoCartao");
        GoogleAnalyticsUtils.sendTracker(hitParams, getActivity());
        
        // Tracking runs on first creation only, so restoring after a configuration change is not
        // counted again.
        if (savedInstanceState == null) {
        	FacebookUtils.logEvent("Cartão Virtual > Seleção de Cartão", getActivity());
        	TrackerUtil.registerRemarketing(getActivity(), "CartaoVirtual > SelecaodeCartao");
        }

        if (getArguments() != null) {
            this.cartoes = getArguments().getParcelableArrayList("LIST_CARTOES");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_selecionarcartaovirtual, null, false);

        ((TextView) view.findViewById(R.id.txv_explicativo)).setText(Html.fromHtml(getString(R.string.cv_texto_explicativo)));

        // The adapter is built even when cartoes is null or empty; the visibility switch below
        // then shows the not-found layout instead.
        this.adapter = new ListaCartaoAdapter(cartoes, getActivity());
        //Efetua a definicao do adapter (atravez do metodo setAdapter
        final LinearLayoutList linearLayoutList = new LinearLayoutList((LinearLayout) view.findViewById(R.id.listCartoes));
        linearLayoutList.setAdapter(adapter);

        TextView txv_explicativo = (TextView) view.findViewById(R.id.txv_explicativo);
        TextView txv_selecione = (TextView) view.findViewById(R.id.txv_selecione);
        LinearLayout llCartaoVirtualNotFound = (LinearLayout) view.findViewById(R.id.llCartaoVirtualNotFound);
        RelativeLayout template_form = (RelativeLayout) view.findViewById(R.id.template_form);

        if (cartoes == null || cartoes.isEmpty()){
            llCartaoVirtualNotFound.setVisibility(View.VISIBLE);
            txv_explicativo.setVisibility(View.GONE);
            txv_selecione.setVisibility(View.GONE);
            template_form.setVisibility(View.GONE);
        } else{
            // Taps are wired only when there are cards, so an empty screen never reaches
            // onItemClick.
            linearLayoutList.setOnItemClickListener(this);
            llCartaoVirtualNotFound.setVisibility(View.GONE);
            txv_explicativo.setVisibility(View.VISIBLE);
            txv_selecione.setVisibility(View.VISIBLE);
            template_form.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing listener makes onItemClick ignore taps after detaching; the activity field
        // itself is not cleared.
        this.listener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent,  View view, int position, long id) {
        //Verifica se listener é null(se SelecionarCartaoFragment esta vinculado a uma Activity)
        if(listener != null) {
            // Selects the card first, then sets the limit flag from the adapter item at the same
            // position: a limite text containing "flexível", such as "Limite flexível", gives
            // true, anything else false; the match is exact, so "flexivel" without the accent
            // gives false.
            activity.selectCardAt(position);
            boolean checkLimit = ((MenuCartoes)adapter.getItem(position)).limite.contains("flexível");
            activity.checkLimit(checkLimit);
        }
    }
}
