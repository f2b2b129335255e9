package com.norlevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The drawer's "Atendimento" entry (menu item 9): opens the phones, chat and app feedback screen,
 * TelefonesActivity, inside the side menu, and steps out of the way.
 */
public class AtendimentoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, TelefonesActivity.class));
		finish();
	}
}
