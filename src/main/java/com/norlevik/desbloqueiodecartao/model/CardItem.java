/*
 * Wraps one CardData; this class never assigns the card field.
 */
package com.norlevik.desbloqueiodecartao.model;

public class CardItem {
    private CardData card;

    public CardData getCard() {
        return card;
    }
}
