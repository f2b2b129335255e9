/*
 * Animator listener that acts only when a fade-out ends; the start, cancel and repeat callbacks do
 * nothing.
 */
package com.norlevik.component;

import android.animation.Animator;
import android.view.View;

/**
 * Hides the view once its fade-out ends.
 */
class FadeOutAnimationListener implements Animator.AnimatorListener {
    final EditTextPassword password;
    final View view;

    FadeOutAnimationListener(EditTextPassword password, View view) {
        this.password = password;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE rather than GONE keeps the view's layout space, so the views around it do not
        // shift when it disappears.
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
