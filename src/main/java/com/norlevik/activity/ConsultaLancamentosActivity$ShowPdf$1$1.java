/*
 * Dismiss handler that only hides the activity's progress indicator, reaching the activity through
 * the enclosing runnable's task.
 */
package com.norlevik.activity;

import android.content.DialogInterface;

class ConsultaLancamentosActivity$ShowPdf$1$1
  implements DialogInterface.OnClickListener
{
  final ConsultaLancamentosActivity$ShowPdf$1 runnable;
  
  ConsultaLancamentosActivity$ShowPdf$1$1(ConsultaLancamentosActivity$ShowPdf$1 runnable)
  {
    this.runnable = runnable;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.runnable.task.activity.hideProgress();
  }
}
