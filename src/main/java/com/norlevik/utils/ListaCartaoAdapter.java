/*
 * Serves a list of MenuCartoes to a list view. For each row it inflates row_lista_cartao or reuses
 * convertView, then copies the card's image, product name, final digits and limit into it.
 */
package com.norlevik.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;

import java.util.List;

/**
 * Rows of the virtual card's card picker: card image, product name, final digits and limit.
 */
public class ListaCartaoAdapter extends BaseAdapter {

	private final List<MenuCartoes> cartoes;
	private final Context context;

	public ListaCartaoAdapter(List<MenuCartoes> cartoes, Context context) {
		this.cartoes = cartoes;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a list that is not null.
		return cartoes != null ? cartoes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return cartoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused. Every field is set again below, so nothing of the previous
		// card remains.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.row_lista_cartao, parent, false);
		MenuCartoes cartao = cartoes.get(position);
		((ImageView) view.findViewById(R.id.img_lista_cartao)).setImageBitmap(cartao.imagem);
		((TextView) view.findViewById(R.id.txt_lista_cartao_nome)).setText(cartao.nomeProduto);
		((TextView) view.findViewById(R.id.txt_lista_cartao_final))
				.setText(context.getString(R.string.lc_final_cartao, cartao.finalCartao));
		((TextView) view.findViewById(R.id.txt_lista_cartao_limite)).setText(cartao.limite);
		return view;
	}
}
