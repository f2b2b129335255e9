/*
 * Stand-in for the bank SDK's com.daldadex.securityi.Configuration (which cannot be had): the
 * middleware's base URL that the transport stand-in CryptoHandler posts to. Not the vendor's code.
 */
package com.daldadex.securityi;

public final class Configuration {

    private static volatile String server;

    private Configuration() {
    }

    public static void setServer(String url) {
        server = url;
    }

    public static String getServer() {
        return server;
    }
}
