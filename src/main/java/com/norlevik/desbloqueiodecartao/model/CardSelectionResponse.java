/*
 * Selection id and label with a code and message, parsed by Gson from UnlockResponse's
 * cardSelectionJson. JSON keys must match these field names exactly, since none are renamed.
 */
package com.norlevik.desbloqueiodecartao.model;

public class CardSelectionResponse {
    private String selectionId;
    private String selectionLabel;

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public String getSelectionLabel() {
        return selectionLabel;
    }
}
