/*
 * Shows a card's cash-withdrawal limit as two stacked rows, with the available amount above the
 * total. The constructor adds both rows once, and setLimite fills them from a Limite.
 */
package com.norlevik.views.widgets.limite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.Limite;

/**
 * The card's cash-withdrawal limit: the available and the total amount.
 */
public class WidgetLimiteRetiradaRecurso extends LinearLayout {

    private final TextView saqueDisponivel;
    private final TextView saqueTotal;

    public WidgetLimiteRetiradaRecurso(Context context) {
        this(context, null);
    }

    public WidgetLimiteRetiradaRecurso(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        saqueDisponivel = new TextView(context);
        addView(saqueDisponivel);
        saqueTotal = new TextView(context);
        addView(saqueTotal);
    }

    /**
     * Each amount goes in as the format argument of its resource string, so the resource decides
     * how the number is shown; calling again refreshes both rows.
     */
    public void setLimite(Limite limite) {
        saqueDisponivel.setText(getContext().getString(R.string.wdg_limite_saque_disponivel, limite.getLimiteSaqueDisponivel()));
        saqueTotal.setText(getContext().getString(R.string.wdg_limite_saque_total, limite.getLimiteSaqueTotal()));
    }
}
