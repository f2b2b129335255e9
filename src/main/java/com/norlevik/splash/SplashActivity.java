package com.norlevik.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norlevik.activity.R;

public class SplashActivity extends Activity {

	private Handler handler;
	private Runnable r;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Aguarda por 3s e então abre a IntroActivity
		handler = new Handler();
		r = new SplashNavigator(this);
		// Runs on every resume; onPause cancels the pending start when the screen is left.
		handler.postDelayed(r, 3000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.removeCallbacks(r);
		}
	}

};
