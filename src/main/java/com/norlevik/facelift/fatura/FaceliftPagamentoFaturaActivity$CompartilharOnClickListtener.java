/*
 * Shares the displayed payment code as plain text. It logs the click twice, to TrackerUtil and as
 * a Google Analytics ui_action event, then opens a system chooser titled with
 * R.string.enviar_codigo so the user picks the target app.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.norlevik.activity.R;
import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$CompartilharOnClickListtener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$CompartilharOnClickListtener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {

		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Gerar_cod_pg_Compartilhar");
		
		Tracker easyTracker = EasyTracker.getInstance(activity.getApplicationContext());
		easyTracker.send(MapBuilder.createEvent("ui_action", "select_row", "FaturaPDF_EnviarCódigo", null).build());

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Reads the text view at click time, so it shares whatever showBasicView last set.
		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.mTextCodigoPagamento.getText().toString());
		activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.enviar_codigo)));
	}
}
