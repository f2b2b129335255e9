package com.norlevik.activity;

import android.widget.TextView;

/**
 * Caches a row's two TextViews so recycled rows skip findViewById.
 */
class CardsListViewHolder {
	final CardsListAdapter adapter;

	CardsListViewHolder(final CardsListAdapter adapter) {
		this.adapter = adapter;
	}

	TextView cardsName;
	TextView cardFinalNum;
}
