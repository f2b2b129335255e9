/*
 * Shows the error view and attaches a fresh retry listener each time; showErrorView posts it to
 * the UI thread.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

class ShowErrorViewRunnable implements Runnable {
    final CartaoVirtualActivity activity;
    ShowErrorViewRunnable(CartaoVirtualActivity a) {
        this.activity = a;
    }

    @Override
    public void run() {
        activity.errorView.setVisibility(View.VISIBLE);
        activity.errorView.setOnErrorListener(new ErrorTryAgainListener(this));
    }
}
