/*
 * Shows a message screen with a CancelarFragment restricted to one ListApp value, inside the
 * drawer layout. Back and any options item either go to menu item 1 through actionClickMenuItem
 * when isLoginToToken is set, or finish.
 */
package com.norlevik.activity.token;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldadex.util.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.activity.token.CancelarFragment.ListApp;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

public class IrNoTokpagECancelarActivity extends BaseMenuDrawerActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logInfo("ITAU", "[Activity] " + this.getClass().getSimpleName());
		setContentView(R.layout.menulateral_activity);

		LayoutInflater inflater = LayoutInflater.from(this);
		View mensagem = inflater.inflate(R.layout.ir_no_tokpag_e_cancelar_activity, null, false);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(mensagem);
		
		// A new fragment is made on every create; replace swaps out whatever is already in
		// rootLayout, including one restored after recreation, so only one copy remains.
		CancelarFragment cancelarFragment = new CancelarFragment();
		cancelarFragment.setListApp(ListApp.TOKPAG);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.rootLayout, cancelarFragment);
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item, home included, is treated as back.
		onBackPressed();
		return true;
	}	
	
	@Override
	public void onBackPressed() {
		Bundle bundle = getIntent().getExtras();
		// The extras bundle must exist; a missing flag counts as false and the screen just
		// finishes.
		boolean isFirst = bundle.getBoolean("isLoginToToken", false);
		if (isFirst) {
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
