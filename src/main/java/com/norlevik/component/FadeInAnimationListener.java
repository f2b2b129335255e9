/*
 * Animator listener that acts only when a fade-in starts; the end, cancel and repeat callbacks do
 * nothing.
 */
package com.norlevik.component;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the view as its fade-in starts.
 */
class FadeInAnimationListener implements Animator.AnimatorListener {
    final EditTextPassword password;
    final View view;

    FadeInAnimationListener(EditTextPassword password, View view) {
        this.password = password;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The view is made visible before the first frame, so the fade is seen from its start and
        // the view does not pop in at the end.
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
