/*
 * When an animation ends on a view that is not stopped, a set toggled flag is cleared and the
 * cycle restarts; otherwise the cycle continues. A stopped view ends the chain.
 */
package com.norlevik.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TokenCycleEndListener extends AnimatorListenerAdapter {
    final ITokenView tokenView;

    TokenCycleEndListener(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.tokenView.stopped) {
            if (this.tokenView.toggled) {
                // Cleared before restartCycle runs, so each set flag triggers only one restart
                // here.
                this.tokenView.toggled = false;
                this.tokenView.restartCycle();
                return;
            }
            this.tokenView.continueCycle();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
