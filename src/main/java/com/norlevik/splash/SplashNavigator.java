package com.norlevik.splash;

import android.content.Intent;

import com.norlevik.activity.IntroActivity;

/**
 * Posted by SplashActivity after its delay; opens IntroActivity without finishing the splash
 * screen.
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
	    
	    splashActivity.startActivity(intent);
	}
}
