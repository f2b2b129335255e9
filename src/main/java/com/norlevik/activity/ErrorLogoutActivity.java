/*
 * An error screen whose up arrow closes it; it records its own destruction so holders of it as a
 * FinishedAwareActivity can check.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.norlevik.utils.FinishedAwareActivity;

public class ErrorLogoutActivity extends ActionBarActivity implements FinishedAwareActivity {

	/**
	 * Set only in onDestroy and never reset, so isFinished stays true once the activity is
	 * destroyed.
	 */
	private boolean finished = false;
	
	private void configActionBar(){
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}
	
	@Override
	public boolean isFinished(){
		return finished;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error);
		configActionBar();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		// The up button only finishes this screen; it does not navigate to a parent screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		 
	}
}
