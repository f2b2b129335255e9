/*
 * Shows a list dialog built from the feedback options array and hands each tap to
 * FeedbackOptionListener. The dialog and builder are kept in fields so the listener can close the
 * dialog and drop the builder.
 */
package com.norlevik.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.norlevik.activity.R;
import com.norlevik.feedback.listener.CategoryListener;

public class FeedbackDialog {

    Dialog dialog;

    AlertDialog.Builder dialogBuilder;

    public void showFeedbackOptions(Context context, CategoryListener listener) {

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setItems(R.array.opcoes_feed_back, new FeedbackOptionListener(this, listener));

        dialog = dialogBuilder.create();
        dialog.show();

    }
}
