/*
 * Tooltip click handler: hides the tooltip with GONE, so it also stops taking layout space.
 */
package com.norlevik.cartaovirtual.ui;

import android.view.View;

class TooltipCloseListener implements View.OnClickListener{
    final SenhaCartaoFragment fragment;

    TooltipCloseListener(SenhaCartaoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.tooltip.setVisibility(View.GONE);
    }
}
