package com.norlevik.pecaja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.pecaja.model.FiltroModel;
import com.norlevik.utils.MoneyUtils;

/**
 * The Class HeaderList.
 */
public class HeaderList {

	/** The m view. */
	private View mView;

	/** The txt descricao. */
	private TextView txtDescricao;
	
	/** The txt filtrado. */
	private TextView txtFiltrado;

	/** The img carro. */
	private ImageView imgCarro;

	/** The img compra. */
	private ImageView imgCompra;

	/** The img eletro. */
	private ImageView imgEletro;

	/** The img mercado. */
	private ImageView imgMercado;

	/** The img fone. */
	private ImageView imgFone;

	/** The img viagem. */
	private ImageView imgViagem;

	/** The txt header balance. */
	private TextView txtHeaderBalance;

	/**
	 * Define visibility icon.
	 * 
	 * @param filtro
	 *            the filtro
	 * @param key
	 *            the key
	 * @param view
	 *            the view
	 */
	private void defineVisibilityIcon(FiltroModel filtro, String key, ImageView view) {
		// GONE rather than INVISIBLE, so hidden icons leave no gap.
		int visible = filtro.hasCategory(key) ? View.VISIBLE : View.GONE;
		view.setVisibility(visible);
	}

	/**
	 * Mostra ou esconde os ícones, a renda e o texto de filtro conforme o filtro.
	 * 
	 * @param filtro
	 *            the filtro
	 * @param context
	 *            the context
	 */
	private void hideShow(FiltroModel filtro, Context context) {
		// Each category key drives one of image0 to image5, in the order they are bound in
		// getHeader.
		defineVisibilityIcon(filtro, "CAR", imgCarro);
		defineVisibilityIcon(filtro, "CPR", imgCompra);
		defineVisibilityIcon(filtro, "ELE", imgEletro);
		defineVisibilityIcon(filtro, "SUP", imgMercado);
		defineVisibilityIcon(filtro, "TEL", imgFone);
		defineVisibilityIcon(filtro, "VIA", imgViagem);

		if (filtro.getPecaJaValorRenda() == null) {
			txtHeaderBalance.setVisibility(TextView.GONE);
		} else {
			txtHeaderBalance.setVisibility(TextView.VISIBLE);
			String descFiltro = filtro.getPecaJaValorRenda().getDescricao();
			
			String ate = context.getString(R.string.ate);
			// split takes a regex, so the marker text is matched as a pattern. valor[1] is the
			// text after the marker. For example, "<ate> 2.000" gives " 2.000", which is then
			// trimmed.
			String valor[] = descFiltro.split(ate);
			
			// Falls back to the acima_de marker. The description must contain one of the two
			// markers, or valor[1] is out of bounds.
			if(valor.length < 2){
				ate = context.getString(R.string.acima_de);
				valor = descFiltro.split(ate);
			}
			
			String stValor = MoneyUtils.formatReais(valor[1].trim(), 2, true);
			// The label keeps whichever marker matched, followed by the formatted amount.
			String concat = ate + " " + stValor;

			txtHeaderBalance.setText(concat);
		}
		
		txtFiltrado.setVisibility(filtro.hasSelectedOptions() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Gets the header.
	 * 
	 * @param descricao
	 *            the descricao
	 * @param context
	 *            the context
	 * @param filtro
	 *            the filtro
	 * @return the header
	 */
	public View getHeader(String descricao, Context context, FiltroModel filtro) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh view and rebinds all fields to it.
		mView = mInflater.inflate(R.layout.header_lista_peca_ja, null);
		txtDescricao = (TextView) mView.findViewById(R.id.txtHeaderDescricao);
		txtDescricao.setText(descricao);

		txtHeaderBalance = (TextView) mView.findViewById(R.id.txtHeaderBalance);

		imgCarro = (ImageView) mView.findViewById(R.id.image0);
		imgCompra = (ImageView) mView.findViewById(R.id.image1);
		imgEletro = (ImageView) mView.findViewById(R.id.image2);
		imgMercado = (ImageView) mView.findViewById(R.id.image3);
		imgFone = (ImageView) mView.findViewById(R.id.image4);
		imgViagem = (ImageView) mView.findViewById(R.id.image5);
		
		txtFiltrado = (TextView) mView.findViewById(R.id.txt_filtrado_por);
		txtFiltrado.setVisibility(View.GONE);
		
		// hideShow uses the fields bound above, so it must run after them.
		hideShow(filtro, context);
		return mView;
	}
}
