/*
 * Starts the launch activity of PACKAGE_NAME_VAREJO, attached only when that package is installed
 * and Personnalite is not; unlike the Personnalite handler, it records no tracker action.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.view.View;

class FaceliftPagamentoFaturaActivity$AbrirVarejoOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$AbrirVarejoOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_VAREJO);
		activity.startActivity(intent);
	}
}
