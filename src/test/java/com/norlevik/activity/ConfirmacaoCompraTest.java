package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.norlevik.AppStart;
import com.norlevik.ShadowPostWebView;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class ConfirmacaoCompraTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        ShadowPostWebView.url = null;
    }

    /** A pushed purchase (menu item 12 with a referral id): SALVARATRIBUTO keeps its last 6 digits, then the portal page is posted; confirming its purchase with the iToken takes it off the list. */
    @Test
    public void pushConfirmationSavesTheReferralAndLoadsThePage() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        PrefUtils.setString(home, "referida_id", "REF0009876543");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(12);
        Activity c = app.follow(home);
        assertTrue(c instanceof ConfirmacaoCompraActivity);
        AppStart.runUntil(() -> ShadowPostWebView.url != null, Duration.ofSeconds(20));
        assertEquals("876543", app.server.data().area("bills").getAsJsonObject("atributos").getAsJsonObject("7815").get("ID_TAREFA_REFERIDAS").getAsString());
        assertEquals(app.server.portalUrl() + "vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches("idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=QF10_REFERIDAS_LISTADAS"));
        assertEquals("", PrefUtils.getString(c, "referida_id"));
        // The portal lists the card's pending purchase; its confirm link, then the device form, ask the app for the iToken.
        String[] page = AppStart.fetch(ShadowPostWebView.url, ShadowPostWebView.body);
        assertTrue(page[1], page[1].contains("ONLINE STORE LONDON</td><td>R$ 125,00 (US$ 22,99)"));
        WebView wv = ((ConfirmacaoCompraActivity) c).webView;
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, AppStart.link(page, "Confirmar"));
        page = AppStart.fetch(shadowOf(wv).getLastLoadedUrl(), null);
        String form = page[1].replaceAll("(?s).*action=\"([^\"]*)\".*", "$1");
        page = AppStart.fetch(new java.net.URL(new java.net.URL(page[0]), form).toString(), "dispositivo=APP");
        shadowOf(wv).getWebViewClient().onPageStarted(wv, page[0], null); // the iToken page: the app says it sends the iToken
        assertTrue(AppStart.visibleTexts(c).contains(c.getString(R.string.rotulo_enviando_itoken)));
        shadowOf(wv).getWebViewClient().onPageFinished(wv, page[0]);
        assertEquals("javascript:HTMLOUT.showHTML(document.documentElement.innerHTML);", shadowOf(wv).getLastLoadedUrl());
        // The page's script hands its HTML to the app, which answers EnviaTokenApp('<iToken>') as a string; the page then sends it as given.
        Object js = shadowOf(wv).getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method showHtml = js.getClass().getMethod("showHTML", String.class);
        showHtml.setAccessible(true);
        showHtml.invoke(js, page[1]);
        String answer = shadowOf(wv).getLastLoadedUrl();
        assertTrue(answer, answer.matches("javascript: EnviaTokenApp\\('\\d{6}'\\)"));
        page = AppStart.fetch(page[0] + "&token=" + answer.replaceAll("\\D", ""), null);
        assertTrue(page[1], page[1].contains("Compra ONLINE STORE LONDON confirmada."));
        // The list and the home's warning (CENTRALTAREFAS) no longer have it.
        assertTrue(AppStart.fetch(AppStart.link(page, "Compras aguardando"), null)[1].contains("N\u00e3o h\u00e1 compras aguardando confirma\u00e7\u00e3o."));
        assertEquals(0, app.server.data().area("home").getAsJsonObject("confirmacoes").getAsJsonArray("7815").size());
    }
}
