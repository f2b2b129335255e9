/*
 * One page of the comparison pager: it fills a list with the comparison data for the card at its
 * swipe position and hands list taps to an injected listener. The data, position, host callback
 * and listener live only in plain fields, so setCartoes and setListViewListener must be called
 * before the view is created, because onCreateView reads them right away.
 */
package com.norlevik.pecaja.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norlevik.activity.R;
import com.norlevik.pecaja.adapter.PecaJaCartoesComparacaoSwipeAdapter;
import com.norlevik.pecaja.model.ProdutosComparados;

public class PecaJaCompararCartoesSwipeViewFragment extends Fragment {
	private ProdutosComparados cartoes;
	private int positionSwipe;
    private PecaJaBaseFragment.PecaJaCallback callback;
	private AdapterView.OnItemClickListener listItemClickListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pecaja_comparar_cartoes_swipe, container, false);

        ListView lv = (ListView) view.findViewById(R.id.peca_ja_comparar_cartoes_swipe_listview_id);

        // The swipe position tells the adapter which card of the comparison this page shows.
        PecaJaCartoesComparacaoSwipeAdapter adapter = new PecaJaCartoesComparacaoSwipeAdapter(cartoes, getActivity(), positionSwipe, callback);

        lv.setAdapter(adapter);
        // If no listener was set, null is passed and taps have no handler.
        lv.setOnItemClickListener(listItemClickListener);

        return view;
    }
	
	public void setListViewListener(AdapterView.OnItemClickListener listener) {
		listItemClickListener = listener;
	}
	
	/**
	 * Stores what onCreateView needs; calling it after the view exists does not refresh the list.
	 */
	public void setCartoes(ProdutosComparados cartoes, int positionSwipe, PecaJaBaseFragment.PecaJaCallback callback) {
		this.cartoes = cartoes;
		this.positionSwipe = positionSwipe;
        this.callback = callback;
	}
}
