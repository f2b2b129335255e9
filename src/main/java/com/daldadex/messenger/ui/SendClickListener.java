package com.daldadex.messenger.ui;

import android.view.View;

import com.daldadex.messenger.model.Step;

/**
 * The send button: while the flow waits on a start_session step, the typed text starts the
 * session with an agent; otherwise it is sent as a message.
 */
public class SendClickListener implements View.OnClickListener {
    private final ChatFragment fragment;

    public SendClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Step step = fragment.conversation == null ? null : fragment.conversation.getStep();
        if (step != null && "start_session".equals(step.getType())
                && fragment.messageInput.getText().toString().trim().length() > 0) {
            fragment.processCurrentStep();
        } else {
            fragment.sendInputText();
        }
    }
}
