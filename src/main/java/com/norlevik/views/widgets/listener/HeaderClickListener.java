package com.norlevik.views.widgets.listener;

import android.view.View;

/**
 * Told when the limit widget's row is tapped.
 */
public interface HeaderClickListener {

    void onClickWidgetLimite(View v);
}
