/*
 * Opens the web chat page in a WebView, with an up button that closes the screen. The page address
 * comes from the norlevik.webchat.url system property, or the string resource when that property
 * is unset.
 */
package com.norlevik.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlevik.utils.BaseMenuDrawerActivity;

/**
 * The web chat, used where the native chat is off: the chat page in a WebView. Its address is
 * the system property norlevik.webchat.url, by default R.string.url_chat_web.
 */
public class ChatActivity extends BaseMenuDrawerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_web);
        ActionBar actionBar = getSupportActionBar();
        // The support action bar may be absent, so the title and up arrow are set only when it
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.chat_web_title);
        }
        WebView webView = (WebView) findViewById(R.id.chat_webview);
        // The page needs JavaScript and DOM storage enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(System.getProperty("norlevik.webchat.url", getString(R.string.url_chat_web)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up (android.R.id.home) finishes this screen, returning to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
