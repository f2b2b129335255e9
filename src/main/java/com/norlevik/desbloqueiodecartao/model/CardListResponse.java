/*
 * Card id and name with a code and message, parsed by Gson from UnlockResponse's cardListJson.
 * Keys missing from that JSON leave the matching fields null.
 */
package com.norlevik.desbloqueiodecartao.model;

public class CardListResponse {
    private String cardId;
    private String cardName;

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }
}
