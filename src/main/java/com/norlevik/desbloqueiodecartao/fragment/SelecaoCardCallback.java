/*
 * Adapter callback for SelecaoCartoesFragment that passes a tapped card to selectCard with
 * multiCard true, so the fragment sets list mode and stores the card.
 */
package com.norlevik.desbloqueiodecartao.fragment;

import com.norlevik.desbloqueiodecartao.adapter.CardSelectListener;
import com.norlevik.desbloqueiodecartao.model.CardInfo;

class SelecaoCardCallback implements CardSelectListener {
	final SelecaoCartoesFragment fragment;
	
    SelecaoCardCallback(SelecaoCartoesFragment fragment) {
	    this.fragment = fragment;
    }

	@Override
    public void onCardSelected(CardInfo card) {
		fragment.selectCard(true, card);
    }
}
