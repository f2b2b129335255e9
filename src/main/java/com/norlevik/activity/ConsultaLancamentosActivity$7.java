/*
 * Handles selections in the statement-date spinner. Every call sends an analytics event and checks
 * the session. After the first call, each selection builds the PDF name for the chosen statement
 * and moves the statement index while keeping the current card. It then marks access as coming
 * from the spinner, shows the progress dialog and runs GetLancamentos again.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;

class ConsultaLancamentosActivity$7
  implements AdapterView.OnItemSelectedListener
{
  final ConsultaLancamentosActivity activity;
  // The first selection is fired by the spinner itself during setup and is ignored
  int count = 0;

  ConsultaLancamentosActivity$7(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    EasyTracker.getInstance(this.activity.getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "ConsultaLançamentos_TrocarData", null).build());
    // As in the cards spinner, an expired session returns before count is incremented, so the
    // setup call can be counted late and the next real selection is skipped.
    if (ApplicationGeral.serviceSessionHasExpired())
    {
      this.activity.acessarLogin();
      return;
    }
    if (this.count >= 1)
    {
      view.bringToFront();
      this.activity.dataLancamentosSpinner.setSelection(position);
      // The brand prefix works as in the cards list handler; for example, with neither brand and
      // nomesPDFs entry "abc", the name is "hipercard_abc.pdf".
      if (ApplicationGeral.getInstance().isCredicard())
        this.activity.nomeArquivoPDF = "credicard" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      else if (ApplicationGeral.getInstance().isNorlevik())
        this.activity.nomeArquivoPDF = "norlevik_" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      else
        this.activity.nomeArquivoPDF = "hipercard_" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      // posicaoCartaoSelecionado is left untouched, so the same card is fetched with only the
      // statement position changed, whereas the card handlers reset this index to 0.
      this.activity.posicaoLancamentoSelecionado = position;
      this.activity.setAcessoPorSpinner();
      this.activity.showProgress();
      new ConsultaLancamentosActivity.GetLancamentos(this.activity).execute(new String[] { "" });
    }
    // The counter increments on every call that passes the session check, including the ignored
    // setup call.
    this.count = (1 + this.count);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
