/*
 * Read-only card number and message pair; nothing in this class sets them.
 */
package com.norlevik.desbloqueiodecartao.model;

public class CardData {
    private String cardNumber;
    private String message;

    public String getCardNumber() {
        return cardNumber;
    }

    public String getMessage() {
        return message;
    }
}
