/*
 * Holds a card name and its final-number text as two plain strings, with getters and setters and
 * no other logic.
 */
package com.norlevik.model;

public class CardsListModel {

    private String cardName;
    private String cardFinalNumber;

    public String getCardFinalNumber() {
        return this.cardFinalNumber;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardFinalNumber(String cardFinalNumber) {
        this.cardFinalNumber = cardFinalNumber;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

}
