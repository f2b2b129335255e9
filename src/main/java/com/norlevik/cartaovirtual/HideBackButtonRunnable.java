/*
 * Hides the custom back button and shows the action bar's home icon instead; carregarFragment uses
 * it on the first and last steps.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

class HideBackButtonRunnable implements Runnable {
    final CartaoVirtualActivity activity;

    HideBackButtonRunnable(CartaoVirtualActivity a) {
        activity = a;
    }
    
    @Override
    public void run() {
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        activity.backButton.setVisibility(View.GONE);
    }
}
