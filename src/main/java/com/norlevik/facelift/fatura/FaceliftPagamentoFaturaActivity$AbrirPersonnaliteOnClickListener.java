/*
 * Handles the shared bank-app row when Personnalite is installed: it records a tracker action,
 * then starts the launch activity of PACKAGE_NAME_PERSONNALITE.
 */
package com.norlevik.facelift.fatura;

import android.content.Intent;
import android.view.View;

import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$AbrirPersonnaliteOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$AbrirPersonnaliteOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {

		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Pg_Itau_person_abrir");
		
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_PERSONNALITE);
		activity.startActivity(intent);
	}
}
