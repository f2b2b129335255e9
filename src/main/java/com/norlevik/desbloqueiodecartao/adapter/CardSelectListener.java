/*
 * Callback that CardListAdapter invokes with the card whose row was tapped.
 */
package com.norlevik.desbloqueiodecartao.adapter;

import com.norlevik.desbloqueiodecartao.model.CardInfo;

public interface CardSelectListener {
	public void onCardSelected(CardInfo card);
}
