/*
 * Handles a tap on an item in the card list. Tapping a different card sets a new PDF file name and
 * current-card suffix, stores the new position and reloads the entries through GetLancamentos.
 * Tapping the card that is already selected only collapses the list. The analytics event is sent
 * before the session check, so it is recorded even when the user is sent to login.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

class ConsultaFaturaNativaActivity$1 implements AdapterView.OnItemClickListener {
	final ConsultaFaturaNativaActivity activity;

	ConsultaFaturaNativaActivity$1(ConsultaFaturaNativaActivity consultafaturanativaactivity) {
		activity = consultafaturanativaactivity;
	}
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		
		// Comparing against the stored position means a repeat tap on the current card never
		// triggers a network reload.
		if(activity.posicaoCartaoSelecionado != position){
			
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
				
				// The brand checks run in this order and the first match picks the prefix. For
				// example, nomesPDFs entry "X" at position 2 gives "norlevik_X.pdf" when
				// isCredicard is false and isNorlevik is true.
				if(ApplicationGeral.getInstance().isCredicard()){
					activity.nomeArquivoPDF = "credicard" + activity.nomesPDFs.get(position) + ".pdf";
				} else if(ApplicationGeral.getInstance().isNorlevik()){
					activity.nomeArquivoPDF = "norlevik_" + activity.nomesPDFs.get(position) + ".pdf";
				} else {
					activity.nomeArquivoPDF = "hipercard_"  + activity.nomesPDFs.get(position) + ".pdf";
				}
				
				// The suffix comes from the card model at the tapped position, so cardsListModels
				// must be indexed in step with the list items.
				SingletonLogin.getInstance().setFinalCartaoAtual("final " + activity.cardsListModels.get(position).getCardFinalNumber());
				
				activity.posicaoCartaoSelecionado = position;
				// Resetting the second index to 0 keeps the reload from reusing an index taken
				// from the previous card's list.
				activity.posicaoLancamentoSelecionado = 0;
				
				// The progress dialog is shown before the asynchronous task is started with an
				// empty-string argument.
				activity.showProgress();
				new ConsultaFaturaNativaActivity.GetLancamentos(activity).execute("");
				
			}
		} else {
			// This branch runs when the tapped card is already selected, and it closes the list
			// the same way the touch listener does.
			ConsultaFaturaNativaActivity.headerFragment.onHeaderClick(true);
			activity.animateCardsList(true);
		}
 		
	}
}
