/*
 * Shows the disabled-state screen in the drawer layout: it adds desabilitado_activity to
 * content_frame, renders desabilitado_texto as HTML and wires the button to this activity's
 * onClick. The button, the back key and onClick each start a SairThread. configActionBar swaps the
 * bar icon for the menu drawable, and onResume hides the bar every time the screen comes back.
 */
package com.norlevik.activity.token;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.daldadex.util.AppLogger;
import com.norlevik.activity.R;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.BaseMenuDrawerActivity.SairThread;

public class DesabilitadoActivity extends BaseMenuDrawerActivity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logInfo("ITAU", "[Activity] " + this.getClass().getSimpleName());
		setContentView(R.layout.menulateral_activity);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View desabilitado = inflater.inflate(R.layout.desabilitado_activity, null, false);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(desabilitado);
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
		
		TextView title = (TextView) desabilitado.findViewById(R.id.tvDesabilitadoTitle);
		// tvDesabilitadoTitle and btDesabilitadoLogout are looked up in the inflated view, not in
		// the whole window.
		title.setText(Html.fromHtml(getString(R.string.desabilitado_texto)));
		
		Button logout = (Button) desabilitado.findViewById(R.id.btDesabilitadoLogout);
		logout.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back skips super and goes straight to SairThread, the same path as the button, so the
		// key never just finishes this screen.
		new SairThread(DesabilitadoActivity.this).execute("");
	}
	
	@Override
	protected void onResume() {
		// The toolbar is hidden on every resume rather than once in onCreate. Under AppCompat the
		// platform action bar is null, so both branches hide the support one.
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
		//esconde a toolbar
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			getSupportActionBar().hide();
		else
			getSupportActionBar().hide();
	}
	
	@Override
	public void onClick(View arg0) {
		new SairThread(DesabilitadoActivity.this).execute("");
	}	
	
	
	@Override
	public void configActionBar(ActionBar actionBar) {
	  	// Override of the base class hook that receives the bar; only the icon is changed here.
	  	actionBar.setIcon(R.drawable.ic_action_menu);
	}
}
