/*
 * Click listener that passes a tap on the settings notification row to openMenuNotificacao, which
 * opens the notification settings screen.
 */
package com.norlevik.activity;

import android.view.View;

class ClickNotificacaoAplicativo implements View.OnClickListener {
	final MenuConfiguracoesActivity activity;

	ClickNotificacaoAplicativo(MenuConfiguracoesActivity menuConfiguracoesActivity) {
		this.activity = menuConfiguracoesActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openMenuNotificacao();
	}

}
