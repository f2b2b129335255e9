/*
 * Boxed confirmation flag. getConfirmed can return null, so check it before unboxing.
 */
package com.norlevik.desbloqueiodecartao.model;

public class ConfirmationResult {
    private Boolean confirmed;

    public Boolean getConfirmed() {
        return confirmed;
    }
}
