/*
 * Holds one row's two TextViews so that a reused row skips the lookups.
 */
package com.norlevik.activity;

import android.widget.TextView;

class CardsListViewHolder {

	final CardsListAdapter adapter;
	TextView cardsName;
	TextView cardFinalNum;
	
	CardsListViewHolder(CardsListAdapter adapter){
		this.adapter = adapter;
	}
}
