package com.norlevik;

import android.webkit.WebView;
import java.nio.charset.StandardCharsets;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView keeps no POST: this shadow keeps the last postUrl's address and body (tests use it with @Config(shadows)). */
@Implements(WebView.class)
public class ShadowPostWebView extends ShadowWebView {
    public static String url;
    public static String body;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        ShadowPostWebView.url = url;
        ShadowPostWebView.body = new String(postData, StandardCharsets.UTF_8);
    }
}
