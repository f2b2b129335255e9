/*
 * Recolours the fragment's send button after every edit of the input, finding the button in the
 * fragment's view.
 */
package com.daldadex.messenger.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.norlevik.activity.R;

/**
 * The send button is coloured while the input holds text, grey otherwise.
 */
public class MessageTextWatcher implements TextWatcher {
    private final ChatFragment fragment;

    public MessageTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getView is null before the fragment's view exists or after it is destroyed; in that case
        // the edit is ignored.
        if (fragment.getView() != null) {
            TextView send = (TextView) fragment.getView().findViewById(R.id.chat_button_send_id);
            // trim means text of only spaces keeps the grey colour: "  " stays grey, " a" turns
            // active.
            send.setTextColor(fragment.getResources().getColor(s.toString().trim().length() > 0
                    ? R.color.chat_send_active : R.color.chat_itau_gray_light));
        }
    }
}
