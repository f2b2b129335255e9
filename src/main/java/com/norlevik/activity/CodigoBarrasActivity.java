/*
 * Shows a payment bar code: its digits as text and, on screens with density above 1.0, an image of
 * it fetched from a remote service. onCreate shows a progress dialog and calls getBarCodeImage,
 * whose background task builds a JSON request, starts a CryptoHandler and then startAliveTask. The
 * listener either decodes the returned base64 into a bitmap and reveals the views, or logs the
 * failure and closes the screen. The decryptionDidFinish flag is shared between that listener and
 * the 30-second timeout runnable, and onDestroy removes the pending timeout.
 */
package com.norlevik.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.logging.AppLogger;
import com.daldadex.security.CryptoHandler;
import com.daldadex.security.Utilities;
import com.daldadex.securityi.CryptoHandlerEvent;
import com.daldadex.securityi.CryptoHandlerListener;
import com.daldadex.securityi.RequestProperties;
import com.norlevik.config.AppConfig;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.GoogleAnalyticsUtils;
import com.norlevik.utils.StringUtils;

import java.util.HashMap;

public class CodigoBarrasActivity extends Activity {

	/**
	 * Progress dialog, null while none is shown; showProgress creates one only when this is null,
	 * and hideProgress resets it to null after dismissing.
	 */
	ProgressDialog loading;
	View mainView;

	public static final String EXTRA_CARTAOIMG = "CARTAOIMG";
	public static final String EXTRA_CARTAOFINAL = "CARTAOFINAL";
	public static final String EXTRA_NOMECARTAO = "NOMECARTAO";
	public static final String EXTRA_CODBARRAS = "CODBARRAS";
	public static final String EXTRA_VENCIMENTO = "VENCIMENTO";
	public static final String EXTRA_CODBARRAS_NUMERO44 = "CODBARRASIMGNUMERO44";
	public static final String EXTRA_MOEDA = "MOEDA";
	public static final String EXTRA_TOTAL = "TOTAL";
	public static final String EXTRA_MINIMO = "MINIMO";
	/**
	 * Set by the success callback and read by the timeout runnable; it is never reset, which suits
	 * the single request made from onCreate.
	 */
	boolean decryptionDidFinish;
	/**
	 * Kept as a field so the timeout runnable can cancel it.
	 */
	AsyncTask task;
	/**
	 * Stays null until startAliveTask runs; onDestroy checks for null before clearing it.
	 */
	Handler aliveHandler;

	/**
	 * cartaoNumber reaches doInBackground as params[0]; the user id sent in the request is read
	 * separately from EXTRA_CARTAOFINAL.
	 */
	private final void getBarCodeImage(String cartaoNumber) {

		task = new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				try {
					// If the extra is missing, trim throws, and the catch below logs the error and
					// finishes the activity.
					String numberCartao = getIntent().getStringExtra(EXTRA_CARTAOFINAL).trim();

					String userAgent = AppConfig.getUserAgent();

					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
					// The image width is the screen width minus 80 px, for example 1080 gives
					// 1000; the height is fixed at 130.
					int width = displayMetrics.widthPixels - 80;

					// the service expects the bar code number right-padded with zeros to 48 digits
					String data = ("" + params[0]);
					// For example, a 44-digit number gets four '0' characters appended. A null
					// parameter becomes the text "null" through concatenation.
					data = StringUtils.rightPad(data, 48, '0');

					String deviceID = Utilities.getDeviceID(getApplicationContext());

					// Every value, including width and height, is sent as a quoted JSON string.
					String json = "{\"deviceId\":" + "\"" + deviceID + "\"" + "," + "\"userId\":" + "\"" + numberCartao + "\"" + ","
							+ "\"barCode\":" + "\"" + data + "\"" + "," + "\"width\":" + "\"" + width + "\"" + "," + "\"height\":"
							+ "\"130\"" + "," + "\"quality\":" + "\"0\"" + "}";

					ApplicationGeral.serviceSessionCalled();

					RequestProperties request = new RequestProperties(json, "Barcode", userAgent);
					CryptoHandler crypto = new CryptoHandler(request, "" + numberCartao, "Barcode");
					// The listener is registered before start() so that both outcomes are
					// delivered to it.
					crypto.addCryptoHandlerListener(new CryptoHandlerListener() {

						@Override
						public void decryptionDidFailWithException(CryptoHandlerEvent crypto) {
							AppLogger.logException(crypto.getException());
							hideProgress();
							finish();
						}

						@Override
						public void decryptionDidFinish(CryptoHandlerEvent crypto) {
							// Set before decoding, so the timeout sees that a reply arrived even
							// if the bitmap cannot be built.
							decryptionDidFinish = true;
							byte[] bytes = Base64.decode(crypto.getResult(), Base64.DEFAULT);
							// BitmapFactory returns null for bytes that are not an image, which
							// leaves the ImageView empty.
							final Bitmap codigoBarras = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
							// Views must be touched on the UI thread, and this callback may arrive
							// on another thread.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									((ImageView) findViewById(R.id.imgcodbarras)).setImageBitmap(codigoBarras);
									((ImageView) findViewById(R.id.imgcodbarras)).setVisibility(View.VISIBLE);
									mainView.setVisibility(View.VISIBLE);
								}
							});

							hideProgress();
						}

					});
					crypto.start();
					// Called after start() so the 30-second countdown begins once the request is
					// under way.
					startAliveTask();

				} catch (Exception exc) {
					AppLogger.logException(exc);
					hideProgress();
					finish();
				}
				return null;
			}
		};
		task.execute(cartaoNumber);
	}

	/**
	 * OK closes the dialog and the screen; because the dialog is cancelable, Back dismisses only
	 * the dialog.
	 */
	final void showAlertErrorTimeout() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(CodigoBarrasActivity.this);
		alertDialog.setTitle(AppConfig.getBrandNameRes());
		alertDialog.setMessage(R.string.erroServidorCartoes);
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}

		});
		AlertDialog cartaoDialog = alertDialog.create();
		cartaoDialog.show();
	}

	// cancels the request and warns the user if decryption has not finished within 30 seconds
	final void startAliveTask() {
		// The Handler is created on the UI thread because this method is called from
		// doInBackground, and new Handler() throws on a thread without a Looper.
		CodigoBarrasActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				aliveHandler = new Handler();
				aliveHandler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// If no reply has arrived 30000 ms after the request started, the task is
						// cancelled and the user is told the server failed.
						if (!decryptionDidFinish) {
							task.cancel(true);
							showAlertErrorTimeout();
						}
					}
				}, 30000);
			}
		});
	}

	protected void hideProgress() {
		// A dialog that exists but is not showing is left in place and not set to null.
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
			loading = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.codigobarras_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mainView = findViewById(R.id.codigobarras);
		AppLogger.log("APP", "[Activity] Codigo barras");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("&cd", "CodigodeBarras");
		GoogleAnalyticsUtils.sendTracker(params, this);

		// For example, a density of 1.5 requests the image, while 1.0 or lower shows only the
		// text, with no request and no progress dialog.
		if (getResources().getDisplayMetrics().density > 1.0f) {

			showProgress();

			((ImageView) findViewById(R.id.imgcodbarras)).setVisibility(View.INVISIBLE);
			getBarCodeImage(getIntent().getStringExtra(EXTRA_CODBARRAS_NUMERO44));
		} else {
			mainView.setVisibility(View.VISIBLE);
		}

		// A missing bar code extra makes trim throw; the catch hides the progress dialog, but the
		// image request keeps running.
		try {
			((TextView) findViewById(R.id.codbarras_valor)).setText(getIntent().getStringExtra(EXTRA_CODBARRAS).trim());
		} catch (Exception exc) {
			hideProgress();
		}
		((ImageView) findViewById(R.id.imv_cards_dropdown)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
				easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "CodigoDeBarras_Sair", null).build());
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "CodigoBarasActivity");
	}

	@Override
	protected void onDestroy() {
		// Drops the pending timeout so its alert cannot appear after the activity is gone.
		if (aliveHandler != null) {
			aliveHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	protected void showProgress() {
		// Posted to the UI thread because callers may run elsewhere; if ProgressDialog.show
		// throws, the error is swallowed and loading stays null.
		runOnUiThread(new Runnable() {
			public void run() {
				if (loading == null) {
					try {
						loading = ProgressDialog.show(CodigoBarrasActivity.this, null, getString(R.string.aguarde), false, false);
					} catch (Exception exc) {
					}
				}
			}
		});
	}

}
