/*
 * Works out once, in the constructor, the due dates of up to six earlier bills from one reference
 * date. Each date becomes a row titled with its month name and year. Tapping a row passes that
 * date and the card's id to FaturaUtils, which shows that bill's PDF. The date list is not changed
 * after construction, so the count and the rows stay fixed.
 */
package com.norlevik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.FaturaUtils;
import com.norlevik.model.CardModel;
import com.norlevik.utils.DataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Rows under the bills tab's header: the card's earlier bills, month by month before the reference
 * due date; a tap opens that bill's PDF. Without a reference date (additional cards) the list is
 * empty.
 */
public class FaturaHomeAdapter extends BaseAdapter {

	/**
	 * The number of earlier months listed; the constructor adds exactly this many dates when the
	 * reference date parses.
	 */
	private static final int QUANTIDADE_FATURAS = 6;

	private final Context context;
	private final CardModel cardModel;
	private final List<String> vencimentos = new ArrayList<String>();

	/**
	 * dataVencimento comes as yyyy-MM-dd (a bill's due date) or dd/MM/yyyy (today).
	 */
	public FaturaHomeAdapter(Context context, CardModel cardModel, String dataVencimento) {
		this.context = context;
		this.cardModel = cardModel;
		Date referencia = dataVencimento == null ? null
				: DataUtils.getDate(dataVencimento, dataVencimento.contains("/") ? "dd/MM/yyyy" : "yyyy-MM-dd");
		if (referencia != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(referencia);
			for (int i = 0; i < QUANTIDADE_FATURAS; i++) {
				// The calendar is reset to the reference on every pass, so each step subtracts i+1
				// months from the original date and not from the last result. With a reference in
				// month 3 the dates fall in months 2 and 1, then 12 down to 9 of the year before.
				// Calendar clamps the day, so a day 31 turns into the last day of a shorter month.
				calendar.setTime(referencia);
				calendar.add(Calendar.MONTH, -(i + 1));
				vencimentos.add(DataUtils.formatDate(calendar.getTime(), "yyyy-MM-dd"));
			}
		}
	}

	@Override
	public int getCount() {
		return vencimentos.size();
	}

	@Override
	public Object getItem(int position) {
		return vencimentos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_fatura_home, parent, false);
		// The first four characters are the year because every stored date was formatted as
		// yyyy-MM-dd.
		final String vencimento = vencimentos.get(position);
		((TextView) view.findViewById(R.id.item_fatura_home_titulo)).setText(context.getString(R.string.home_fatura_de,
				DataUtils.getNomeMes(vencimento, "yyyy-MM-dd"), vencimento.substring(0, 4)));
		// A new listener is set on every bind, so a recycled row opens the bill of its current
		// position, not of its old one.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context given to the constructor must be an Activity or this cast fails on
				// the tap.
				FaturaUtils.showFaturaPDF((Activity) context, vencimento, cardModel.getIdCartao());
			}
		});
		return view;
	}
}
