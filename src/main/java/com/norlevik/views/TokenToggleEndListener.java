/*
 * Mirrors the cycle end listener. At animation end on a running view, a set toggled flag restarts
 * the cycle and stays set, while an unset flag is raised before the cycle continues.
 */
package com.norlevik.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TokenToggleEndListener extends AnimatorListenerAdapter {
    final ITokenView tokenView;

    TokenToggleEndListener(ITokenView tokenView) {
        this.tokenView = tokenView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!this.tokenView.stopped) {
            if (this.tokenView.toggled) {
                this.tokenView.restartCycle();
                return;
            }
            this.tokenView.toggled = true;
            this.tokenView.continueCycle();
        }
    }
}
