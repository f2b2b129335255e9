package com.norlevik.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.norlevik.activity.R;

/**
 * The "Continuar" button of a step; shows that word unless the layout gives another text.
 */
public class ViewButtonContinuar extends Button {

    public ViewButtonContinuar(Context context) {
        this(context, null);
    }

    public ViewButtonContinuar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.continuar);
        }
    }
}
