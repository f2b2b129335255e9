/*
 * Answers every AnimationListener callback with an empty body, so passing it where a listener is
 * required turns animation start, progress and finish events into no-ops.
 */
package com.norlevik.programapontos;

import com.norlevik.views.AnimationListener;

class NoopAnimationListener implements AnimationListener {
    NoopAnimationListener(ProgramaPagerAdapter programaPagerAdapter) {
        owner = programaPagerAdapter;
    }

    @Override
    public void onAnimationFinish() {
    }

    @Override
    public void onAnimationProgress (int val) {
    }

    @Override
    public void onAnimationStart() {
    }

    final ProgramaPagerAdapter owner;
}
