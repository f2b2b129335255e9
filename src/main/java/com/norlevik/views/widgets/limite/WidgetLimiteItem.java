/*
 * A clickable row with a fixed label from resources that passes each tap, with the tapped view, to
 * a HeaderClickListener.
 */
package com.norlevik.views.widgets.limite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.views.widgets.listener.HeaderClickListener;

/**
 * The row under the limits that leads to the card's bill; a tap goes to the HeaderClickListener.
 */
public class WidgetLimiteItem extends TextView {

    public WidgetLimiteItem(Context context) {
        this(context, null);
    }

    public WidgetLimiteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.wdg_limite_item_consultar);
        setClickable(true);
    }

    /**
     * Wraps the listener in an ordinary OnClickListener, so a later call to either
     * setOnClickListener replaces it; a null listener fails only when the row is tapped.
     */
    public void setOnClickListener(final HeaderClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickWidgetLimite(v);
            }
        });
    }
}
