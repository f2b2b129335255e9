/*
 * Text watcher shared by the email and comment fields: any edit hides the alert, and whether
 * characters were inserted decides between required and optional hints.
 */
package com.norlevik.feedback.view;

import android.text.Editable;
import android.text.TextWatcher;

class ReminderTextWatcher implements TextWatcher {

    final RatingReminderView owner;

    ReminderTextWatcher(RatingReminderView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        owner.hideAlert();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // count is the number of new characters, so 0 means a pure deletion.
        if (count == 0) {
            owner.showOptionalHints();
        } else {
            owner.showRequiredHints();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
