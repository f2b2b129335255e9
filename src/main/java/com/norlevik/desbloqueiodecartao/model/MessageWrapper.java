package com.norlevik.desbloqueiodecartao.model;

/**
 * One message of a refused unlock; its card data carries the text shown to the user.
 */
public class MessageWrapper {
    private CardData cardData;

    public CardData getCardData() {
        return cardData;
    }
}
