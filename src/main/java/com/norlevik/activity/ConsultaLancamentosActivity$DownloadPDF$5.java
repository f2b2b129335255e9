/*
 * OK handler of the fatura_nao_disponivel dialog shown after a download fails without a timeout.
 * It only hides the activity's progress indicator.
 */
package com.norlevik.activity;

import android.content.DialogInterface;

class ConsultaLancamentosActivity$DownloadPDF$5
  implements DialogInterface.OnClickListener
{
  final ConsultaLancamentosActivity$DownloadPDF downloadPdf;
  
  ConsultaLancamentosActivity$DownloadPDF$5(ConsultaLancamentosActivity$DownloadPDF downloadPdf)
  {
    this.downloadPdf = downloadPdf;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.downloadPdf.activity.hideProgress();
  }
}
