/*
 * Turns a tap on a feedback list item into a FeedbackCategory and passes it to the
 * CategoryListener.
 */
package com.norlevik.rating;

import android.content.DialogInterface;

import com.norlevik.feedback.listener.CategoryListener;
import com.norlevik.feedback.model.FeedbackCategory;

class FeedbackOptionListener implements DialogInterface.OnClickListener {
    final FeedbackDialog feedbackDialog;
    final CategoryListener listener;

    FeedbackOptionListener(FeedbackDialog feedbackDialog, CategoryListener categoryListener) {
        this.feedbackDialog = feedbackDialog;
        this.listener = categoryListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts only while the dialog is still showing, so taps after dismissal are ignored. which
        // is zero-based, so the first item (0) maps to code 1.
        if (this.feedbackDialog.dialog.isShowing()) {
            this.feedbackDialog.dialog.dismiss();
            this.feedbackDialog.dialogBuilder = null;
            this.listener.onCategorySelected(FeedbackCategory.fromCode(which + 1));
        }
    }
}
