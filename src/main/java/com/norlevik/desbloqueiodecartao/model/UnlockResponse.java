/*
 * Each of getCardSelection, getCardList and getToken builds a new Gson and parses its stored
 * string again on every call. The results are therefore new objects each time and are never
 * cached. A null string yields null, and malformed JSON throws JsonSyntaxException. The Response
 * and Result getters only delegate to those three, while confirmation and status are returned as
 * stored.
 */
package com.norlevik.desbloqueiodecartao.model;

import com.google.gson.Gson;

/**
 * Resposta do desbloqueio; parte dos dados chega como JSON em texto e é convertida sob demanda.
 */
public class UnlockResponse {
    private String cardSelectionJson;
    private String cardListJson;
    private String tokenJson;
    private ConfirmationResult confirmation;
    private ServiceStatus status;

    public CardSelectionResponse getCardSelection() {
        return new Gson().fromJson(cardSelectionJson, CardSelectionResponse.class);
    }

    public CardListResponse getCardList() {
        return new Gson().fromJson(cardListJson, CardListResponse.class);
    }

    public TokenResult getToken() {
        return new Gson().fromJson(tokenJson, TokenResult.class);
    }

    public ConfirmationResult getConfirmation() {
        return confirmation;
    }

    public ServiceStatus getStatus() {
        return status;
    }

    public CardListResponse getCardListResponse() {
        return getCardList();
    }

    public CardSelectionResponse getCardSelectionResponse() {
        return getCardSelection();
    }

    public TokenResult getTokenResult() {
        return getToken();
    }
}
