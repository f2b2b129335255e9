/*
 * Fills a plain LinearLayout with one inflated row per card instead of backing a list view.
 * showCards inflates the row layout for each CardInfo, fills in its image, type and last four
 * digits, and appends the row to the container. Each row gets a CardClickListener, which reports
 * the tapped card through the CardSelectListener passed to the constructor.
 */
package com.norlevik.desbloqueiodecartao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.desbloqueiodecartao.model.CardInfo;
import com.norlevik.utils.Utils;

import java.util.ArrayList;

public class CardListAdapter {
	CardSelectListener listener;
	private ArrayList<CardInfo> cards;
	private LinearLayout container;
	private Context context;
	
	public CardListAdapter(LinearLayout cardListView, Context context, CardSelectListener listener) {
		super();
		this.container = cardListView;
		this.context = context;
		this.listener = listener;
	}

	private void loadCardImage(View marker, CardInfo card) {
		ImageView imgCartao = (ImageView) marker.findViewById(R.id.img_selecao_cartoes_id);
		
		StringBuilder urlBuilder = new StringBuilder("https://online.bank.example/imagens/");
		// The URL is the base path plus cartoes/, the card's image code and _000.jpg, so image
		// code 123 ends in cartoes/123_000.jpg.
		urlBuilder.append("cartoes/").append(card.getImageCode()).append("_000.jpg");
				
		Utils.loadImage(imgCartao, urlBuilder.toString(), context, true);
	}

	public void showCards(ArrayList<CardInfo> cardResults) {
		this.cards = cardResults;

		LayoutInflater inflater = LayoutInflater.from(context);

		// Rows are only appended and existing children are never removed, so a second call adds a
		// second set of rows.
		for (int i = 0; i < cards.size(); i++) {
			CardInfo product = cardResults.get(i);
			View marker = inflater.inflate(R.layout.row_selecao_cartoes_desbloqueio, null);
			
			// Only the first row makes its top_line view visible.
			if (i == 0) {
				marker.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}
			
			loadCardImage(marker, product);
			TextView txtTipoCartao = (TextView) marker.findViewById(R.id.txt_tipo_cartao);
			txtTipoCartao.setText(product.getCardType());
			TextView txtFinalCartao = (TextView) marker.findViewById(R.id.txt_final_numero_cartao);
			String fullNumber = product.getCardNumber();
			// Keeps the last four characters, so 5412345678901234 gives 1234; a number shorter
			// than four characters makes substring throw.
			String finalNumber = fullNumber.substring(fullNumber.length()-4);
			String text = context.getString(R.string.fatura_digital_final_cartao, finalNumber);
			txtFinalCartao.setText(text);
			marker.setOnClickListener(new CardClickListener(this, product));
			
			container.addView(marker);
		}
	}
}
