/*
 * Builds a centered column in code: a message and a retry button. A tap on the button calls
 * whatever listener the field holds at that moment, so the listener may be set or replaced at any
 * time after construction. setText swaps the message for a plain string.
 */
package com.norlevik.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;

/**
 * The error block a screen shows in place of its content: a message and a "try again" button
 * that calls the ErrorRetryListener.
 */
public class GenericErrorView extends LinearLayout {

    private final TextView message;
    private ErrorRetryListener listener;

    public GenericErrorView(Context context) {
        this(context, null);
    }

    public GenericErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        // This default message stays until setText replaces it.
        message.setText(R.string.generic_error_view_message);
        addView(message);
        Button retry = new Button(context);
        retry.setText(R.string.generic_error_view_retry);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is null until setOnErrorListener is called; before that, a tap on
                // the button does nothing.
                if (listener != null) {
                    listener.onTryAgain();
                }
            }
        });
        addView(retry);
    }

    public void setOnErrorListener(ErrorRetryListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        message.setText(text);
    }
}
