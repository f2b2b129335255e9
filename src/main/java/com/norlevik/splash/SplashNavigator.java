package com.norlevik.splash;

import android.content.Intent;

import com.norlevik.activity.IntroActivity;

/**
 * Posted by SplashActivity after its delay; opens IntroActivity as the root of a new task, which
 * closes the splash screen (IntroActivity finishes when it is not the task root).
 */
class SplashNavigator implements Runnable {
	
	final SplashActivity splashActivity;
	
	SplashNavigator(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		Intent intent;
		
		intent = new Intent(splashActivity.getApplicationContext(),
				IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    
	    splashActivity.startActivity(intent);
	}
}
