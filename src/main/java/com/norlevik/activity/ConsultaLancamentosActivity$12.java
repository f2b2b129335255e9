/*
 * Dismisses the progress dialog if it is showing and clears loading so a later show runnable can
 * create a new one. idMain is made visible again only when erro is false.
 */
package com.norlevik.activity;

class ConsultaLancamentosActivity$12
  implements Runnable
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$12(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if ((this.activity.loading != null) && (this.activity.loading.isShowing()))
    {
      if (!this.activity.erro)
        this.activity.idMain.setVisibility(0);
      this.activity.loading.dismiss();
      this.activity.loading = null;
    }
  }
}
