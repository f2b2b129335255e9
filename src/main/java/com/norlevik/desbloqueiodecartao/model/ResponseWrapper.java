/*
 * Wraps a CardList; this class never assigns it, so it may be null.
 */
package com.norlevik.desbloqueiodecartao.model;

public class ResponseWrapper {
    private CardList cardList;

    public CardList getCardList() {
        return cardList;
    }
}
