package com.norlevik.desbloqueiodecartao.model;

import java.util.List;

/**
 * The list is null, not empty, when the reply has no cards.
 */
public class CardList {
    private List<CardItem> cards;

    public List<CardItem> getCards() {
        return cards;
    }
}
