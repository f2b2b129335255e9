/*
 * Shows a non-cancelable "aguarde" progress dialog unless one is already stored in loading, so
 * repeated posts don't stack dialogs. A failure while creating it is logged and leaves loading
 * null.
 */
package com.norlevik.activity;

import android.app.ProgressDialog;

import com.daldadex.logging.AppLogger;

class ConsultaLancamentosActivity$10
  implements Runnable
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$10(ConsultaLancamentosActivity activity)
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
        // With indeterminate and cancelable both false, the user cannot dismiss the dialog, so it
        // stays until code dismisses it.
        owner.loading = ProgressDialog.show(owner, null, context.getString(messageId), false, false);
      }
      catch (Exception e)
      {
        AppLogger.logException(e);
      }
    }
  }
}
