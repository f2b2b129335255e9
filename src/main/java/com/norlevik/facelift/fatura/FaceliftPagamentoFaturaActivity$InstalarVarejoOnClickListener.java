/*
 * Handles the bank-app row when neither Personnalite nor the retail app is installed, recording a
 * tracker action and opening the retail app's Play Store page.
 */
package com.norlevik.facelift.fatura;

import android.view.View;

import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$InstalarVarejoOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$InstalarVarejoOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Pg_Itau_Instalar");
		
		AndroidUtils.openAppInPlayStore(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_VAREJO, activity);
	}
}
