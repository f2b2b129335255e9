/*
 * Fixed set of feedback categories, each pairing a numeric code with a string resource id for its
 * label; fromCode turns a stored code back into its constant.
 */
package com.norlevik.feedback.model;

import com.norlevik.activity.R;

public enum FeedbackCategory {

    CATEGORIA_INVALIDA(0, 0),
    DUVIDA(1, R.string.aviso_lembrete_duvida),
    ELOGIO(2, R.string.aviso_lembrete_elogio),
    ERRO(3, R.string.aviso_lembrete_erro),
    RECLAMACAO(4, R.string.aviso_lembrete_reclamacao),
    SUGESTAO(5, R.string.aviso_lembrete_sugestao);

    private int code;
    private int labelResId;

    FeedbackCategory(int code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    /**
     * Linear scan over all constants; a code with no match, such as 6, throws instead of returning
     * null.
     */
    public static FeedbackCategory fromCode(int code) {
        for (FeedbackCategory type : values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        throw new RuntimeException("Invalid code: " + code);
    }

    public int getCode() { return code; }
    public int getLabelResId() { return labelResId; }
}
