/*
 * Selection listener for the card spinner. It ignores the first counted callback. Later callbacks
 * store the chosen position, set the current-card suffix from arrayCartoes, mark spinner-driven
 * access and reload the entries behind the card-change progress dialog. The analytics event and
 * the session check run on every callback, including the ignored first one.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

class ConsultaFaturaNativaActivity$6 implements AdapterView.OnItemSelectedListener {
	final ConsultaFaturaNativaActivity activity;
	/**
	 * This counter advances only for callbacks that pass the session check. If the first callback
	 * meets an expired session, the next real selection is still the one that gets skipped.
	 */
	int count = 0;

	ConsultaFaturaNativaActivity$6(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {
		
		EasyTracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder
		      .createEvent("ui_action",     // Event category (required)
		                   "button_press",  // Event action (required)
		                   "ConsultaLan\u00e7amentos_TrocarCart\u00e3o",   // Event label
		                   null)            // Event value
		      .build()
		      );
		
		if(ApplicationGeral.serviceSessionHasExpired()){
			activity.acessarLogin();
		} else {
			
			// the first callback comes from the spinner's initial selection
			if (count >= 1) {
				activity.cartoesSpinner.setSelection(i);
				
				activity.posicaoCartaoSelecionado = i;
				// Resetting the second index to 0 means the new card's entries start at their
				// first item.
				activity.posicaoLancamentoSelecionado = 0;
				
				// arrayCartoes is indexed like the spinner's items, so element i is the suffix
				// stored for the card at position i.
				SingletonLogin.getInstance().setFinalCartaoAtual(activity.arrayCartoes.get(i));
				activity.setAcessoPorSpinner();
				
				// This step uses the card-change dialog variant instead of the plain progress
				// dialog used by the date spinner.
				activity.showProgressTrocarCartao();
				new ConsultaFaturaNativaActivity.GetLancamentos(activity).execute("");
			}
			count++;
			
			
		}
	}
	public void onNothingSelected(AdapterView<?> adapterview) {}
}
