/*
 * Runnable that ConsultaLancamentosActivity$ShowPdf posts to the UI thread; it shows a
 * non-cancelable alert with the fatura_nao_disponivel text and an OK button, using the task's
 * activity as the dialog context.
 */
package com.norlevik.activity;

import android.app.AlertDialog;

class ConsultaLancamentosActivity$ShowPdf$1 implements Runnable
{
  final ConsultaLancamentosActivity$ShowPdf task;

  ConsultaLancamentosActivity$ShowPdf$1(ConsultaLancamentosActivity$ShowPdf task)
  {
    this.task = task;
  }

  @Override
  public void run()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
    builder.setMessage(this.task.activity.getString(R.string.fatura_nao_disponivel)).setCancelable(false).setPositiveButton("OK", new ConsultaLancamentosActivity$ShowPdf$1$1(this));
    builder.create().show();
  }
}
