/*
 * Maps the two alert messages of the rating reminder to numeric codes and string resources; the
 * view looks them up by code, 0 when no rating is given and 1 when a category is missing.
 */
package com.norlevik.feedback.model;

import com.norlevik.activity.R;

public enum ReminderMessageType {

    NOTA(0, R.string.aviso_lembrete_mensagem_de_uma_nota),
    CATEGORIA(1, R.string.aviso_lembrete_mensagem_selecione_categoria);

    private int code;
    private int messageResId;

    private ReminderMessageType(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    public static ReminderMessageType fromCode(int code) {
        for (ReminderMessageType type : values()) {
            if(type.getCode() == code) {
                return type;
            }
        }
        throw new RuntimeException("Invalid code: " + code);
    }

    public int getCode() { return code; }

    public int getMessageResId() { return messageResId; }
}
