/*
 * Downloads a PDF into the public Downloads folder and lets the user share or open it.
 * doInBackground streams the HTTP body to directory/nomePdf and returns success. On a socket
 * timeout it sets timeOut and posts its own dialog, so onPostExecute shows fatura_nao_disponivel
 * only for other failures. On success the chosen dialog button calls compartilharPdf or
 * visualizarPdf, which rebuild the same file path.
 */
package com.norlevik.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.daldadex.logging.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

class ConsultaLancamentosActivity$DownloadPDF
  extends AsyncTask<Void, Void, Boolean>
{
  final ConsultaLancamentosActivity activity;
  private final File directory;
  private String nomePdf;
  /**
   * Written on the worker thread in the timeout catch and read later in onPostExecute on the UI
   * thread, so that a second error dialog is skipped.
   */
  private boolean timeOut = false;
  private String url;
  
  public ConsultaLancamentosActivity$DownloadPDF(ConsultaLancamentosActivity activity, String url, String nomePdf)
  {
    this.activity = activity;
    this.url = url;
    this.nomePdf = nomePdf;
    this.directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
  }
  
  final void compartilharPdf()
  {
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.SEND");
      intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(this.directory, this.nomePdf)));
      intent.setType("application/pdf");
      this.activity.startActivity(Intent.createChooser(intent, "Compartilhar com..."));
      return;
    }
    catch (ActivityNotFoundException e)
    {
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$DownloadPDF$6(this)).create().show();
    }
  }
  
  final void visualizarPdf()
  {
    try
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setDataAndType(Uri.fromFile(new File(this.directory, this.nomePdf)), "application/pdf");
      // 1073741824 is Intent.FLAG_ACTIVITY_NO_HISTORY, so the viewer is not kept in the history
      // stack once the user leaves it.
      intent.setFlags(1073741824);
      this.activity.startActivity(intent);
      return;
    }
    catch (ActivityNotFoundException e)
    {
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$DownloadPDF$7(this)).create().show();
    }
  }
  
  @Override
  protected Boolean doInBackground(Void... params)
  {
    FileOutputStream stream = null;
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    try
    {
      connection = (HttpURLConnection)new URL(this.url).openConnection();
      connection.setRequestMethod("GET");
      connection.setDoOutput(false);
      // Sets 20000 ms connect and read limits. Exceeding either one, including during the copy
      // loop, raises SocketTimeoutException, which the first catch handles.
      connection.setConnectTimeout(20000);
      connection.setReadTimeout(20000);
      connection.connect();
      stream = new FileOutputStream(new File(this.directory, this.nomePdf));
      inputStream = connection.getInputStream();
      byte[] buffer = new byte[1024];
      int read;
      // Copies until read returns -1 at end of stream. Each write copies exactly the bytes just
      // read, at most 1024.
      while ((read = inputStream.read(buffer)) > 0) {
        stream.write(buffer, 0, read);
      }
    }
    catch (SocketTimeoutException e)
    {
      AppLogger.logException(e);
      this.timeOut = true;
      // Dialogs must be built on the UI thread, so this one is posted as a Runnable.
      this.activity.runOnUiThread(new ConsultaLancamentosActivity$DownloadPDF$1(this));
      return Boolean.valueOf(false);
    }
    catch (Exception e)
    {
      AppLogger.logException(e);
      return Boolean.valueOf(false);
    }
    finally
    {
      // Each close has its own catch, so a failure closing the file does not skip closing the
      // input stream or disconnecting.
      try
      {
        stream.close();
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
      try
      {
        if (inputStream != null) {
          inputStream.close();
        }
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
      if (connection != null) {
        connection.disconnect();
      }
    }
    this.activity.hideProgress();
    return Boolean.valueOf(true);
  }
  
  @Override
  protected void onPostExecute(Boolean success)
  {
    // On success the user picks Compartilhar (positive button) or Visualizar (negative button).
    // This dialog is cancelable, unlike the error dialogs.
    if (success.booleanValue())
    {
      try
      {
        new AlertDialog.Builder(this.activity).setMessage("Deseja compartilhar ou visualizar esta fatura?").setCancelable(true).setPositiveButton("Compartilhar", new ConsultaLancamentosActivity$DownloadPDF$3(this)).setNegativeButton("Visualizar", new ConsultaLancamentosActivity$DownloadPDF$2(this)).create().show();
      }
      catch (ActivityNotFoundException e)
      {
        new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.semLeitorPdfInstalado)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$DownloadPDF$4(this)).create().show();
      }
    }
    else if (!this.timeOut)
    {
      // A timeout already showed its own dialog
      new AlertDialog.Builder(this.activity).setMessage(this.activity.getString(R.string.fatura_nao_disponivel)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$DownloadPDF$5(this)).create().show();
    }
    // Runs on every branch, so the progress indicator hides even while a dialog still waits for
    // the user.
    this.activity.hideProgress();
  }
}
