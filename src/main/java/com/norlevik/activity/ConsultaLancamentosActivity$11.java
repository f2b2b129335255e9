/*
 * Shows the same non-cancelable wait dialog as the plain loading runnable and also hides
 * llLancamento and llLancamentoPDF.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;

import com.daldadex.logging.AppLogger;

class ConsultaLancamentosActivity$11
  implements Runnable
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$11(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.loading == null)
    {
      try
      {
        ConsultaLancamentosActivity owner = this.activity;
        ConsultaLancamentosActivity context = this.activity;
        int messageId = R.string.aguarde;
        owner.loading = ProgressDialog.show(owner, null, context.getString(messageId), false, false);
        // INVISIBLE keeps the panels' layout space. The panels are hidden only when this call
        // creates the dialog; if loading already exists, they keep their current visibility.
        this.activity.llLancamento.setVisibility(4);
        this.activity.llLancamentoPDF.setVisibility(4);
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
    }
  }
}
