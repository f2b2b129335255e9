/*
 * Drives the bill menu through the router to the web bill screen, against a server whose mobileAdm
 * data selects the web variant, then checks the POST the WebView makes and the page the portal
 * returns. ShadowPostWebView keeps the posted url and body in static fields, so setUp clears them
 * and the test polls until the url is set. The page's "Faturas anteriores" link is then handed to
 * the screen's WebViewClient, which must start the native statement instead of loading a page.
 */
package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.norlevik.AppStart;
import com.norlevik.ShadowPostWebView;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class ConsultaFaturaWebviewTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        // The field is static and outlives each test, so a url left by an earlier test would end
        // the wait for the POST at once.
        ShadowPostWebView.url = null;
    }

    /** With FATURA_API set, menu "Faturas" opens the web bill, which asks the CPF and posts the portal page that shows the bill. */
    @Test
    public void webBillPostsThePortalPageWithTheCpf() throws Exception {
        // Set before login so that the router opens the web bill rather than the native statement.
        app.server.data().root().getAsJsonObject("mobileAdm").addProperty("FATURA_API", "FATURA_API_WEBVIEW");
        Activity home = app.login("4987651234567815", "1234");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(2);
        Activity router = app.follow(home);
        // The router starts the bill screen asynchronously, so follow is only called once it has
        // started, or after at most 10 s.
        AppStart.runUntilStarted(router, Duration.ofSeconds(10));
        Activity web = app.follow(router);
        assertTrue(web instanceof ConsultaFaturaWebviewActivity);
        AppStart.runUntil(() -> ShadowPostWebView.url != null, Duration.ofSeconds(20));
        assertEquals(app.server.portalUrl() + "vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        // The ids vary and only \w+ is required of them; idServ carries the FATURA_API value set
        // above.
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches(
                "idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=FATURA_API_WEBVIEW&isKony=S&frCPFCNPJ=52998224725"));
        // The portal shows the last closed bill: the titular's and the additional card's entries.
        String[] page = AppStart.fetch(ShadowPostWebView.url, ShadowPostWebView.body);
        for (String t : new String[] {"final 7815", "Vencimento: 10/12/2026", "Total da fatura: R$ 874,20", "POSTO ESTRELA",
                "R$ 540,00 (US$ 99,00)", "Cart\u00e3o final 7922", "LANCHONETE SABOR"}) {
            assertTrue(t, page[1].contains(t));
        }
        // Its previous-bills link goes to the native statement.
        WebView wv = ((ConsultaFaturaWebviewActivity) web).webView;
        // Called directly, as the WebView would call it on a tap; the result is checked as a
        // started activity, not as a loaded page.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, AppStart.link(page, "Faturas anteriores"));
        assertEquals(ConsultaFaturaNativaActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }
}
