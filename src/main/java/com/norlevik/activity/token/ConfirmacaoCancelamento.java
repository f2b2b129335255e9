/*
 * Shows a confirmation screen inside the drawer activity's content frame with the toolbar hidden,
 * and gives one way out: the button and the back key both start a SairThread for this activity.
 * The message comes from an HTML string resource rendered with Html.fromHtml.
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

public class ConfirmacaoCancelamento extends BaseMenuDrawerActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.logInfo("ITAU", "[Activity] " + this.getClass().getSimpleName());
		setContentView(R.layout.menulateral_activity);

		//esconde a toolbar
		getSupportActionBar().hide();
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent and then added to content_frame, which exists only after
		// setContentView above has run.
		View desabilitado = inflater.inflate(R.layout.layout_confirmacaocancelamento, null, false);
		
		ViewGroup layout = (ViewGroup) findViewById(R.id.content_frame);
		layout.addView(desabilitado);
		// The bar is already hidden at this point, so the title is set on it but is not visible
		// while it stays hidden.
		getSupportActionBar().setTitle(getString(R.string.titulo_iToken));
		
		
		TextView title = (TextView) desabilitado.findViewById(R.id.tvDesabilitadoTitle);
		title.setText(Html.fromHtml(getString(R.string.desabilitado_texto)));
		
		Button logout = (Button) desabilitado.findViewById(R.id.btDesabilitadoLogout);
		logout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back skips super, so the key never simply closes this screen; passing null is harmless
		// because onClick ignores its argument.
		onClick(null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdobeMobileUtils.collectLifecycleData(this);
	}

	@Override
	public void onClick(View v) {
		new SairThread(ConfirmacaoCancelamento.this).execute("");
	}
}
