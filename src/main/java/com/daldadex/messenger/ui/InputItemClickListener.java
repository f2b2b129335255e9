/*
 * Hides the soft keyboard whenever a row of the message list is tapped.
 */
package com.daldadex.messenger.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

/**
 * A tap on the message list closes the keyboard of the input.
 */
public class InputItemClickListener implements AdapterView.OnItemClickListener {
    private final ChatFragment fragment;

    public InputItemClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the input's window, not from the tapped row, so it names the window
        // whose keyboard is open; flags 0 add no condition to the hide.
        imm.hideSoftInputFromWindow(fragment.messageInput.getWindowToken(), 0);
    }
}
