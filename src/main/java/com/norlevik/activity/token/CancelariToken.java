/*
 * Shows the current one-time token with a shrinking time bar, plus a button that opens the cancel
 * confirmation screen. Each onResume checks for a stored seed and, if there is one, shows the
 * serial suffix, generates a token, starts the bar animation and schedules a Handler runnable for
 * the moment the token expires. That runnable regenerates the token, restarts the bar and reposts
 * itself. onPause removes the pending runnable, so only one timer chain runs while the screen is
 * visible.
 */
package com.norlevik.activity.token;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.daldadex.logging.AppLogger;
import com.daldadex.profilemanager.Helper;
import com.daldadex.profilemanager.OneTimeToken;
import com.norlevik.activity.R;
import com.norlevik.utils.AdobeMobileUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.StringUtils;
import com.norlevik.utils.Utils;

import java.util.List;

public class CancelariToken extends BaseMenuDrawerActivity {

	private Button btnDesinstalarItoken;
	private Dialog loading;
	private TextView tvValorToken, tv;

	private ScaleAnimation tokenBoxAnimation;
	Handler tokenTimerHandler;
	private Runnable tokenTimerRunnable;

	private void configure() {
		btnDesinstalarItoken.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getBaseContext(), CancelarTokenConfirmacao.class));
			}
		});
	}

	/**
	 * The steps share one try, so a failure stops the rest: e.g. if generation throws, no timer is
	 * scheduled and the value is not refreshed until the next onResume. Without a seed nothing is
	 * shown.
	 */
	private void configureTokenView() {

		if (isTokenAtivado()) {
			AppLogger.log("BANCO", "Token esta ativado");
			try {

				mostraLayoutGeradorToken();

				OneTimeToken oneTimeToken = geraUmValorDeToken();

				iniciarAnimacaoTokenTimer(oneTimeToken);

				iniciarTokenTimer(oneTimeToken);

				setValorToken(oneTimeToken);

			} catch (Exception e) {
				AppLogger.log("BANCO", "** Erro ao setar valor do token,mostrar tela de não instalado");
			}
		} else {
			AppLogger.log("BANCO", "Token não esta ativado");
		}
	}

	private void fillView() {
		btnDesinstalarItoken = (Button) findViewById(R.id.btnDesinstalarItoken);
		tvValorToken = (TextView) findViewById(R.id.txv_itoken_num);
	}

	/**
	 * Reinitialises the helper and reloads the seed on each call, then derives the token from the
	 * device serial and the bytes of the first identifier; an empty identifier list throws at
	 * get(0).
	 */
	final OneTimeToken geraUmValorDeToken() {
		AppLogger.log("BANCO", "Gerando Valor de Token");

		Helper.initialize(this);

		Helper.prepare();

		String semente = Utils.carregaSemente(this);

		// A failed seed load stops token generation.
		try {
			// Carrega a semente salva, com senha vazia
			Helper.loadSeed(semente, "".getBytes());
		} catch (Exception e) {
			throw new IllegalStateException("Falha ao carregar semente", e);
		}

		List<String> listIdentifiers = Helper.getIdentifiers();

		// Obter o número de série do dispositivo
		String serial = Helper.getSerialNumber();

		// Gerar um token com o número de série e o primeiro identificador
		return Helper.generateToken(serial, listIdentifiers.get(0).getBytes());
	}

	final void iniciarAnimacaoTokenTimer(OneTimeToken oneTimeToken) {
		AppLogger.log("BANCO", "Inicia Animação tempo token");
		long totalPeriod = oneTimeToken.getPeriod();
		// fração restante do período, usada como escala inicial da barra de tempo
		float escalaInicial = (float) (oneTimeToken.getRemainingSeconds() * 100.0F / totalPeriod * 0.01);
		// Arguments are fromX, toX, fromY, toY; the height stays at full scale.
		tokenBoxAnimation = new ScaleAnimation(escalaInicial, 0f, 1f, 1f);
		tokenBoxAnimation.setDuration(oneTimeToken.getRemainingSeconds() * 1000L);

		findViewById(R.id.boxTempoToken).startAnimation(tokenBoxAnimation);
	}

	private void iniciarTokenTimer(OneTimeToken oneTimeToken) {
		AppLogger.log("BANCO", "Inicia Token Timer");
		// A new Handler is made on each call, bound to the UI thread's looper here; onPause
		// removes the runnable from the most recent one.
		tokenTimerHandler = new Handler();
		tokenTimerRunnable = new Runnable() {

			@Override
			public void run() {
				AppLogger.log("BANCO", "Token Timer disparado");
				if (isTokenAtivado()) {
					try {
						OneTimeToken oneTimeToken = geraUmValorDeToken();
						setValorToken(oneTimeToken);
						iniciarAnimacaoTokenTimer(oneTimeToken);
						// Reposts itself for the new token's remaining time, keeping refreshes
						// aligned with expiry; an error or a removed seed ends the chain.
						tokenTimerHandler.postDelayed(this, oneTimeToken.getRemainingSeconds() * 1000L);
					} catch (Exception e) {
						AppLogger.log("BANCO", "** Erro ao gerar valor do token");
						tvValorToken.setText("");
					}
				} 
			}
		};
		// The first refresh fires when the token shown now expires.
		tokenTimerHandler.postDelayed(tokenTimerRunnable, oneTimeToken.getRemainingSeconds() * 1000L);
	}

	final boolean isTokenAtivado() {
		return Utils.possuiSemente(this);
	}

	private void mostraLayoutGeradorToken() {
		AppLogger.log("BANCO", "Mostrando Layout de gerador de token");
		Helper.initialize(this);
		Helper.getIdentifiers();
		String serial = Helper.getSerialNumber();

		if (StringUtils.isEmpty(serial)) {
			AppLogger.log("BANCO", "** Serial Number esta vazio");
		} else {
			tv = (TextView) findViewById(R.id.txv_itoken_serie);
			// Shows only the last three characters; a serial shorter than three throws, and the
			// caller's catch skips the rest of the token setup.
			tv.setText("número de série final " + serial.substring(serial.length() - 3, serial.length()));
		}

	}

	final void setValorToken(OneTimeToken oneTimeToken) {
		tvValorToken.setText(oneTimeToken.getTokenValue());
	}

	@Override
	public void configActionBar(ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	@Override
	public void hideProgress() {
		// Clearing the field lets the next showProgress create a new dialog, since it builds one
		// only when the field is null.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			loading = null;
		}
	}

	@Override
	public void onBackPressed() {
		// When the screen was opened with isLoginToToken set, back goes to the base class's menu
		// item 1 instead of just closing.
		if(getIntent().getBooleanExtra("isLoginToToken", false))
			actionClickMenuItem(1);
		else
			finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.info("BANCO", "[Activity] " + getClass().getSimpleName());

		// Configurando layout customizado para tela
		setContentView(R.layout.menulateral_activity);
		View view = LayoutInflater.from(this).inflate(
				R.layout.cancelar_itoken, null, false);
		// The token layout is inflated into the base layout's content frame rather than replacing
		// the whole content view.
		ViewGroup vg = (ViewGroup) findViewById(R.id.content_frame);
		vg.addView(view);

		// Configurando AppActionBar
		ActionBar appActionBar = getSupportActionBar();
		appActionBar.setTitle(getString(R.string.titulo_iToken));

		fillView();
		configure();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, the home icon included, behaves as back.
		onBackPressed();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		configureTokenView();
		AdobeMobileUtils.collectLifecycleData(CancelariToken.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume starts a new timer each time, so the old one stops here.
		if (tokenTimerHandler != null) {
			tokenTimerHandler.removeCallbacks(tokenTimerRunnable);
		}
	}

	@Override
	public void showProgress() {
		if (loading == null) {
			try {
				loading = ProgressDialog.show(this, null, getString(R.string.aguarde), false, false);
				loading.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
