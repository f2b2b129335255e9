/*
 * Click listener that cancels the current selection on the owning CustomCardSelectActivity,
 * whichever view was clicked.
 */
package com.norlevik.component;

import android.view.View;

class CustomCardSelectClickListener implements View.OnClickListener {
    final CustomCardSelectActivity activity;

    CustomCardSelectClickListener(CustomCardSelectActivity customCardSelectActivity) {
        activity = customCardSelectActivity;
    }

    public void onClick(View v) {
        activity.cancelSelection();
    }
}
