package com.norlevik.utils.sync;

/**
 * Receives the number of purchases waiting for confirmation, and whether the warning must show.
 */
public interface PurchaseConfirmationServiceCallback {

    void purchaseConfirmationResult(int purchaseQuantity, boolean mustShowPurchaseWarning);
}
