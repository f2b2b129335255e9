/*
 * Stand-in for the bank SDK's com.daldadex.securityi.RequestProperties (which cannot be had): one
 * request for the transport stand-in CryptoHandler. Not the vendor's code.
 */
package com.daldadex.securityi;

public class RequestProperties {

    private final String body;
    private final String service;
    private final String userAgent;

    /** The request body, the operation name (appended to the server URL) and the User-Agent. */
    public RequestProperties(String body, String service, String userAgent) {
        this.body = body;
        this.service = service;
        this.userAgent = userAgent;
    }

    public String getBody() {
        return body;
    }

    public String getService() {
        return service;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
