package com.norlevik.pecaja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlevik.activity.R;
import com.norlevik.pecaja.model.Produto;
import com.norlevik.utils.DownloadImageAsyncTask;

import java.util.ArrayList;

/**
 * A{@link ADPCardsCompare} é um adapter
 * 
 * Responsável por popular a lista de 4 itens de acordo com os itens selecionados pelo usuário a partir do comparar cartões.
 * 
 */
public class ADPCardsCompare {

	/** The context. */
	private Context context;

	/** The items. */
	ArrayList<Produto> items;

	/** The linear. */
	private LinearLayout linear;

	/** The click listener. */
	ClickCloseListener clickListener;

	/**
	 * Method constructor.
	 *
	 * @param itens the itens
	 * @param linearLayout the linear layout
	 * @param context the context
	 * @param clickListener the click listener
	 */
	public ADPCardsCompare(ArrayList<Produto> itens, LinearLayout linearLayout, Context context, ClickCloseListener clickListener) {
		this.context = context;
		this.items = itens;
		this.linear = linearLayout;
		this.clickListener = clickListener;
	}

	/**
	 * Build.
	 */
	public void build() {

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Clears rows from any earlier build so repeated calls do not stack rows.
		linear.removeAllViews();

		// Fill-in with null so that four card slots are always shown.
		while (items.size() < 4) {
			items.add(null);
		}

		// The padding above adds to the list passed to the constructor, so the caller's list also
		// grows to four entries.
		for (int i = 0; i < items.size(); i++) {

			Produto produto = items.get(i);

			View row = mInflater.inflate(R.layout.adp_card_select, null);
			// The row id is its index in items; the click handler reads it back to find the
			// product.
			row.setId(i);

			ImageView imgCard = (ImageView) row.findViewById(R.id.imgCard);

			LinearLayout linearClose = (LinearLayout) row.findViewById(R.id.linearClose);

			if (produto != null) {
				DownloadImageAsyncTask downloadImage = new DownloadImageAsyncTask(produto.getUrl_imagem_menor(), imgCard, null, context, R.drawable.cartao_nao_disponivel_sem_sombra);
				downloadImage.execute();

				row.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only rows backed by a product get this listener, so the index always
						// points at a non-null entry when built.
						clickListener.click(items.get(v.getId()).getId_produto());
					}
				});
			} else {
				// Empty slots hide the close control and show the placeholder image.
				linearClose.setVisibility(View.GONE);
				imgCard.setImageResource(R.drawable.cardspace);
			}

			linear.addView(row);
		}
	}
}
