/*
 * Stand-in for Google's AdWords conversion tracking SDK (com.google.ads.conversiontracking, not
 * served by any registry): a plain stand-in that reports nothing. Not Google's code.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public final class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
    }
}
