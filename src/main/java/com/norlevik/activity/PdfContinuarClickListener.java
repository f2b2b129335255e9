/*
 * Handles a tap on the PDF continue button by sending a ui_action analytics event, showing the
 * activity's PDF progress indicator, then starting the activity's ShowPdf task.
 */
package com.norlevik.activity;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class PdfContinuarClickListener implements View.OnClickListener {

	final ConsultaLancamentosActivity activity;

	PdfContinuarClickListener(final ConsultaLancamentosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EasyTracker.getInstance(activity.getApplicationContext()).send(
				MapBuilder.createEvent("ui_action", "button_press", "ConsultaLan\u00e7amentos_PDFContinuar", null).build());
		activity.showProgressPDF();
		activity.new ShowPdf(activity).execute();
	}

}
