package com.norlevik.component;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The keyboard's action key on the field moves on to the bound view: it takes the focus and is
 * clicked (a next field, or the form's button).
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    final EditTextFloatHint editText;
    final View target;

    EditorActionListener(EditTextFloatHint editText, View target) {
        this.editText = editText;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        target.requestFocus();
        target.performClick();
        return true;
    }
}
