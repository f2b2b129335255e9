/*
 * Stand-in for the bank SDK's com.daldadex.securityi.CryptoHandlerEvent (which cannot be had): the
 * end of CryptoHandler.start()'s request, with its reply text or its failure. Not the vendor's code.
 */
package com.daldadex.securityi;

import java.util.EventObject;

public class CryptoHandlerEvent extends EventObject {

    private final String result;
    private final Exception exception;

    public CryptoHandlerEvent(Object source, String result, Exception exception) {
        super(source);
        this.result = result;
        this.exception = exception;
    }

    public String getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
