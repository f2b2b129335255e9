/*
 * Adds nothing to the platform Switch; its constructors pass straight through so layouts and code
 * can create it.
 */
package com.norlevik.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the settings screen.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
