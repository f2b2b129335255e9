/*
 * Touch listener that closes the cards list only when it is fully open, marking the header's list
 * as hidden and running the closing animation.
 */
package com.norlevik.activity;

import android.view.MotionEvent;
import android.view.View;

class ConsultaLancamentosActivity$4
  implements View.OnTouchListener
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$4(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (ConsultaLancamentosActivity.cardListShowing)
    {
      ConsultaLancamentosActivity.headerFragment.setCardsListHidden(Boolean.valueOf(true));
      this.activity.animateCardsList(true);
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it normally.
    return false;
  }
}
