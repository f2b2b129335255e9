/*
 * Listener for the animation that opens the cards list. The container is made visible at the start
 * so the animation can be seen, while cardListShowing becomes true only at the end, so the touch
 * handler leaves a half-opened list alone.
 */
package com.norlevik.activity;

import android.view.animation.Animation;

class ConsultaLancamentosActivity$3
  implements Animation.AnimationListener
{
  final ConsultaLancamentosActivity activity;

  ConsultaLancamentosActivity$3(ConsultaLancamentosActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animation animation)
  {
    ConsultaLancamentosActivity.cardListShowing = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
    ConsultaLancamentosActivity.lrlHomeCardsListContainer.setVisibility(0);
  }
}
