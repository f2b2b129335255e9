/*
 * Runs on the UI thread after the PDF download times out. It shows a non-cancelable dialog with
 * the time_out text, whose OK button hides the progress indicator.
 */
package com.norlevik.activity;

import android.app.AlertDialog;

class ConsultaLancamentosActivity$DownloadPDF$1
  implements Runnable
{
  final ConsultaLancamentosActivity$DownloadPDF downloadPdf;
  
  ConsultaLancamentosActivity$DownloadPDF$1(ConsultaLancamentosActivity$DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void run()
  {
    new AlertDialog.Builder(this.downloadPdf.activity).setMessage(this.downloadPdf.activity.getString(R.string.time_out)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$DownloadPDF$1$1(this)).create().show();
  }
}
