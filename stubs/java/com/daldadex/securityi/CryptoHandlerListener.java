/*
 * Stand-in for the bank SDK's com.daldadex.securityi.CryptoHandlerListener (which cannot be had):
 * told when CryptoHandler.start()'s request ends. Not the vendor's code.
 */
package com.daldadex.securityi;

public interface CryptoHandlerListener {

    void decryptionDidFinish(CryptoHandlerEvent event);

    void decryptionDidFailWithException(CryptoHandlerEvent event);
}
