/*
 * Handles selections in the cards spinner. Every call sends an analytics event and checks the
 * session. After the first call, each selection switches the current card, resets the statement
 * index, stores the card's arrayCartoes label in the login singleton and marks access as coming
 * from the spinner. It then shows the card-switch progress dialog and fetches GetLancamentos.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

class ConsultaLancamentosActivity$5
  implements AdapterView.OnItemSelectedListener
{
  final ConsultaLancamentosActivity activity;
  // The first selection is fired by the spinner itself during setup and is ignored
  int count = 0;

  ConsultaLancamentosActivity$5(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    EasyTracker.getInstance(this.activity.getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "ConsultaLançamentos_TrocarCartão", null).build());
    // The session check returns before count is incremented. If the session has expired on the
    // setup call, count stays 0 and the next real selection is skipped as well.
    if (ApplicationGeral.serviceSessionHasExpired())
    {
      this.activity.acessarLogin();
      return;
    }
    if (this.count >= 1)
    {
      this.activity.cartoesSpinner.setSelection(position);
      this.activity.posicaoCartaoSelecionado = position;
      this.activity.posicaoLancamentoSelecionado = 0;
      // Unlike the cards list handler, this stores the arrayCartoes entry as it is, with no "final
      // " prefix added.
      SingletonLogin.getInstance().setFinalCartaoAtual(this.activity.arrayCartoes.get(position));
      this.activity.setAcessoPorSpinner();
      // This dialog variant also hides idMain, so the whole content is hidden during a card
      // switch.
      this.activity.showProgressTrocarCartao();
      new ConsultaLancamentosActivity.GetLancamentos(this.activity).execute(new String[] { "" });
    }
    this.count = (1 + this.count);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
