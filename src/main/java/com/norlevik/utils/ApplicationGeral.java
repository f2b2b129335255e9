package com.norlevik.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.daldadex.logging.AppLogger;

/**
 * The application: brand of the build, the service-session clock and app-wide state.
 */
public class ApplicationGeral extends Application {

	private static final String TAG = ApplicationGeral.class.getSimpleName();

	/** The brand of this build. */
	private static final TipoAplicativo TIPO_APLICATIVO = TipoAplicativo.NORLEVIK;

	/** A service session ends after this long without a service call. */
	static final long SERVICE_SESSION_TIMEOUT = 10 * 60 * 1000L;

	private static ApplicationGeral instance;

	/** Time of the last service call; 0 while none was made. */
	private static long serviceSessionLastCall;
	private static boolean serviceSessionExpired;

	private long taskTestValidSessionTimer;
	private boolean exibirFatura;
	private boolean popularHeader;
	private boolean chatAtivo;
	private final ImageLoader imageLoader = new ImageLoader();

	public ApplicationGeral() {
		instance = this;
	}

	public static ApplicationGeral getInstance() {
		return instance;
	}

	public boolean isNorlevik() {
		return TIPO_APLICATIVO == TipoAplicativo.NORLEVIK;
	}

	public boolean isCredicard() {
		return TIPO_APLICATIVO == TipoAplicativo.CREDICARD;
	}

	public boolean isHipercard() {
		return TIPO_APLICATIVO == TipoAplicativo.HIPERCARD;
	}

	/** "Norlevik", "Credicard" or "Hipercard". */
	public String getProjectName() {
		return Utils.toCapitalizeFirstLetter(TIPO_APLICATIVO.name());
	}

	/** Marks a call to the services: the session runs for another SERVICE_SESSION_TIMEOUT. */
	public static synchronized void serviceSessionCalled() {
		serviceSessionLastCall = System.currentTimeMillis();
		serviceSessionExpired = false;
	}

	/** The server said the session ended. */
	public static synchronized void expireServiceSession() {
		serviceSessionExpired = true;
	}

	/** Expired when ended by the server, when no call was ever made, or after the timeout. */
	public static synchronized boolean serviceSessionHasExpired() {
		return serviceSessionExpired || serviceSessionLastCall == 0
				|| System.currentTimeMillis() - serviceSessionLastCall > SERVICE_SESSION_TIMEOUT;
	}

	/**
	 * For the first screens after the login, where no service call may have been timed yet: only
	 * a session ended by the server or timed out counts as expired.
	 */
	public static synchronized boolean serviceSessionHasExpiredNaPrimeiraTelaLogada() {
		return serviceSessionExpired || (serviceSessionLastCall != 0
				&& System.currentTimeMillis() - serviceSessionLastCall > SERVICE_SESSION_TIMEOUT);
	}

	public long getTaskTestValidSessionTimer() {
		return taskTestValidSessionTimer;
	}

	public void setTaskTestValidSessionTimer(long taskTestValidSessionTimer) {
		this.taskTestValidSessionTimer = taskTestValidSessionTimer;
	}

	public boolean isChatAtivo() {
		return chatAtivo;
	}

	public void setExibirFatura(boolean exibirFatura) {
		this.exibirFatura = exibirFatura;
	}

	public void setPopularHeader(boolean popularHeader) {
		this.popularHeader = popularHeader;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * Loads an image from the web, through the image cache, into an ImageView.
	 */
	public final class ImageLoader {
		public void displayImage(final String url, final ImageView imageView) {
			displayImage(url, imageView, false);
		}

		/** With circular, the image is cut to the circle inside it. */
		public void displayImage(final String url, final ImageView imageView, final boolean circular) {
			new AsyncTask<Void, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(Void... params) {
					try {
						return Utils.getImageFromWebConsultaLancamentos(url, ApplicationGeral.this);
					} catch (Exception e) {
						AppLogger.error(TAG, e.getMessage(), e);
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					if (bitmap != null) {
						imageView.setImageBitmap(circular ? toCircle(bitmap) : bitmap);
					}
				}
			}.execute();
		}

		private Bitmap toCircle(Bitmap bitmap) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			return output;
		}
	}
}
