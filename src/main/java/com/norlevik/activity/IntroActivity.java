/*
 * The launch screen that runs brand-specific setup, optionally shows a pending push message, and
 * then plays a fade animation that opens LoginActivity. If another activity is already the task
 * root, it only finishes. Otherwise it sets the session key and runs init. init records the app
 * version and an install or update date whenever the version changes, and sets the login intent
 * before the animation starts it. verifyClearData wipes saved cards and last-login preferences
 * once, guarded by a marker in SecurePreferences.
 */
package com.norlevik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.i.cc.CI;
import com.daldadex.logging.AppLogger;
import com.daldadex.messenger.push.GerenciadorPush;
import com.daldadex.securityi.SecurePreferences;
import com.norlevik.config.AppConfig;
import com.norlevik.localnotification.utils.LocalNotificationUtils;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.FacebookUtils;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.TrackerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IntroActivity extends Activity {
	/**
	 * Static application context, reassigned on each onCreate.
	 */
	public static Context context;
	private static final String TAG = IntroActivity.class.getSimpleName();
    private static final String APP_VERSION = "appVersion";
    private static final String APP_DATE = "appDate";
    
    private String mVersionName;
    
    private Boolean appFirstTimeOpen = false;
    
   
	ImageView imgSplashLogo;
	Intent intent;
	/**
	 * Marker key: while its stored value is empty, the saved-card data is wiped; storing any
	 * non-empty value such as "false" makes later launches skip the wipe.
	 */
	private static final String KEY_CARDS_ALREADY_CLEANED = "KEY_CARDS_ALREADY_CLEANED_V2";

	/**
	 * The logo fades in over 500 ms, holds for 500 ms, and fades out over 500 ms, so login opens
	 * about 1.5 s after start; if intent is null the logo just hides and nothing opens.
	 */
	private void anima() {

		final Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imgSplashLogo.setVisibility(View.GONE);
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			}
		});
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				imgSplashLogo.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						imgSplashLogo.startAnimation(fadeOut);
					}
				}, 500);
			}
		});
		imgSplashLogo.startAnimation(fadeIn);
	}

	private void init() {
		try {
			final String packageName = this.getApplicationContext().getPackageName();
			mVersionName = this.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, a fixed version name is chosen by brand.
			if (ApplicationGeral.getInstance().isNorlevik()) {
				mVersionName = "3.3";
			}else if (ApplicationGeral.getInstance().isCredicard()) {
				mVersionName = "3.1";
			}else if (ApplicationGeral.getInstance().isHipercard()) {
				mVersionName = "2.3";
			}
			AppLogger.logException(e);
		}

		// The same version string is used as both the app version and the NSA code.
		AppConfig.setAppVersion(mVersionName);
		AppConfig.setNsaCode(mVersionName);

		// A version different from the stored one, including the case where none is stored, marks
		// this as a first open and saves the new version.
		if (!mVersionName.equalsIgnoreCase(PrefUtils.getString(getBaseContext(), APP_VERSION))) {
			setAppFirstTimeOpen(true);
			PrefUtils.setString(getBaseContext(), APP_VERSION, mVersionName);

			try {
				String date;
				PackageInfo packageInfo = getApplicationContext().getPackageManager()
						.getPackageInfo(getApplicationContext().getPackageName(), 0);
				// With no stored date the install time is saved, otherwise the last update time,
				// as dd/MM/yyyy in the default locale; since this only runs on a version change,
				// the date follows each update.
				if (PrefUtils.getString(getBaseContext(), APP_DATE) == null) {
					long packageDate = packageInfo.firstInstallTime;
					date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(packageDate));
					PrefUtils.setString(getBaseContext(), APP_DATE, date);
				} else {
					long updateDate = packageInfo.lastUpdateTime;
					date = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(updateDate));
					PrefUtils.setString(getBaseContext(), APP_DATE, date);
				}
			} catch (PackageManager.NameNotFoundException e) {
				AppLogger.logError(IntroActivity.TAG, e.getMessage(), e);
			}
		}

		// The intent must be set before anima, because the fade-out's end handler starts it.
		intent = new Intent(getApplicationContext(), LoginActivity.class);
		anima();
	}
	
	/**
	 * Back finishes the screen, and returning true consumes every key event, so no key reaches the
	 * views or the default handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			
			break;
		}
		return true;
	}

	/**
	 * True only after init has seen a new version during this launch; the flag is not stored.
	 */
	public Boolean getAppFirstTimeOpen() {
		return appFirstTimeOpen;
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		context = getApplicationContext();
		// Runs before super.onCreate. Norlevik points java.io.tmpdir at a private app directory
		// and checks APK integrity; other brands initialise CI instead.
		if (ApplicationGeral.getInstance().isNorlevik()) {
			System.setProperty("java.io.tmpdir", getApplicationContext().getDir("files", MODE_PRIVATE).getPath());
			ApkIntegrityGuard.enforceApkIntegrity(this);
		} else {
			new CI().initialize(getApplicationContext());
		}
		super.onCreate(savedInstanceState);
		AppLogger.log(TAG, "onCreate(Bundle savedInstanceState) ");

		// The push message is shown only when a menu exists and the chat push preference is on;
		// finish() does not return, so the task-root check and splash setup below still run.
		if ((SingletonLogin.getInstance().getMenu() != null)) {
			if (PrefUtils.getShowPushNotificationChat(getBaseContext())) {

				GerenciadorPush.mostrarMensagemPush(SingletonLogin.getInstance(), IntroActivity.this);
				finish();
			}
		}

		// A launch into an existing task finishes at once without the splash or init.
		if (!isTaskRoot()) {
			finish();
		} else {

			setContentView(R.layout.activity_splash);

			imgSplashLogo = (ImageView) findViewById(R.id.img_splash_logo);
			// The logo stays hidden until the fade-in animation starts.
			imgSplashLogo.setVisibility(View.GONE);

			try {
				AppConfig.setSessionKey(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				AppLogger.logError(TAG, e.getMessage(), e);
			}
			init();
			TrackerUtil.registerPageVerifyingInstanceState(this, savedInstanceState, "Carregamento");
			FacebookUtils.activateApp(getApplicationContext());

			LocalNotificationUtils.checkRemoveNotifications(this);
			verifyClearData();  
		}
	}

    private void verifyClearData() {
        String ifCardsAreAlreadyCleaned = SecurePreferences.get(this, KEY_CARDS_ALREADY_CLEANED);
        if (TextUtils.isEmpty(ifCardsAreAlreadyCleaned)) {
            PrefUtils.removePreferencesFromLastLogin(this);
            // Clears the saved-cards entry along with the last-login preferences.
            SecurePreferences.set(this, "key_card_cartoes_salvos", "");
            SecurePreferences.set(this, KEY_CARDS_ALREADY_CLEANED, "false");
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "IntroActivity");
	}

	/**
	 * Opens the tutorial screen on top of this one without finishing it.
	 */
	protected void openTutorialPage() {
        Intent intent = new Intent(this.getApplicationContext(), NovoTutorialActivity.class);
        startActivity(intent);
    }

    public void setAppFirstTimeOpen(Boolean appFirstTimeOpen) {
        this.appFirstTimeOpen = appFirstTimeOpen;
    }
}
