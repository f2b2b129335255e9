/*
 * Delayed action from onResume: marks the tooltip as shown so it isn't scheduled again, then makes
 * it visible.
 */
package com.norlevik.cartaovirtual.ui;

import android.view.View;

class TooltipShowRunnable implements Runnable {
    final SenhaCartaoFragment fragment;

    TooltipShowRunnable(SenhaCartaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showTooltip = false;
        fragment.tooltip.setVisibility(View.VISIBLE);
    }
}
