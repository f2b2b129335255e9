/*
 * Touch handler for the category box of a RatingReminderView: on a press it greys both text field
 * borders and opens the category options, passing the owner view, which implements
 * CategoryListener.
 */
package com.norlevik.feedback.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.norlevik.activity.R;
import com.norlevik.rating.FeedbackDialog;

class BoxTouchListener implements OnTouchListener {

    final RatingReminderView owner;

    BoxTouchListener(RatingReminderView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false here and below leaves the touch event unconsumed.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        owner.commentField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);
        owner.emailField.setBackgroundResource(R.drawable.shape_edit_text_border_cinza);

        new FeedbackDialog().showFeedbackOptions(owner.context, owner);
        return false;
    }
}
