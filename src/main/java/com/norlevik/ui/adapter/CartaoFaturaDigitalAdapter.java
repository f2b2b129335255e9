/*
 * List adapter over a fixed list of cards. Each row shows the name, the final digits through a
 * format string, and an image that starts downloading once the row is bound. Recycled row views
 * keep their pending download task in a view tag, so the next binding can cancel it.
 */
package com.norlevik.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.CartaoFaturaDigital;
import com.norlevik.utils.DownloadImageAsyncTask;

import java.util.List;

/**
 * One row per card of the digital invoice's card list: the card's image, name and final digits.
 */
public class CartaoFaturaDigitalAdapter extends BaseAdapter {

	private final Context context;
	private final List<CartaoFaturaDigital> cartoes;

	public CartaoFaturaDigitalAdapter(Context context, List<CartaoFaturaDigital> cartoes) {
		this.context = context;
		this.cartoes = cartoes;
	}

	@Override
	public int getCount() {
		return cartoes.size();
	}

	@Override
	public Object getItem(int position) {
		return cartoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; every field is set again below.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.row_cartao_fatura_digital, parent, false);
		CartaoFaturaDigital cartao = cartoes.get(position);
		((TextView) view.findViewById(R.id.row_cartao_fatura_digital_nome)).setText(cartao.getNome());
		((TextView) view.findViewById(R.id.row_cartao_fatura_digital_final)).setText(
				context.getString(R.string.fatura_digital_final_cartao, cartao.getNumeroFinalCartao()));
		ImageView imagem = (ImageView) view.findViewById(R.id.row_cartao_fatura_digital_imagem);
		// A recycled view may still hold the download task of the row it showed before, for
		// example row 0 now reused for row 5.
		Object anterior = imagem.getTag(R.id.row_cartao_fatura_digital_imagem);
		// That earlier task is cancelled without interrupting it, so it is not left running for a
		// row the view no longer shows.
		if (anterior instanceof DownloadImageAsyncTask) {
			((DownloadImageAsyncTask) anterior).cancel(false);
		}
		// Cleared first, so a row with no image keeps no task.
		imagem.setTag(R.id.row_cartao_fatura_digital_imagem, null);
		// The placeholder shows until a download finishes, and stays when there is no image
		// address.
		imagem.setImageResource(R.drawable.cartao_nao_disponivel_sem_sombra);
		if (!TextUtils.isEmpty(cartao.getImagem())) {
			DownloadImageAsyncTask tarefa = new DownloadImageAsyncTask(cartao.getImagem(), imagem, null, context,
					R.drawable.cartao_nao_disponivel_sem_sombra);
			// The new task is tagged so the next rebinding of this view can cancel it.
			imagem.setTag(R.id.row_cartao_fatura_digital_imagem, tarefa);
			tarefa.execute();
		}
		return view;
	}
}
