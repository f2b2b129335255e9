/*
 * Shows the user's one-time password, the serial's last digits and a countdown. When no seed is
 * stored, it hands off to DialogItoken to offer installation instead. refreshTokenView chooses
 * between these two paths, and loadTokenProfile rebuilds the profile from the stored seed each
 * time one is needed. onAction, the TokenActionCallback registered with the ITokenView, redraws
 * the code. Every exit goes through finishWithResult, which returns RESULT_OK with the boolean
 * extra "isLoginToToken".
 */
package com.norlevik.itoken;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldadex.profilemanager.Helper;
import com.daldadex.profilemanager.TokenProfile;
import com.norlevik.activity.BaseActivity;
import com.norlevik.activity.R;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;
import com.norlevik.views.ErrorRetryListener;
import com.norlevik.views.GenericErrorView;
import com.norlevik.views.ITokenView;
import com.norlevik.views.TextIconView;
import com.norlevik.views.TokenActionCallback;

import java.util.List;

public class MostrariTokenActivity extends BaseActivity implements ErrorRetryListener, TokenActionCallback {
	private TextView finalTokenText;
	private TextView otpText;
	private TextIconView closeIcon;
	private RelativeLayout tokenLayout;
	private ImageView logoImage;
	private GenericErrorView errorView;
	private ITokenView tokenTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.itoken_login_activity);

		this.tokenLayout = (RelativeLayout) findViewById(R.id.rlToken);
		this.logoImage = (ImageView) findViewById(R.id.ivLogo);
		this.finalTokenText = (TextView) findViewById(R.id.tvFinalToken);
		this.otpText = (TextView) findViewById(R.id.tvOTP);
		this.closeIcon = (TextIconView) findViewById(R.id.tivFechar);
		this.closeIcon.setOnClickListener(new CloseClickListener(this));
		overridePendingTransition(R.anim.fade_in, R.drawable.style_no_animation);

		this.tokenTimer = (ITokenView) findViewById(R.id.tokenTimer);
		this.tokenTimer.setITokenViewListener(this);

		this.errorView = (GenericErrorView) findViewById(R.id.genericErrorView);
		this.errorView.setOnErrorListener(this);

		this.errorView.setVisibility(View.INVISIBLE);

		refreshTokenView();
	}

	void finishWithResult(boolean flagLogar) {
		Intent i = getIntent();
		i.putExtra("isLoginToToken", flagLogar);
		setResult(RESULT_OK, i);
		finish();
		overridePendingTransition(R.drawable.style_no_animation, R.anim.fade_out);
	}

	/**
	 * Rebuilds the screen from the stored seed. It runs on create, on retry after an error, and on
	 * restart when a seed exists.
	 */
	private void refreshTokenView() {
		boolean possuiSemente = Utils.possuiSemente(this);

		if (possuiSemente) {
			if (ApplicationGeral.getInstance().isNorlevik()) {
				this.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.logo_norlevik));
				// Converts design sizes in dp to pixels for this screen's density: at density 2.0,
				// 161 dp becomes 322 px wide and 40 dp becomes 80 px tall.
				this.logoImage.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 161.0f, getResources().getDisplayMetrics());
				this.logoImage.getLayoutParams().height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
			} else if (ApplicationGeral.getInstance().isHipercard()) {
				this.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.logo_hipercard));
				this.logoImage.getLayoutParams().width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92.0f, getResources().getDisplayMetrics());
				this.logoImage.getLayoutParams().height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 41.0f, getResources().getDisplayMetrics());
			}

			this.showOtp();
			this.updateFinalToken();

			TokenProfile perfilToken = loadTokenProfile();

			int duration = (int)perfilToken.getDuration();
			int offset = (int)perfilToken.getOffset();

			// A zero offset shows the retry error view instead of starting the countdown;
			// onTryAgain hides that view and runs this method again.
			if (offset == 0)
				this.errorView.setVisibility(View.VISIBLE);
			else
				this.tokenTimer.startTimer(duration, offset);
		} else {
			// Without a seed, the close icon and logo are hidden and the token area gets a flat
			// background colour behind the install dialog.
			this.closeIcon.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.ivLogo)).setVisibility(View.GONE);

			// setBackground exists only from API 16 (Jelly Bean), so older devices use the
			// deprecated setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				this.tokenLayout.setBackgroundDrawable(null);
			else
				this.tokenLayout.setBackground(null);

			this.tokenLayout.setBackgroundColor(Color.parseColor("#CC000000"));

			showInstallDialog();
		}
	}

	private void showOtp() {
		TokenProfile perfilToken = loadTokenProfile();

		this.otpText.setText(perfilToken.getOtp());
	}

	private void updateFinalToken() {
		Helper.initialize(this.getApplicationContext());

		Helper.listProfiles();
		final String numeroSerie = Helper.getSerialNumber();

		if (!StringUtils.isEmpty(numeroSerie)) {
			// Shows only the last three characters: for serial "12345678" the text becomes "iToken
			// final 678".
			setFinalToken(numeroSerie.substring(numeroSerie.length() - 3, numeroSerie.length()));
		}
	}

	// Imports the stored seed and opens the resulting token profile
	private TokenProfile loadTokenProfile() {
		Helper.initialize(this.getApplicationContext());
		Helper.reset();

		String seed = Utils.carregaSemente(this.getApplicationContext());

		try {
			Helper.importSeed(seed, "".getBytes());
		} catch (Exception e) { }

		List<String> perfis = Helper.listProfiles();

		// The first profile name listed after the import is passed as bytes, together with the
		// serial number, to open the profile.
		return Helper.loadProfile(Helper.getSerialNumber(), perfis.get(0).getBytes());
	}

	private void showInstallDialog() {
		Intent i = new Intent(MostrariTokenActivity.this, DialogItoken.class);
		// The dialog title follows the app variant: the Norlevik string for Norlevik, otherwise
		// the Hipercard one.
		int title = ApplicationGeral.getInstance().isNorlevik() ? R.string.itoken_popup_titulo_norlevik : R.string.itoken_popup_titulo_hipercard;

		i.putExtra("tit", title);
		this.startActivityForResult(i, 100);
	}

	@Override
	public void onAction() {
		showOtp();
	}

	public void setFinalToken(String finalToken) {
		String finalText = "iToken final " + finalToken;

		this.finalTokenText.setText(finalText);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply to request 100 forwards the dialog's "iTokenFlag". A missing
		// Intent, another request code or another result all finish with false. Choosing install
		// in the dialog therefore ends this screen with "isLoginToToken" true.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if(data != null)
				this.finishWithResult(data.getBooleanExtra("iTokenFlag", false));
			else
				this.finishWithResult(false);
		} else {
			this.finishWithResult(false);
		}
	}

	@Override
	public void onBackPressed() {
		finishWithResult(false);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops the countdown while the screen is hidden; refreshTokenView starts it again from
		// onRestart.
		this.tokenTimer.stopTimer();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Re-renders only when a seed exists, so returning to this screen without one does not
		// launch the install dialog again.
		if (Utils.possuiSemente(this))
			refreshTokenView();
	}

	@Override
	public void onTryAgain() {
		this.errorView.setVisibility(View.INVISIBLE);

		refreshTokenView();
	}
}
