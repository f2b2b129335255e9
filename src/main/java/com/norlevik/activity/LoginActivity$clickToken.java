/*
 * Records the token tap, then opens the token screen for a result with request code 99.
 */
package com.norlevik.activity;

import android.content.Intent;
import android.view.View;

import com.norlevik.itoken.MostrariTokenActivity;
import com.norlevik.utils.TrackerUtil;

public class LoginActivity$clickToken implements View.OnClickListener {
	final LoginActivity activity;

	public LoginActivity$clickToken(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		TrackerUtil.registerAction(activity,"Login > iToken" );
		Intent i = new Intent(activity, MostrariTokenActivity.class);
		activity.startActivityForResult(i, 99);
		
	}
}
