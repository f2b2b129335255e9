/*
 * Click handler that builds the PDF file name from the brand and the date spinner's current item,
 * sends an analytics event, then shows the PDF progress dialog and starts ShowPdf. These steps
 * always run in that order: name first, then the dialog, then the task.
 */
package com.norlevik.activity;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;

class ConsultaFaturaNativaActivity$10 implements View.OnClickListener {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$10(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onClick(View v) {

		if(ApplicationGeral.getInstance().isCredicard()){
			// The index is taken from getSelectedItemPosition, so nomesPDFs has to stay aligned
			// one-to-one with the spinner's items.
			activity.nomeArquivoPDF = "credicard" + activity.nomesPDFs.get(activity.dataLancamentosSpinner.getSelectedItemPosition()) + ".pdf";
		} else if(ApplicationGeral.getInstance().isHipercard()){
			activity.nomeArquivoPDF = "hipercard_"  + activity.nomesPDFs.get(activity.dataLancamentosSpinner.getSelectedItemPosition()) + ".pdf";
		} else {
			activity.nomeArquivoPDF = "norlevik_"  + activity.nomesPDFs.get(activity.dataLancamentosSpinner.getSelectedItemPosition()) + ".pdf";
		}
		
		EasyTracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "button_press",  // Event action (required)
		                   "ConsultaLan\u00e7amentos_PDFContinuar",   // Event label
		                   null)            // Event value
		      .build()
		      );
		
		// The dedicated PDF progress dialog goes up before the task is started, so it covers the
		// whole asynchronous run.
		activity.showProgressPDF();
		new ConsultaFaturaNativaActivity.ShowPdf(activity).execute();

	}
}
