package com.norlevik.activity.token;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldadex.util.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

/**
 * Message-only screen for a token already tied to this phone whose security check does not allow
 * enabling it here: the client must enable it at the CEI. Its only action is going back.
 */
public class HabilitarNoCEI extends BaseMenuDrawerActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logInfo("ITAU", "[Activity] " + this.getClass().getSimpleName());
		setContentView(R.layout.menulateral_activity);

		LayoutInflater inflater = LayoutInflater.from(this);
		View mensagem = inflater.inflate(R.layout.habilitar_no_cei_activity, null, false);

		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(mensagem);
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	@Override
	public void onBackPressed() {
		// From the login flow back opens menu item 1 instead of finishing.
		if (getIntent().getBooleanExtra("isLoginToToken", false)) {
			actionClickMenuItem(1);
		} else {
			finish();
		}
	}

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}
}
