/*
 * Stand-in for Google's AdWords conversion tracking SDK (com.google.ads.conversiontracking, not
 * served by any registry): a plain stand-in that reports nothing. Not Google's code.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import java.util.Map;

public final class AdWordsRemarketingReporter {

    private AdWordsRemarketingReporter() {
    }

    public static void reportWithCustomParameters(Context context, String conversionId, Map<String, Object> customParameters) {
    }
}
