package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.ShadowPostWebView;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPostWebView.class)
public class ParcelamentoTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        ShadowPostWebView.url = null;
        ShadowPostWebView.body = null;
    }

    /** Moves the due date of the titular card's closed bill, which sets the instalment period. */
    private void closedBillDue(LocalDate due) {
        for (JsonElement e : app.server.data().card("4987651234567815").getAsJsonArray("faturas")) {
            JsonObject f = e.getAsJsonObject();
            if ("FECHADA".equals(f.get("status").getAsString())) f.addProperty("vencimento", due.toString());
        }
    }

    /** Drawer item 8, then the menu's choice (0: instalment the bill, 1: consult the instalments). */
    private ParcelamentoActivity open(Activity from, int choice) throws Exception {
        ShadowPostWebView.url = null;
        ((BaseMenuDrawerActivity) from).actionClickMenuItem(8);
        Activity menu = app.follow(from);
        assertTrue(menu instanceof MenuParcelamentoActivity);
        android.view.ViewGroup frame = (android.view.ViewGroup) menu.findViewById(R.id.content_frame);
        ListView opcoes = (ListView) frame.getChildAt(frame.getChildCount() - 1);
        opcoes.performItemClick(null, choice, choice);
        ParcelamentoActivity p = (ParcelamentoActivity) app.follow(menu);
        AppStart.runUntil(() -> ShadowPostWebView.url != null
                || ((TextView) p.findViewById(R.id.text_parcelamento_indisponivel)).length() > 0, Duration.ofSeconds(20));
        return p;
    }

    /** Hands a link to the app's WebViewClient as the WebView does, and fetches what the client loads. */
    private static String[] follow(ParcelamentoActivity p, String link) throws Exception {
        shadowOf(p.webView).getWebViewClient().shouldOverrideUrlLoading(p.webView, link);
        return AppStart.fetch(shadowOf(p.webView).getLastLoadedUrl(), null);
    }

    /**
     * Between closing and due date ValidaPeriodoParcelamentoNorlevik frees it: the portal page is posted with the
     * menu's ids and offers plans from the bill's total; the plan chosen and confirmed shows on the consultation page.
     */
    @Test
    public void withinThePeriodAPlanIsChosenConfirmedAndConsulted() throws Exception {
        closedBillDue(LocalDate.now().plusDays(5));
        ParcelamentoActivity p = open(app.login("4987651234567815", "1234"), 0);
        assertEquals(app.server.portalUrl() + "vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches("idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=NET_PARCELAR_FATURA"));
        assertEquals(View.VISIBLE, p.webView.getVisibility());
        String[] page = AppStart.fetch(ShadowPostWebView.url, ShadowPostWebView.body);
        assertTrue(page[0], page[0].contains("/Parcelamento_Fatura.aspx?passo=PARCELA_SELECAO_CARTAO"));
        assertTrue(page[1], page[1].contains(": R$ 874,20"));
        page = follow(p, AppStart.link(page, "3x de R$ 309,00 (total R$ 927,00)"));
        page = follow(p, AppStart.link(page, "Confirmar parcelamento"));
        assertTrue(page[1], page[1].contains("Parcelamento contratado: 3x de R$ 309,00"));
        ParcelamentoActivity consulta = open(p, 1);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.endsWith("&idServ=CONSULTA_PARCELAMENTO"));
        page = AppStart.fetch(ShadowPostWebView.url, ShadowPostWebView.body);
        assertTrue(page[0], page[0].contains("/ParcelamentoFaturaConsulta.aspx?passo=CONS_FAT_PARC_DETALHES"));
        assertTrue(page[1], page[1].contains("3x de R$ 309,00 (total R$ 927,00)"));
        // Its link to the start closes the screen.
        shadowOf(consulta.webView).getWebViewClient().shouldOverrideUrlLoading(consulta.webView, AppStart.link(page, "Voltar ao in\u00edcio"));
        assertTrue(consulta.isFinishing());
    }

    /** Past the due date the server refuses: its message shows and no page is posted. */
    @Test
    public void outsideThePeriodTheServersMessageShows() throws Exception {
        closedBillDue(LocalDate.now().minusDays(1));
        ParcelamentoActivity p = open(app.login("4987651234567815", "1234"), 0);
        assertNull(ShadowPostWebView.url);
        assertEquals(View.GONE, p.webView.getVisibility());
        String msg = ((TextView) p.findViewById(R.id.text_parcelamento_indisponivel)).getText().toString();
        assertTrue(msg, msg.startsWith("O parcelamento est\u00e1 dispon\u00edvel entre o fechamento e o vencimento"));
    }
}
