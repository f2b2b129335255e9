/*
 * Shows a PDF through an online document viewer in a WebView while DownloadPDF saves the file from
 * the url extra into public Downloads under the nomePDF extra. The share menu item then offers
 * that saved file through a ShareActionProvider. Sharing and downloading both check that the file
 * name resolves inside Downloads, and sharing also needs the file to exist and be readable.
 * Sharing before the download ends finds no file and shows a message instead.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.daldadex.logging.AppLogger;
import com.norlevik.utils.AdWordsUtils;
import com.norlevik.utils.BaseMenuDrawerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFConsultaLancamentoActivity extends BaseMenuDrawerActivity {

	private WebView wv;
	String url;

	File fileLocalDir;
	String nomePdf;
	private MenuItem item;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdfconsulta_lancamento);

		// Reflection sets ViewConfiguration's private sHasPermanentMenuKey to false so the
		// overflow menu appears even on devices with a menu key. If it fails, the error is logged
		// and the screen carries on.
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
			AppLogger.logException(ex);
			AppLogger.logError("PDFConsultaLancamentoActivity", "onCreate Exception: " + ex.getMessage());
		}

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		configActionBar(actionBar);

		AppLogger.logInfo("APPBANCO", "[Activity] PDF Consulta Lançamentos");

		url = getIntent().getExtras().getString("url");
		nomePdf = getIntent().getExtras().getString("nomePDF");

		fileLocalDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

		// The download runs in the background alongside the viewer below. Its result is not
		// awaited.
		new DownloadPDF(this).execute("");

		getSupportActionBar().setTitle(nomePdf);

		wv = (WebView) findViewById(R.id.wvLancamentos);
		wv.setWebViewClient(new WebViewClient());
		final WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		String visualizer = "https://docs.google.com/gview?embedded=true&url=" + url + nomePdf;
		wv.loadUrl(visualizer);
	}

	/**
	 * Up closes this screen, and returning null means no parent activity is started.
	 */
	public Intent getSupportParentActivityIntent() {
		finish();
		return null;
	}

	public void onBackPressed() {
		finish();
	}

	public void configActionBar(final ActionBar actionBar) {
		actionBar.setIcon(R.drawable.ic_action_voltar);
	}

	public void enviarMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(PDFConsultaLancamentoActivity.this);

				// The empty listener only lets the dialog's default dismissal close it. The dialog
				// cannot be cancelled any other way.
				alertDialog.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				final AlertDialog alert = alertDialog.create();
				alert.show();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		item = menu.findItem(R.id.menu_item_share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The home press is only logged here and then falls through to the superclass below.
		if (item.getItemId() == android.R.id.home) {
			EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
			easyTracker.send(MapBuilder.createEvent("ui_action", // Event category (required)
					"button_press", // Event action (required)
					"Menu_Menu", // Event label
					null) // Event value
					.build());
		}
		boolean isHandled = false;
		if (item.getItemId() == R.id.menu_item_share) {
			EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
			easyTracker.send(MapBuilder.createEvent("ui_action", // Event category (required)
					"button_press", // Event action (required)
					"ConsultaLançamentos_EnviarPDF", // Event label
					null) // Event value
					.build());
			compartilharPDF(item);
			isHandled = true;
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	private void compartilharPDF(final MenuItem item) {
		// The intent is handed to the item's ShareActionProvider, which offers it on the next
		// share action.
		ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("application/pdf");

		File file = new File(fileLocalDir, nomePdf);
		// Shown for a name that escapes Downloads or a file that is missing or unreadable, for
		// example when the download failed or has not finished.
		if (!estaNoDiretorio(fileLocalDir, file)) {
			enviarMsg(getString(R.string.falha_compartilhar));
			return;
		}
		if (!file.exists() || !file.canRead()) {
			enviarMsg(getString(R.string.falha_compartilhar));
			return;
		}

		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
		actionProvider.setShareIntent(intent);
	}

	private static boolean estaNoDiretorio(final File base, final File arquivo) {
		try {
			String basePath = base.getCanonicalPath();
			String path = arquivo.getCanonicalPath();
			// Canonical paths resolve ".." and links. Example: with base "/sdcard/Download",
			// "a.pdf" becomes "/sdcard/Download/a.pdf", which passes, while "../x.pdf" becomes
			// "/sdcard/x.pdf", which fails. Adding the separator also rejects a sibling such as
			// "/sdcard/Download2/x.pdf".
			return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			AppLogger.logException(e);
			return false;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdWordsUtils.reportWithConversionId(getApplicationContext(), "PDFConsultaLancamentoActivity");
	}

/**
 * Writes the body of activity.url into Downloads under nomePdf. It always returns null, errors
 * are only logged, and a partially written file is removed.
 */
class DownloadPDF extends AsyncTask<String, String, String> {

	/**
	 * Gives the task the url, nomePdf and fileLocalDir set in onCreate.
	 */
	final PDFConsultaLancamentoActivity activity;

	DownloadPDF(final PDFConsultaLancamentoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(final String... aurl) {
		FileOutputStream fos = null;
		HttpURLConnection c = null;
		InputStream is = null;
		File arquivo = null;
		try {
			arquivo = new File(activity.fileLocalDir, activity.nomePdf);
			// A rejected name goes to the catch below while fos is still null, so no file is
			// created or deleted.
			if (!estaNoDiretorio(activity.fileLocalDir, arquivo)) {
				throw new IOException("Nome de arquivo invalido: " + activity.nomePdf);
			}

			URL url = new URL(activity.url);

			c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			// A plain GET with no request body.
			c.setDoOutput(false);
			c.connect();

			// The file is created only after the connection succeeds, so a connect failure leaves
			// Downloads untouched.
			fos = new FileOutputStream(arquivo);

			is = c.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			// read returns -1 at end of stream, which ends the loop. Each pass writes only the
			// len1 bytes just read.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}

		} catch (Exception e) {
			AppLogger.logException(e);
			// A file opened here but not fully written is removed so it is not shared later.
			if (fos != null) {
				arquivo.delete();
			}
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				AppLogger.logException(e);
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				AppLogger.logException(e);
			}
			if (c != null) {
				c.disconnect();
			}
		}
		// No onPostExecute is defined here, so the result is never used.
		return null;
	}

	/**
	 * Same check as the activity's static version, but an IOException propagates into
	 * doInBackground's catch and counts as a failed download.
	 */
	private boolean estaNoDiretorio(final File base, final File arquivo) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = arquivo.getCanonicalPath();
		return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
}
