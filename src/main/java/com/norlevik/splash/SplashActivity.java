package com.norlevik.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.norlevik.activity.R;

public class SplashActivity extends Activity {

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
		Handler handler = new Handler();
		Runnable r = new SplashNavigator(this);
		// Runs on every resume, so each return to this screen schedules another delayed start.
		handler.postDelayed(r, 3000);
	}

};
