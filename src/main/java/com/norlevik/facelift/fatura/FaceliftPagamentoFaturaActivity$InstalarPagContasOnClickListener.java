/*
 * Handles the PagContas button when that app is not installed: it records a tracker action and
 * asks AndroidUtils to open the package's Play Store page.
 */
package com.norlevik.facelift.fatura;

import android.view.View;

import com.norlevik.utils.AndroidUtils;
import com.norlevik.utils.TrackerUtil;

class FaceliftPagamentoFaturaActivity$InstalarPagContasOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$InstalarPagContasOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		TrackerUtil.registerAction(activity.getBaseContext(),"Pg_Fatura_Pg_Pague_contas_instalar");
		
		AndroidUtils.openAppInPlayStore(FaceliftPagamentoFaturaActivity.PACKAGE_NAME_PAGCONTAS, activity);
	}
}
