/*
 * OK handler for the timeout dialog built by the DownloadPDF runnable. It only hides the
 * activity's progress indicator, reaching the activity through the runnable's download task.
 */
package com.norlevik.activity;

import android.content.DialogInterface;

class ConsultaLancamentosActivity$DownloadPDF$1$1
  implements DialogInterface.OnClickListener
{
  final ConsultaLancamentosActivity$DownloadPDF$1 runnable;
  
  ConsultaLancamentosActivity$DownloadPDF$1$1(ConsultaLancamentosActivity$DownloadPDF$1 runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.runnable.downloadPdf.activity.hideProgress();
  }
}
