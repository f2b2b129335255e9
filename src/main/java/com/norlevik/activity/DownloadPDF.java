/*
 * Downloads a PDF by GET from the given URL into the public Downloads directory under the given
 * file name, then asks on the UI thread whether to share or view it. The target directory is fixed
 * in the constructor and reused by both the share and view methods, so they open the file this
 * task wrote. A timeout shows its own dialog straight from the background thread and sets a flag
 * so onPostExecute skips its generic failure dialog. onPostExecute calls the activity's
 * hideProgress for every outcome.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.daldadex.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

class DownloadPDF extends AsyncTask<Void, Void, Boolean>{
	
	final private File directory;
	private String url;
	private String nomePdf;
	/**
	 * Set only in the timeout branch, so onPostExecute can tell a timeout that was already
	 * reported from other failures.
	 */
	private boolean timeOut = false;
	final ConsultaFaturaNativaActivity activity;
	
	public DownloadPDF(ConsultaFaturaNativaActivity consultaFaturaNativaActivity, String url, String nomePdf){
		this.activity = consultaFaturaNativaActivity;
		this.url = url;
		this.nomePdf = nomePdf;
		
		// Resolved once here so the download, compartilharPdf and visualizarPdf all build the same
		// file path.
		directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		URL url;
		HttpURLConnection connection = null;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			url = new URL(this.url);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			// Connect and read each wait up to 20000 ms; going over either one ends in the
			// SocketTimeoutException branch.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.connect();

			// The file is created, or truncated if it already exists, before the response body is
			// read.
			fos = new FileOutputStream(new File(directory, nomePdf));
			is = connection.getInputStream();

			int lidos = 0;
			byte[] buffer = new byte[1024];

			// Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
			// stream.
			while ((lidos = is.read(buffer)) > 0) {
				fos.write(buffer, 0, lidos);
			}
		} catch (SocketTimeoutException e) {
			AppLogger.log(e);
			timeOut = true;
			// doInBackground runs on a worker thread, so the dialog has to be built and shown
			// through runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					
					builder.setMessage(activity.getString(R.string.time_out))
						.setCancelable(false)
						.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.hideProgress();
						}
					});					
					AlertDialog alerta = builder.create();					
					alerta.show();
				}
			});
			// Returning false with timeOut set makes onPostExecute skip the "not available"
			// dialog.
			return false;
		} catch (Exception e) {
			AppLogger.log(e);
			return false;
		} finally {
			// Each close is wrapped on its own, so a failure in one still lets the next close and
			// the disconnect run.
			try {
				fos.close();
			} catch (Exception e) {
				AppLogger.log(e);
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				AppLogger.log(e);
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached only when the whole copy finished without an exception.
		activity.hideProgress();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean sucess) {
		if (sucess) {
			try {
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

				// The positive button shares the file and the negative one opens it for viewing;
				// both hide the progress first.
				builder.setMessage("Deseja compartilhar ou visualizar esta fatura?")
					.setCancelable(true)
					.setPositiveButton(
						"Compartilhar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.hideProgress();
								compartilharPdf();
							}
					})
					.setNegativeButton("Visualizar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.hideProgress();
								visualizarPdf();
							}
					});

				AlertDialog alerta = builder.create();
				alerta.show();				
			} catch (ActivityNotFoundException e) {
				
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				builder.setMessage(activity.getString(R.string.semLeitorPdfInstalado))
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.hideProgress();
					}
				});					
				AlertDialog alerta = builder.create();					
				alerta.show();
			}
		} else if(!timeOut){
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				
				builder.setMessage(activity.getString(R.string.fatura_nao_disponivel))
					.setCancelable(false)
					.setPositiveButton("OK",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							activity.hideProgress();
					}
				});					
				AlertDialog alerta = builder.create();					
				alerta.show();
		}
		// Runs on every outcome, so the progress is hidden even while one of the dialogs above is
		// still open.
		activity.hideProgress();
	}
	
	/**
	 * Sends the downloaded file as a file URI through an ACTION_SEND chooser typed
	 * application/pdf. If no app can take it, the no-reader dialog is shown instead.
	 */
	final void compartilharPdf(){
		try {
			Intent target = new Intent();
			target.setAction(Intent.ACTION_SEND);
			target.putExtra(
					Intent.EXTRA_STREAM,
					Uri.fromFile(new File(directory, nomePdf)));
			target.setType("application/pdf");
			Intent intent = Intent.createChooser(target,
					"Compartilhar com...");
			activity.startActivity(intent);
			
		} catch (ActivityNotFoundException e) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			builder.setMessage(activity.getString(R.string.semLeitorPdfInstalado))
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.hideProgress();
				}
			});					
			AlertDialog alerta = builder.create();					
			alerta.show();
		}
	}
	
	/**
	 * Opens the downloaded file with ACTION_VIEW typed application/pdf. FLAG_ACTIVITY_NO_HISTORY
	 * keeps the viewer off the back stack once the user leaves it. If no app can open it, the
	 * no-reader dialog is shown.
	 */
	final void visualizarPdf(){
	try {
			Intent target = new Intent(Intent.ACTION_VIEW);
			target.setDataAndType(
					Uri.fromFile(new File(directory, nomePdf)),
					"application/pdf");
			target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			activity.startActivity(target);
			
		} catch (ActivityNotFoundException e) {
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			
			builder.setMessage(activity.getString(R.string.semLeitorPdfInstalado))
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						activity.hideProgress();
				}
			});					
			AlertDialog alerta = builder.create();					
			alerta.show();
		}
	}
}
