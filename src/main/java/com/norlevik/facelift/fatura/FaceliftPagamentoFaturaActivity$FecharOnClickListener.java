/*
 * Closes the activity on click without setting a result, just like the back button.
 */
package com.norlevik.facelift.fatura;

import android.view.View;

class FaceliftPagamentoFaturaActivity$FecharOnClickListener implements View.OnClickListener {

	final FaceliftPagamentoFaturaActivity activity;

	FaceliftPagamentoFaturaActivity$FecharOnClickListener(FaceliftPagamentoFaturaActivity context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
