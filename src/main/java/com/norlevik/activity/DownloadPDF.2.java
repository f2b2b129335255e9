package com.norlevik.activity;

import android.os.AsyncTask;

import com.daldadex.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes the body of activity.url into Downloads under nomePdf. It always returns null, and errors
 * are only logged.
 */
class DownloadPDF extends AsyncTask<String, String, String> {

	final PDFConsultaLancamentoActivity activity;

	DownloadPDF(final PDFConsultaLancamentoActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(final String... aurl) {
		FileOutputStream fos = null;
		try {
			File arquivo = new File(activity.fileLocalDir, activity.nomePdf);
			// Names that would escape the folder are rejected before any connection is opened.
			if (!estaNoDiretorio(activity.fileLocalDir, arquivo)) {
				throw new IOException("Nome de arquivo invalido: " + activity.nomePdf);
			}

			URL url = new URL(activity.url);

			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setDoOutput(true);
			c.connect();

			fos = new FileOutputStream(arquivo);

			InputStream is = c.getInputStream();

			byte[] buffer = new byte[1024];
			int len1 = 0;
			// The loop stops on -1 at the end of the stream, and also on a zero-length read.
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
			}

		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			try {
				// fos is still null if the failure happened before the file was opened. The
				// resulting exception is caught and logged.
				fos.close();
			} catch (Exception e) {
				AppLogger.logException(e);
			}
		}
		return null;
	}

	/**
	 * Same rule as the activity's check, but an IOException propagates and aborts the download.
	 */
	private static boolean estaNoDiretorio(final File base, final File arquivo) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = arquivo.getCanonicalPath();
		return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

}
