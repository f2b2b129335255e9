/*
 * Animation callback that sets the header's shared static cardExpanded flag to true when the
 * expand rotation ends. The start and repeat callbacks do nothing.
 */
package com.norlevik.fragment.homelogada;

import android.view.animation.Animation;

class ExpandAnimationListener implements Animation.AnimationListener{

    final FragmentHeaderHomeLogada owner;

    ExpandAnimationListener(final FragmentHeaderHomeLogada headerHome){

        owner = headerHome;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentHeaderHomeLogada.cardExpanded = true;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
