package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
        ShadowPostWebView.url = null;
    }

    /** With FATURA_API set, menu "Faturas" opens the web bill, which asks the CPF and posts the portal page. */
    @Test
    public void webBillPostsThePortalPageWithTheCpf() throws Exception {
        app.server.data().root().getAsJsonObject("mobileAdm").addProperty("FATURA_API", "FATURA_API_WEBVIEW");
        Activity home = app.login("4987651234567815", "1234");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(2);
        Activity router = app.follow(home);
        AppStart.runUntilStarted(router, Duration.ofSeconds(10));
        Activity web = app.follow(router);
        assertTrue(web instanceof ConsultaFaturaWebviewActivity);
        AppStart.runUntil(() -> ShadowPostWebView.url != null, Duration.ofSeconds(20));
        assertEquals("https://portal.example/vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches(
                "idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=FATURA_API_WEBVIEW&isKony=S&frCPFCNPJ=52998224725"));
    }
}
