/*
 * Click listener that passes a tap on the settings token row to the activity's openIToken method.
 */
package com.norlevik.activity;

import android.view.View;

class ClickIToken implements View.OnClickListener {
	final MenuConfiguracoesActivity activity;

	ClickIToken(MenuConfiguracoesActivity menuConfiguracoesActivity) {
		this.activity = menuConfiguracoesActivity;
	}

	@Override
	public void onClick(View v) {
		activity.openIToken();
	}

}
