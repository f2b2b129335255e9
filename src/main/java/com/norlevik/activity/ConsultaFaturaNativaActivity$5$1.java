/*
 * Retry handler for the generic error view. It hides the error, and if isLoaded is false it shows
 * progress, restores the title, and then either reloads the entries and reports analytics or sends
 * the user to login.
 */
package com.norlevik.activity;

import android.view.View;

import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;

class ConsultaFaturaNativaActivity$5$1 implements ErrorRetryListener {
	final ConsultaFaturaNativaActivity$5 parent;

	ConsultaFaturaNativaActivity$5$1(ConsultaFaturaNativaActivity$5 consultafaturanativaactivity$5) {
		parent = consultafaturanativaactivity$5;
	}
	public void onTryAgain() {
		parent.activity.mGenericErrorView.setVisibility(View.GONE);

		// When isLoaded is already true, a retry only hides the error view and starts nothing
		// else.
		if (!parent.activity.isLoaded)
		{
			parent.activity.showProgress();
			parent.activity.getSupportActionBar().setTitle(parent.activity.getString(R.string.titulo_consulta_lancamentos));
			
			// A reload needs both a logged-in SingletonLogin and an unexpired session; if either
			// check fails, the user is routed to acessarLogin.
			if(Utils.isLogado(SingletonLogin.getInstance()) && !ApplicationGeral.serviceSessionHasExpired()){
				new ConsultaFaturaNativaActivity.GetLancamentos(parent.activity).execute("");
				parent.activity.sendInformationToGoogleAnalytics();
			} else {
				parent.activity.acessarLogin();
			}
		}
	}
}
