/*
 * Holds card entries and MessageWrapper items. Either list stays null unless something outside
 * this class fills it.
 */
package com.norlevik.desbloqueiodecartao.model;

import java.util.List;

public class CardList {
    private List<CardItem> cards;
    private List<MessageWrapper> messages;

    public List<CardItem> getCards() {
        return cards;
    }

    public List<MessageWrapper> getMessages() {
        return messages;
    }
}
