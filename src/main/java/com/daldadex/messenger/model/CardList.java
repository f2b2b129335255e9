/*
 * Holds an ordered list of cards, each a string-to-string map, along with a timeout counter. The
 * counter starts at 4, grows by 4 with each increaseTimeout call and goes back to 4 on
 * resetTimeout.
 */
package com.daldadex.messenger.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CardList implements Serializable {

    private List<Map<String, String>> cards;
    private int timeout;

    public CardList() {
        this.cards = new ArrayList<Map<String, String>>();
        timeout = 4;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> get(int index) {
        return cards.get(index);
    }

    public void add(Map<String, String> map) {
        cards.add(map);
    }

    /**
     * Each call adds 4, so starting from 4, two calls give 12.
     */
    public void increaseTimeout() {
        timeout += 4;
    }

    public void resetTimeout() {
        timeout = 4;
    }

    public int size() {
        return cards.size();
    }

    @Override
    public String toString() {
        return "CardList{" +
                "cards=" + cards +
                '}';
    }
}
