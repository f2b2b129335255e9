package com.norlevik.views.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlevik.activity.R;

/**
 * A hint balloon over a field. It starts hidden; its screen shows it and hides it when tapped.
 * Shows the layout's text, or the card password hint when the layout gives none.
 */
public class ToolTipView extends TextView {

    public ToolTipView(Context context) {
        this(context, null);
    }

    public ToolTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (TextUtils.isEmpty(getText())) {
            setText(R.string.tooltip_senha_cartao);
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(getResources().getColor(R.color.timeline_dark_gray));
        setTextColor(getResources().getColor(R.color.white));
        setVisibility(GONE);
    }
}
