/*
 * Selection listener for the date spinner. From the second counted callback on, it moves the
 * spinner to i, derives the PDF file name for that item, stores i as the entry position, marks
 * spinner-driven access and reloads through GetLancamentos.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;

class ConsultaFaturaNativaActivity$8 implements AdapterView.OnItemSelectedListener {
	final ConsultaFaturaNativaActivity activity;
	/**
	 * As in the card spinner listener, this counter advances only after the session check passes,
	 * and a count of 0 marks the callback to skip.
	 */
	int count = 0;

	ConsultaFaturaNativaActivity$8(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

		EasyTracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "button_press",  // Event action (required)
		                   "ConsultaLan\u00e7amentos_TrocarData",   // Event label
		                   null)            // Event value
		      .build()
		      );
		
		if(ApplicationGeral.serviceSessionHasExpired()){
			activity.acessarLogin();
		} else {
		
			// the first callback comes from the spinner's initial selection
			if (count >= 1) {
				// Raises the selected item's view above its siblings in its parent before the
				// selection is applied.
				view.bringToFront();
				
				activity.dataLancamentosSpinner.setSelection(i);
				
				// Uses the same brand mapping as the PDF button, so nomeArquivoPDF is updated here
				// even when no PDF is requested. For example, item 1 under isHipercard gives
				// "hipercard_" + nomesPDFs.get(1) + ".pdf".
				if(ApplicationGeral.getInstance().isCredicard()){
					activity.nomeArquivoPDF = "credicard" + activity.nomesPDFs.get(i) + ".pdf";
				} else if(ApplicationGeral.getInstance().isHipercard()){
					activity.nomeArquivoPDF = "hipercard_"  + activity.nomesPDFs.get(i) + ".pdf";
				} else {
					activity.nomeArquivoPDF = "norlevik_"  + activity.nomesPDFs.get(i) + ".pdf";
				}
				
				// Only the entry position changes here. posicaoCartaoSelecionado is left alone, so
				// the reload stays on the current card.
				activity.posicaoLancamentoSelecionado = i;
				activity.setAcessoPorSpinner();
				
				// The plain progress dialog is shown before the reload starts, unlike the card
				// spinner, which uses showProgressTrocarCartao.
				activity.showProgress();
				new ConsultaFaturaNativaActivity.GetLancamentos(activity).execute("");
			}
			count++;
			
		}
	}
	public void onNothingSelected(AdapterView<?> adapterview) {}
}
