/*
 * Binds each timeline entry to one row layout by its status. White-space entries show nothing.
 * Month and new-year entries show only the marker. Every other entry shows a card with the date,
 * title, description, amount and a new badge. Rows are recycled, so getView first hides both parts
 * and clears the click listener before it decides what to show. Title, description and click
 * action come from separate status lookups, and clicks call back into the owning TimeLineActivity.
 */
package com.norlevik.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.facelift.tutorial.FaceliftTutorialActivity;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.timeline.model.ParseTimeLine.LancamentosModel;
import com.norlevik.utils.MoneyUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of the timeline built by TimeLineFragment: month and new-year markers, the system items
 * (welcome, how it works, incentives, limit warning) and the purchases and bills by status.
 * Entries registered after the last access are marked as new.
 */
public class TimelineAdapter extends BaseAdapter {

	private final TimeLineActivity activity;
	private final ArrayList<LancamentosModel> lista;
	private final Resources resources;
	/**
	 * Date-time text of the last access; isNovo compares it as a string with each entry's
	 * registration date.
	 */
	private final String lastAccess;
	private final LayoutInflater inflater;

	public TimelineAdapter(TimeLineActivity activity, ArrayList<LancamentosModel> lista, Resources resources, String lastAccess) {
		this.activity = activity;
		this.lista = lista;
		this.resources = resources;
		this.lastAccess = lastAccess;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_timeline, parent, false);
		TextView marcador = (TextView) view.findViewById(R.id.item_timeline_marcador);
		View cartao = view.findViewById(R.id.item_timeline_cartao);
		TextView data = (TextView) view.findViewById(R.id.item_timeline_data);
		TextView novo = (TextView) view.findViewById(R.id.item_timeline_novo);
		TextView titulo = (TextView) view.findViewById(R.id.item_timeline_titulo);
		TextView descricao = (TextView) view.findViewById(R.id.item_timeline_descricao);
		TextView valor = (TextView) view.findViewById(R.id.item_timeline_valor);

		final LancamentosModel item = lista.get(position);
		String status = item.getStatus_compra();

		// A recycled row may still show a marker, a card or a listener from another status, so all
		// of them are cleared before this entry is applied.
		marcador.setVisibility(View.GONE);
		cartao.setVisibility(View.GONE);
		view.setOnClickListener(null);
		view.setClickable(false);

		// White-space entries stay as an empty row with both parts hidden.
		if (LancamentosModel.WHITE_SPACE.equals(status)) {
			return view;
		}
		if (LancamentosModel.MES.equals(status) || LancamentosModel.ANO_NOVO.equals(status)) {
			marcador.setVisibility(View.VISIBLE);
			// A month marker takes its name from the entry's number; a new-year marker uses a
			// fixed string.
			marcador.setText(LancamentosModel.MES.equals(status) ? getNomeMes(item) : resources.getString(R.string.home_ano_novo));
			return view;
		}

		cartao.setVisibility(View.VISIBLE);
		data.setText(formatData(item.getData_do_registro()));
		novo.setVisibility(isNovo(item) ? View.VISIBLE : View.GONE);
		titulo.setText(getTitulo(item));
		descricao.setText(getDescricao(item));
		// Hidden when the text is empty, so a row with no description takes no space.
		descricao.setVisibility(descricao.getText().length() > 0 ? View.VISIBLE : View.GONE);
		// The amount text is parsed to a number and shown with the currency sign first; an entry
		// with no amount hides the field.
		if (item.getValor_transacao_rs() != null) {
			valor.setVisibility(View.VISIBLE);
			valor.setText(MoneyUtils.formatReaisSignFirst(MoneyUtils.getDouble(item.getValor_transacao_rs())));
		} else {
			valor.setVisibility(View.GONE);
		}

		// Only statuses that getClique handles get a listener, which also makes the row clickable
		// again. All the others stay non-clickable, as set above.
		View.OnClickListener clique = getClique(status);
		if (clique != null) {
			view.setOnClickListener(clique);
		}
		return view;
	}

	/**
	 * Purchases show the merchant; bills, incentives and warnings show their own title.
	 */
	private String getTitulo(LancamentosModel item) {
		String status = item.getStatus_compra();
		// Checked in order. Any status not listed here, approved and denied purchases included,
		// falls through to the merchant name, and a null name gives an empty title.
		if (LancamentosModel.COMPRA_PAGA.equals(status)) {
			return resources.getString(R.string.home_status_compra_paga);
		} else if (LancamentosModel.A_PAGAR.equals(status)) {
			return resources.getString(R.string.home_status_hapagar);
		} else if (LancamentosModel.AUTOMATICA.equals(status)) {
			return resources.getString(R.string.home_status_automatica);
		} else if (LancamentosModel.INCENTIVO_CARTAO_VIRTUAL.equals(status)) {
			return resources.getString(R.string.home_incentivo_cartao_virtual);
		} else if (LancamentosModel.INCENTIVO_FATURA_DIGITAL.equals(status)) {
			return resources.getString(R.string.home_incentivo_fatura_digital);
		} else if (LancamentosModel.INCENTIVO_AACD.equals(status)) {
			return resources.getString(R.string.home_incentivo_aacd);
		} else if (LancamentosModel.AVISO_LIMITE.equals(status)) {
			return resources.getString(R.string.home_aviso_limite);
		}
		return item.getNome_estabelecimento() != null ? item.getNome_estabelecimento() : "";
	}

	private String getDescricao(LancamentosModel item) {
		String status = item.getStatus_compra();
		// Only approved and denied purchases get a status line. Other entries use the merchant
		// description, or empty text, which hides the field.
		if (LancamentosModel.APROVADA.equals(status)) {
			return resources.getString(R.string.home_status_aprovada);
		} else if (LancamentosModel.NEGADA.equals(status)) {
			return resources.getString(R.string.home_status_negada);
		}
		return item.getDescricao_estabelecimento() != null ? item.getDescricao_estabelecimento() : "";
	}

	/**
	 * How it works opens the tutorial, the incentives open their screens through the menu codes and
	 * a closed bill opens its payment.
	 */
	private View.OnClickListener getClique(String status) {
		if (LancamentosModel.VEJA_COMO_FUNCIONA.equals(status)) {
			// Each bind builds a new listener; none of them holds any state of its own.
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, FaceliftTutorialActivity.class);
					intent.putExtra("veja_como_funciona", true);
					activity.startActivity(intent);
				}
			};
		} else if (LancamentosModel.INCENTIVO_CARTAO_VIRTUAL.equals(status)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.actionClickMenuItem(6);
				}
			};
		} else if (LancamentosModel.INCENTIVO_FATURA_DIGITAL.equals(status)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.actionClickMenuItem(5);
				}
			};
		} else if (LancamentosModel.A_PAGAR.equals(status)) {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.openPagamentoFatura();
				}
			};
		}
		// Null for every other status, so the row stays non-clickable.
		return null;
	}

	/**
	 * The month marker's name holds the month number, 1 to 12.
	 */
	private static String getNomeMes(LancamentosModel item) {
		// Month names in Brazilian Portuguese with January at index 0; getMonths also returns a
		// thirteenth, empty entry.
		String[] meses = new DateFormatSymbols(new Locale("pt", "BR")).getMonths();
		// A name of "3" gives index 2, the third month. A name that is not a number throws
		// NumberFormatException. A 13 picks the empty thirteenth entry. A 0, or anything above 13,
		// throws an index error.
		return meses[Integer.parseInt(item.getNome_estabelecimento()) - 1];
	}

	/**
	 * "yyyy-MM-dd..." is shown as dd/MM; any other text as it is.
	 */
	private static String formatData(String data) {
		// The length and the dash at index 4 are checked before cutting. Characters 8-9 are the
		// day and 5-6 the month, so day 07 of month 03 shows as 07/03. Null gives an empty string.
		if (data != null && data.length() >= 10 && data.charAt(4) == '-') {
			return data.substring(8, 10) + "/" + data.substring(5, 7);
		}
		return data != null ? data : "";
	}

	/**
	 * Only purchases are marked. Both dates are "yyyy-MM-dd HH:mm:ss..." texts, which compare in
	 * time order.
	 */
	private boolean isNovo(LancamentosModel item) {
		String data = item.getData_do_registro();
		// compareTo above zero means strictly later, so an entry made exactly at the last access
		// is not new. String order matches time order only while both texts share the same
		// zero-padded layout. A missing date on either side gives false.
		return (LancamentosModel.APROVADA.equals(item.getStatus_compra()) || LancamentosModel.NEGADA.equals(item.getStatus_compra()))
				&& data != null && lastAccess != null && data.compareTo(lastAccess) > 0;
	}
}
