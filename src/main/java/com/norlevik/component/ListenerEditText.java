/*
 * EditText that passes key events arriving before the input method to an optional
 * KeyImeChangeListener, whose return value decides whether the event is consumed.
 */
package com.norlevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class ListenerEditText extends EditText {
    private KeyImeChangeListener keyImeChangeListener;

    public ListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Without a listener false is returned, so the event is not consumed here.
        if (keyImeChangeListener != null) {
            return keyImeChangeListener.onKeyIme(keyCode, event);
        }
        return false;
    }

    public void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeChangeListener = listener;
    }
}
