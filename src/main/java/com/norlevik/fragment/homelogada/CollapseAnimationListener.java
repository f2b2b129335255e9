/*
 * Animation callback that sets the header's shared static cardExpanded flag to false when the
 * collapse rotation ends. The start and repeat callbacks do nothing.
 */
package com.norlevik.fragment.homelogada;

import android.view.animation.Animation;

class CollapseAnimationListener implements Animation.AnimationListener{

    final FragmentHeaderHomeLogada owner;

    CollapseAnimationListener(final FragmentHeaderHomeLogada headerHome){

        owner = headerHome;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        FragmentHeaderHomeLogada.cardExpanded = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
