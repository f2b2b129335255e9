/*
 * Shows the non-cancelable wait dialog and hides idMain and both statement panels, so the whole
 * main content stays invisible while loading. Only idMain is shown again on dismissal, and only
 * when there is no error.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;

import com.daldadex.logging.AppLogger;

class ConsultaLancamentosActivity$6
  implements Runnable
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$6(ConsultaLancamentosActivity activity)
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
        // The views are hidden only when this call creates the dialog; if loading already exists,
        // nothing changes.
        this.activity.idMain.setVisibility(4);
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
