/*
 * Token with a code and message, parsed by Gson from UnlockResponse's tokenJson. Absent keys stay
 * null.
 */
package com.norlevik.desbloqueiodecartao.model;

public class TokenResult {
    private String token;
    private String code;
    private String message;

    public String getToken() {
        return token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
