/*
 * Builds one row per card inside a LinearLayout for the card-selection step and keeps the list it
 * was given. Without a click listener, each row shows a checkbox bound to the card's alert
 * indicator. Clicking the row or the checkbox writes "S" or "N" back to that card and calls
 * CheckCallback. When a listener is supplied, the checkbox area is hidden and row clicks go to
 * that listener instead. Each row carries its CardModel as its tag.
 */
package com.norlevik.comunicacaodigital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.CardModel;
import com.norlevik.utils.MoneyUtils;
import com.norlevik.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ContratarCancelarCartoesAdapter {

	private LinearLayout linear;
	private Context context;
	private View.OnClickListener onClickListener;
	private ArrayList<CardModel> listaCards;
	private static final String CARTOES = "cartoes/";
	private static final String SUFFIX_IMG = "_000.jpg";
	/**
	 * Notified after every check change, whether it came from the row or the checkbox.
	 */
	CheckCallback  checkCallback;

	public ContratarCancelarCartoesAdapter(LinearLayout layout, Context context, CheckCallback checkCallback, View.OnClickListener onClickListener) {
		super();
		this.linear = layout;
		this.context = context;
		this.checkCallback = checkCallback;
		this.onClickListener = onClickListener;
		
	}

	/**
	 * Rows are appended without clearing the layout, so calling this twice repeats every card. The
	 * list reference is kept, so indicator changes land on the caller's CardModel objects.
	 */
	public void build(ArrayList<CardModel> listaCards) {
		this.listaCards = listaCards;

		LayoutInflater mInflater = LayoutInflater.from(context);

		for (int i = 0; i < this.listaCards.size(); i++) {
			CardModel cardModel = listaCards.get(i);
			View view = mInflater.inflate(R.layout.row_selecao_cartoes_comunicacao_digital, null);

			// Only the first row shows its top divider.
			if (i == 0) {
				view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
			}

			configImgCards(view, cardModel);
			configCheckbox(view, cardModel);

			TextView txtTipoCartao = (TextView) view.findViewById(R.id.txt_tipo_cartao);
			txtTipoCartao.setText(cardModel.getNomeCartao());

			TextView txtNumCartao = (TextView) view.findViewById(R.id.txt_final_numero_cartao);
			String numeroCartao = cardModel.getNumeroCartao();
			// Shows the last four characters of the number, e.g. "5123456789012346" gives "2346",
			// so the number needs at least four characters.
			String endCard = numeroCartao.substring(numeroCartao.length() - 4);
			txtNumCartao.setText(context.getString(R.string.fatura_digital_final_cartao, endCard));

			configValorServico(view, cardModel);
			linear.addView(view);
		}
	}

	private void configValorServico(View view, CardModel cardModel) {
		TextView txtValorServico = (TextView) view.findViewById(R.id.txt_valor_servico);
		// The fee is compared with 1.0. Example: 0.50 shows the free label, while 12.9 becomes the
		// currency symbol, the value formatted to two decimals and the per-month suffix.
		Double valor = MoneyUtils.getDouble(cardModel.getTarifaAlertas());
		// fees below one are shown as free
		if (valor < BigDecimal.ONE.floatValue()) {
			String gratuito = context.getString(R.string.gratuito);
			txtValorServico.setText(context.getString(R.string.Label_valor_moeda_replace, gratuito, "", ""));
		} else {
			String simbolo = context.getString(R.string.simbolo_moeda);
			String barraMes = context.getString(R.string.barra_mes);
			String valortarifa = MoneyUtils.formatReais(valor + "", 2, false);
			txtValorServico.setText(context.getString(R.string.Label_valor_moeda_replace, simbolo, valortarifa, barraMes));
		}
	}

	private void configCheckbox(View view, CardModel cardModel) {

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.selecao_cartoes_checkbox_id);
		view.setTag(cardModel);
		// A null listener selects checkbox mode; otherwise the row only forwards clicks.
		if (onClickListener == null) {
			view.setOnClickListener(new ClickLineListener(this, checkBox));
			checkBox.setChecked(cardModel.getIndicadorAlertas().equals("S"));
			checkBox.setOnClickListener(new CheckListener(this));
			checkBox.setTag(cardModel);
		} else {
			((LinearLayout) view.findViewById(R.id.linearCheck)).setVisibility(View.GONE);
			view.setOnClickListener(onClickListener);
		}

	}

	/**
	 * This is the single place a check state maps to the "S"/"N" indicator.
	 */
	public void setIndicadorAlertas(CardModel pCardModel, boolean check) {
		pCardModel.setIndicadorAlertas(check ? "S" : "N");
	}

	private void configImgCards(View view, CardModel cardModel) {
		ImageView imageView = (ImageView) view.findViewById(R.id.img_selecao_cartoes_id);
		StringBuilder sbImg = new StringBuilder("https://images.bank.example/imagens/").append(CARTOES).append(cardModel.getDn()).append(SUFFIX_IMG);
		Utils.loadImage(imageView, sbImg.toString(), context, true);
	}
	
	public ArrayList<CardModel> getItens() {
		return listaCards;
	}

	/**
	 * Clears the check flag and indicator of every card in the data only; checkboxes already on
	 * screen are not changed here.
	 */
	public void uncheckCardS() {
		for (int i = 0; i < listaCards.size(); i++) {
			listaCards.get(i).setCheck(false);
			listaCards.get(i).setIndicadorAlertas("N");
		}
		
	}

	public interface CheckCallback {
		public void notifyCheckChange();
	}

	static class CheckListener implements View.OnClickListener {
		final ContratarCancelarCartoesAdapter adapter;

		CheckListener(ContratarCancelarCartoesAdapter pAdapter) {
			adapter = pAdapter;
		}

		@Override
		public void onClick(View v) {
			// Android toggles the checkbox before this listener runs, so isChecked already holds
			// the new state.
			CheckBox checkBox = (CheckBox) v;
			CardModel cardModel = (CardModel) v.getTag();
			adapter.setIndicadorAlertas(cardModel, checkBox.isChecked());
			
			adapter.checkCallback.notifyCheckChange();
		}
	}

	static class ClickLineListener implements View.OnClickListener {
		final ContratarCancelarCartoesAdapter adapter;
		private CheckBox checkBox;

		public ClickLineListener(ContratarCancelarCartoesAdapter pAdapter, CheckBox pCheckBox) {
			adapter = pAdapter;
			this.checkBox = pCheckBox;
		}

		@Override
		public void onClick(View v) {
			CardModel cardModel = (CardModel) v.getTag();
			
			// a click on the row toggles the row's checkbox
			checkBox.setChecked(!checkBox.isChecked());

			// setChecked does not fire the checkbox's click listener, so the indicator and
			// callback are handled here exactly once per row click.
			adapter.setIndicadorAlertas(cardModel, checkBox.isChecked());
			adapter.checkCallback.notifyCheckChange();
		}

	}

}
