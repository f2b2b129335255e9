/*
 * Shows the enabled-state screen: it hides the toolbar, adds habilitado_activity to content_frame,
 * renders habilitado_texto as HTML and routes both the button and the back key to a SairThread. On
 * a fresh start, but not on a recreation, it also registers a conversion through TrackerUtil.
 */
package com.norlevik.activity.token;

import android.os.Bundle;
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
import com.norlevik.utils.TrackerUtil;

public class HabilitadoActivity extends BaseMenuDrawerActivity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logInfo("ITAU", "[Activity] " + this.getClass().getSimpleName());
		setContentView(R.layout.menulateral_activity);

		//esconde a toolbar
		getSupportActionBar().hide();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View habilitado = inflater.inflate(R.layout.habilitado_activity, null, false);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(habilitado);
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
		
		TextView title = (TextView) habilitado.findViewById(R.id.tvHabilitadoTitle);
		title.setText(Html.fromHtml(getString(R.string.habilitado_texto)));
		
		Button logout = (Button) habilitado.findViewById(R.id.btHabilitadoLogout);
		logout.setOnClickListener(this);

		// savedInstanceState is null only on a fresh create, so recreating the activity, for
		// example on rotation, does not register the conversion a second time.
		if(savedInstanceState == null)
			TrackerUtil.registerConversion(HabilitadoActivity.this, R.string.adwords_itoken_id, true);
	}

	@Override
	public void onBackPressed() {
		// Back skips super; null is passed because onClick never reads its view argument.
		onClick(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	public void onClick(View arg0) {
		new SairThread(HabilitadoActivity.this).execute("");
	}
}
