/*
 * Builds the invoice card in code from the invoice, its summary and a listener that can be set
 * later. The constructor takes the state from status_fatura and picks the matching summary for the
 * total. It adds the PDF button only for a closed invoice. Both buttons forward to whatever
 * listener is set at the moment of the click.
 */
package com.norlevik.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.facelift.fatura.FaturaUtils;
import com.norlevik.timeline.model.ParseTimeLine.FaturaModel;
import com.norlevik.timeline.model.ParseTimeLine.FaturaResumoModel;
import com.norlevik.utils.MoneyUtils;

/**
 * The card at the top of an invoice's detail list: its state (open or closed), total and due
 * date, the invoice PDF button (closed invoices) and the payment code button.
 */
public class CardFaturaView extends LinearLayout {

	private CardFaturaListener listener;

	public CardFaturaView(Context context, FaturaModel fatura, FaturaModel faturaProxima, FaturaResumoModel resumo) {
		super(context);
		setOrientation(VERTICAL);
		// 16 dp converted to pixels: at density 2.0 the padding is 32 px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);

		// Any status other than "fechada", in any letter case, counts as open. A null status also
		// counts as open, because equalsIgnoreCase on the literal returns false for null.
		boolean fechada = "fechada".equalsIgnoreCase(fatura.getStatus_fatura());

		TextView status = new TextView(context);
		status.setId(R.id.status_container);
		status.setText(fechada ? R.string.fatura_fechada : R.string.fatura_aberta);
		addView(status);

		TextView total = new TextView(context);
		// setTextSize takes scaled pixels, so the total follows the user's font-size setting.
		total.setTextSize(24);
		// With no summary, null goes to FaturaUtils.getValorFatura along with the invoice.
		// Otherwise the closed or open summary is chosen to match the status.
		total.setText(MoneyUtils.formatReais(FaturaUtils.getValorFatura(resumo == null ? null
				: fechada ? resumo.getFatura_fechada_resumo() : resumo.getFatura_aberta_resumo(), fatura), 2, true));
		addView(total);

		TextView vencimento = new TextView(context);
		vencimento.setText(context.getString(R.string.card_fatura_vencimento, fatura.getData_vencimento()));
		addView(vencimento);

		// An open invoice gets no PDF button, so onClickPDF can fire only for a closed one.
		if (fechada) {
			Button pdf = new Button(context);
			pdf.setId(R.id.ll_open_pdf);
			pdf.setText(R.string.card_fatura_pdf);
			pdf.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setOnCardFaturaListener may be called
					// after construction. Until then, clicks do nothing.
					if (listener != null) {
						listener.onClickPDF();
					}
				}
			});
			addView(pdf);
		}

		Button codigo = new Button(context);
		codigo.setId(R.id.btn_generate_code);
		codigo.setText(R.string.fl_fatura_gerar_codigo);
		codigo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickGenerateCodePayment();
				}
			}
		});
		addView(codigo);
	}

	public void setOnCardFaturaListener(CardFaturaListener listener) {
		this.listener = listener;
	}
}
