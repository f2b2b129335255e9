package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    /** Drawer item 8, then the menu's first choice (instalment the bill). */
    private ParcelamentoActivity open() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(8);
        Activity menu = app.follow(home);
        assertTrue(menu instanceof MenuParcelamentoActivity);
        android.view.ViewGroup frame = (android.view.ViewGroup) menu.findViewById(R.id.content_frame);
        ListView opcoes = (ListView) frame.getChildAt(frame.getChildCount() - 1);
        opcoes.performItemClick(null, 0, 0);
        ParcelamentoActivity p = (ParcelamentoActivity) app.follow(menu);
        AppStart.runUntil(() -> ShadowPostWebView.url != null
                || ((TextView) p.findViewById(R.id.text_parcelamento_indisponivel)).length() > 0, Duration.ofSeconds(20));
        return p;
    }

    /** Between closing and due date ValidaPeriodoParcelamentoNorlevik frees it: the portal page is posted with the menu's ids. */
    @Test
    public void withinThePeriodThePortalPageLoads() throws Exception {
        closedBillDue(LocalDate.now().plusDays(5));
        ParcelamentoActivity p = open();
        assertEquals("https://online.example/vsnet/wap2/mobile.asp", ShadowPostWebView.url);
        assertTrue(ShadowPostWebView.body, ShadowPostWebView.body.matches("idApp=\\w+&opApp=\\w+&AppCartunista=1&idServ=NET_PARCELAR_FATURA"));
        assertEquals(View.VISIBLE, p.webView.getVisibility());
    }

    /** Past the due date the server refuses: its message shows and no page is posted. */
    @Test
    public void outsideThePeriodTheServersMessageShows() throws Exception {
        closedBillDue(LocalDate.now().minusDays(1));
        ParcelamentoActivity p = open();
        assertNull(ShadowPostWebView.url);
        assertEquals(View.GONE, p.webView.getVisibility());
        String msg = ((TextView) p.findViewById(R.id.text_parcelamento_indisponivel)).getText().toString();
        assertTrue(msg, msg.startsWith("O parcelamento est\u00e1 dispon\u00edvel entre o fechamento e o vencimento"));
    }
}
