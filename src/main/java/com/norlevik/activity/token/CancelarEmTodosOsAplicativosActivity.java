/*
 * Shows CancelarFragment inside the drawer-menu layout, set up with three apps: TOKPAG, ITAU_PF
 * and ITAU_EMPRESAS. Back and the action-bar item go to drawer menu item 1 when the launching
 * intent has "isLoginToToken" true; otherwise the screen finishes.
 */
package com.norlevik.activity.token;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.daldadex.logging.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

public class CancelarEmTodosOsAplicativosActivity extends BaseMenuDrawerActivity {
	
	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}
	
	@Override
	public void onBackPressed() {
		Bundle bundle = getIntent().getExtras();
		boolean isToken = bundle.getBoolean("isLoginToToken", false);
		
		if (isToken) {
			actionClickMenuItem(1);
		} else {
			finish();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppLogger.log("ITAU", "[Activity] " + getClass().getSimpleName());

		setContentView(R.layout.menulateral_activity);

		View inflatedView = LayoutInflater.from(this).inflate(R.layout.cancelar_em_todos_os_aplicativos_activity, null, false);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.content_frame);
		rootView.addView(inflatedView);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager restores the fragment in rootLayout. Reusing it
		// here keeps a second copy from being added on top.
		CancelarFragment cancelarFragment = (CancelarFragment) fragmentManager.findFragmentById(R.id.rootLayout);
		boolean isNewFragment = cancelarFragment == null;
		if (isNewFragment) {
			cancelarFragment = new CancelarFragment();
		}
		// Runs on both new and restored fragments, so the app list is set again after every
		// recreation.
		cancelarFragment.setListApp(CancelarFragment.ListApp.TOKPAG,
				CancelarFragment.ListApp.ITAU_PF,
				CancelarFragment.ListApp.ITAU_EMPRESAS);

		// Only a fragment created in this call is added; a restored one is already attached.
		if (isNewFragment) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.rootLayout, cancelarFragment);
			transaction.commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}
}
