/*
 * Click handler that CardListAdapter attaches to each card row; on click it passes that row's card
 * to the adapter's listener, and does nothing when no listener was given.
 */
package com.norlevik.desbloqueiodecartao.adapter;

import android.view.View;

import com.norlevik.desbloqueiodecartao.model.CardInfo;

class CardClickListener implements View.OnClickListener {
	final CardInfo card;
	final CardListAdapter adapter;
	
	CardClickListener(CardListAdapter adapter, CardInfo card) {
	    this.adapter = adapter;
	    this.card = card;
    }

	@Override
	public void onClick(View v) {
    	if (adapter.listener != null) {
    		adapter.listener.onCardSelected(card);
    	}
	}
}
