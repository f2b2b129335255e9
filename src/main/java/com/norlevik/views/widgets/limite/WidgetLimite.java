/*
 * Shows a card's spending limit as four stacked text rows: the card name, then the total, used and
 * available limits. The constructor builds the rows once, and setLimite fills them from a Limite,
 * passing each amount as the format argument of its string resource.
 */
package com.norlevik.views.widgets.limite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlevik.activity.R;
import com.norlevik.model.Limite;

/**
 * The card's spending limit: the card name, then the total, used and available limit.
 */
public class WidgetLimite extends LinearLayout {

    private final TextView nomeCartao;
    private final TextView limiteTotal;
    private final TextView limiteUtilizado;
    private final TextView limiteDisponivel;

    public WidgetLimite(Context context) {
        this(context, null);
    }

    public WidgetLimite(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        nomeCartao = linha(context);
        limiteTotal = linha(context);
        limiteUtilizado = linha(context);
        limiteDisponivel = linha(context);
    }

    /**
     * Creates a row and appends it at once, so the order of the calls in the constructor is the
     * order in which the rows appear on screen.
     */
    final TextView linha(Context context) {
        TextView texto = new TextView(context);
        addView(texto);
        return texto;
    }

    /**
     * Can be called again with another Limite to refresh the rows, since each call sets the text
     * of all four.
     */
    public void setLimite(Limite limite) {
        nomeCartao.setText(limite.getNomeCartao());
        limiteTotal.setText(getContext().getString(R.string.wdg_limite_total, limite.getLimiteTotal()));
        limiteUtilizado.setText(getContext().getString(R.string.wdg_limite_utilizado, limite.getLimiteUtilizado()));
        limiteDisponivel.setText(getContext().getString(R.string.wdg_limite_disponivel, limite.getLimiteDisponivel()));
    }
}
