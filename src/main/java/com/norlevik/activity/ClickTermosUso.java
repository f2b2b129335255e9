/*
 * Click listener that opens TermosDeUsoActivity on a fixed privacy policy PDF address.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.view.View;

class ClickTermosUso implements View.OnClickListener {
	final MenuConfiguracoesActivity activity;

	ClickTermosUso(MenuConfiguracoesActivity menuConfiguracoesActivity) {
		this.activity = menuConfiguracoesActivity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, TermosDeUsoActivity.class);
		// The address is sent as the KEY_URL extra, so TermosDeUsoActivity has to read it under
		// that same key.
		intent.putExtra(TermosDeUsoActivity.KEY_URL,
				"https://www.bank.example/M/mediafiles/comuns/PDF/PoliticaDePrivacidade.pdf");
		activity.startActivity(intent);
	}

}
