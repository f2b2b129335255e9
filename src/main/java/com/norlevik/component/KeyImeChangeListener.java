package com.norlevik.component;

import android.view.KeyEvent;

/**
 * Receives the key events an IME sends before the field handles them (for example back closing
 * the keyboard); returning true consumes the event.
 */
public interface KeyImeChangeListener {
    boolean onKeyIme(int keyCode, KeyEvent event);
}
