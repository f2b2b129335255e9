/*
 * Retry handler for the error view: hides the view, then starts a new card load only if the
 * activity has not marked the cards as loaded.
 */
package com.norlevik.cartaovirtual;

import android.view.View;

import com.norlevik.views.ErrorRetryListener;

class ErrorTryAgainListener implements ErrorRetryListener {
    final ShowErrorViewRunnable owner;

    ErrorTryAgainListener(ShowErrorViewRunnable r) {
        owner = r;
    }

    @Override
    public void onTryAgain() {
        owner.activity.errorView.setVisibility(View.GONE);
        if (!owner.activity.loaded) {
            new LoadCardsTask(owner.activity).execute(new String[] { "" });
        }
    }
}
