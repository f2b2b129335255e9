/*
 * Reverse of HideBackButtonRunnable: hides the home icon and shows the custom back button, used on
 * the middle step.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

class ShowBackButtonRunnable implements Runnable {
    final CartaoVirtualActivity activity;

    ShowBackButtonRunnable(CartaoVirtualActivity a) {
        this.activity = a;
    }
    
    @Override
    public void run() {
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.backButton.setVisibility(View.VISIBLE);
    }
}
