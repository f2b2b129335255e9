package com.norlevik.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class CardsListAdapter extends BaseAdapter {
	final ConsultaLancamentosActivity activity;

	private LayoutInflater inflater;
	private ArrayList<CardsListModel> arCartoesFullText;

	/**
	 * The list is stored unchecked. Every element must be a CardsListModel, or getView throws
	 * ClassCastException.
	 */
	public CardsListAdapter(final ConsultaLancamentosActivity activity,
			final ArrayList arCartoes) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity.getBaseContext());
		arCartoesFullText = arCartoes;
	}

	@Override
	public int getCount() {
		return arCartoesFullText.size();
	}

	@Override
	public Object getItem(int position) {
		return arCartoesFullText.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CardsListViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view. Recycled views carry their
		// holder in the tag.
		if (convertView == null) {

			viewHolder = new CardsListViewHolder(this);
			convertView = inflater.inflate(R.layout.row_logged_cards_list, null);

			viewHolder.cardsName = (TextView) convertView
					.findViewById(R.id.txvCardName);
			viewHolder.cardFinalNum = (TextView) convertView
					.findViewById(R.id.txvCardNumber);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardsListViewHolder) convertView.getTag();
		}

		// Non-breaking spaces keep the card name from wrapping between words.
		viewHolder.cardsName.setText(arCartoesFullText.get(position)
				.getCardName().trim().replace(" ", "\u00A0"));
		viewHolder.cardFinalNum.setText(" final "
				+ arCartoesFullText.get(position).getCardFinalNumber());

		return convertView;
	}
}
