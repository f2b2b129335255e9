/*
 * Listener for the animation that closes the cards list. When the animation ends, the container
 * becomes INVISIBLE and the static cardListShowing flag is cleared, so the flag turns false only
 * once the list is fully closed.
 */
package com.norlevik.activity;

import android.view.animation.Animation;

class ConsultaLancamentosActivity$2
  implements Animation.AnimationListener
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$2(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    ConsultaLancamentosActivity.lrlHomeCardsListContainer.setVisibility(4);
    ConsultaLancamentosActivity.cardListShowing = false;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
