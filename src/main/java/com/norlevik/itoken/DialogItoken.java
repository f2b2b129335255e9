/*
 * Shows the iToken install prompt and reports the user's choice back to its caller as the boolean
 * extra "iTokenFlag". The install button reports true through InstallClickListener. The close
 * icon, both background areas and the back key report false. Every exit goes through
 * finishWithResult, which always sets RESULT_OK.
 */
package com.norlevik.itoken;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.norlevik.activity.BaseActivity;
import com.norlevik.activity.R;
import com.norlevik.views.TextIconView;

public class DialogItoken extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_itoken_notify);

		// "tit" holds a string resource id from the caller; the Norlevik title is the default.
		int title = getIntent().getIntExtra("tit", R.string.itoken_popup_titulo_norlevik);
		((TextView) findViewById(R.id.incentivo_itoken_title)).setText(Html.fromHtml(getString(title)));
		((TextView) findViewById(R.id.incentivo_itoken_description)).setText(Html.fromHtml(getString(R.string.itoken_popup_descricao)));
		
		findViewById(R.id.rlBackground).setOnClickListener(new DismissClickListener(this));
		findViewById(R.id.llBackground).setOnClickListener(new DismissClickListener(this));

		((Button)findViewById(R.id.btn_instalar)).setOnClickListener(new InstallClickListener(this));
		((TextIconView)findViewById(R.id.tivFechar)).setOnClickListener(new DismissClickListener(this));
	}
	
	/**
	 * The fade-out is set after finish so that it replaces the default closing transition.
	 */
	private void finishWithAnimation(){
		this.finish();
		this.overridePendingTransition(R.drawable.style_no_animation, R.anim.fade_out);
	}

	/**
	 * Reuses the launching Intent, so the caller's extras, such as "tit", come back alongside the
	 * flag.
	 */
	protected void finishWithResult(boolean flagResult) {
		Intent i = getIntent();
		i.putExtra("iTokenFlag", flagResult);
		setResult(RESULT_OK, i);
		finishWithAnimation();
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}
}
