/*
 * Handles a tap on an entry of the cards list. Tapping a different card starts a new statement
 * fetch, while tapping the card already selected only closes the list. For a new card it sends an
 * analytics event and goes to login if the session has expired. It then builds the PDF file name,
 * stores the card's final digits in the shared login singleton, updates the selection indexes,
 * shows the progress dialog and runs GetLancamentos. The position indexes both nomesPDFs and
 * cardsListModels, so both lists must follow the adapter's order.
 */
package com.norlevik.activity;

import android.view.View;
import android.widget.AdapterView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norlevik.utils.ApplicationGeral;
import com.norlevik.utils.SingletonLogin;

class ConsultaLancamentosActivity$1 implements AdapterView.OnItemClickListener
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$1(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (this.activity.posicaoCartaoSelecionado != position)
    {
      EasyTracker.getInstance(this.activity.getApplicationContext()).send(MapBuilder.createEvent("ui_action", "button_press", "ConsultaLançamentos_TrocarData", null).build());
      // An expired session returns before any selection state changes, so the previous card stays
      // selected.
      if (ApplicationGeral.serviceSessionHasExpired())
      {
        this.activity.acessarLogin();
        return;
      }
      // Brands other than Credicard and Norlevik get the hipercard_ prefix; for example, name X
      // gives norlevik_X.pdf.
      if (ApplicationGeral.getInstance().isCredicard())
        this.activity.nomeArquivoPDF = "credicard" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      else if (ApplicationGeral.getInstance().isNorlevik())
        this.activity.nomeArquivoPDF = "norlevik_" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      else
        this.activity.nomeArquivoPDF = "hipercard_" + (String)this.activity.nomesPDFs.get(position) + ".pdf";
      // The stored label is "final " followed by the card's final number, for example "final
      // 1234".
      SingletonLogin.getInstance().setFinalCartaoAtual("final " + ((ConsultaLancamentosActivity.CardsListModel)this.activity.cardsListModels.get(position)).getCardFinalNumber());
      this.activity.posicaoCartaoSelecionado = position;
      // The old statement index belongs to the previous card, so it is reset to the first entry.
      this.activity.posicaoLancamentoSelecionado = 0;
      this.activity.showProgress();
      // The dialog is shown first, then the fetch runs with a single empty-string argument.
      new ConsultaLancamentosActivity.GetLancamentos(this.activity).execute(new String[] { "" });
      return;
    }
    // Same card clicked again: just close the cards list
    ConsultaLancamentosActivity.headerFragment.setCardsListHidden(Boolean.valueOf(true));
    this.activity.animateCardsList(true);
  }
}
