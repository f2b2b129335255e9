package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import com.google.gson.JsonElement;
import com.norlevik.AppStart;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaturaNativaTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        // A device fires a spinner's listener only when the selection changes (the listeners set it again).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Waits (at most 30 s) until the screen shows every text, then checks that it does. */
    private static void assertShows(Activity a, String... texts) {
        AppStart.runUntil(() -> {
            String shown = String.join("|", AppStart.visibleTexts(a));
            for (String t : texts) if (!shown.contains(t)) return false;
            return true;
        }, Duration.ofSeconds(30));
        String shown = String.join("|", AppStart.visibleTexts(a));
        for (String t : texts) assertTrue(t + " not in " + shown, shown.contains(t));
    }

    private static String screen(Activity a) {
        return String.join("|", AppStart.visibleTexts(a));
    }

    /** Logs in with the titular card; menu "Faturas" goes through the router to the native statement. */
    private ConsultaFaturaNativaActivity open() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(2);
        Activity router = app.follow(home);
        assertTrue(router instanceof ConsultaFaturaActivity);
        AppStart.runUntilStarted(router, Duration.ofSeconds(10));
        return (ConsultaFaturaNativaActivity) app.follow(router);
    }

    /**
     * Menu "Faturas": the router opens the native statement of the titular card with the next bill's
     * entries; the month spinner reloads the current bill (national and international sections with
     * their totals, the additional card's blocks), the card spinner the additional card's statement.
     */
    @Test
    public void statementOfTwoCardsAndTwoMonths() throws Exception {
        ConsultaFaturaNativaActivity n = open();
        assertShows(n, "final 7815|10/01/2027(pr\u00f3xima)", "03/12|PADARIA PAO QUENTE|18,50|05/12|SUPERMERCADO BOA COMPRA|234,90",
                "08/12|ONLINE STORE LONDON", "PEDRO S OLIVEIRA - final 7922|06/12|CINEMA PLAZA|45,90");

        ((Spinner) n.findViewById(R.id.spinner_data_lancamento)).setSelection(1);
        assertShows(n, "10/12/2026(atual)", "+R$ 874,20",
                "20/11|HOTEL LISBOA|540,54|Total de cr\u00e9ditos internacionais|0,00|Total de d\u00e9bitos internacionais|556,87",
                "18/11|APP STORE US|16,33|Cr\u00e9ditos e pagamentos 7922|0,00|D\u00e9bitos do cart\u00e3o final 7922|16,33",
                "02/11|POSTO ESTRELA|200,00|15/11|LIVRARIA CENTRAL|89,90|Total de cr\u00e9ditos|0,00|Total de d\u00e9bitos|289,90",
                "PEDRO S OLIVEIRA - final 7922|11/11|LANCHONETE SABOR|27,80|Cr\u00e9ditos do cart\u00e3o final 7922|0,00|D\u00e9bitos do cart\u00e3o final 7922|27,80");

        ((Spinner) n.findViewById(R.id.bandeiracartao)).setSelection(1);
        assertShows(n, "final 7922|10/01/2027(pr\u00f3xima)", "Pedro S Oliveira", "06/12|CINEMA PLAZA|45,90|Total de cr\u00e9ditos|0,00|Total de d\u00e9bitos|45,90");
        assertTrue(!String.join("|", AppStart.visibleTexts(n)).contains("PADARIA"));
    }

    /** A current bill due on a day that the next month lacks (31/10): the older months still go back one by one. */
    @Test
    public void dueDayTheNextMonthLacksKeepsTheOlderMonthsInOrder() throws Exception {
        for (JsonElement f : app.server.data().cardByFinal("7815").getAsJsonArray("faturas")) {
            if ("FECHADA".equals(f.getAsJsonObject().get("status").getAsString())) {
                f.getAsJsonObject().addProperty("vencimento", "2026-10-31");
            }
        }
        ConsultaFaturaNativaActivity n = open();
        assertShows(n, "PADARIA PAO QUENTE");
        assertEquals("30/08/2026 em PDF", ((Spinner) n.findViewById(R.id.spinner_data_lancamento)).getItemAtPosition(3));
    }

    /**
     * An older month is a PDF: its label asks for its own bill, which the stand-in serves and "Ver PDF"
     * opens, and the entries shown before leave the screen; back on a month with entries, "Ver PDF" leaves it.
     */
    @Test
    public void pastMonthPdfOpensThenNormalMonthHidesIt() throws Exception {
        ConsultaFaturaNativaActivity n = open();
        assertShows(n, "PADARIA PAO QUENTE");
        Spinner datas = (Spinner) n.findViewById(R.id.spinner_data_lancamento);
        assertEquals("10/10/2026 em PDF", datas.getItemAtPosition(3));
        datas.setSelection(3);
        AppStart.runUntil(() -> n.urlLancamentoPDF != null && !screen(n).contains("PADARIA"), Duration.ofSeconds(30));
        assertTrue(screen(n), screen(n).contains("Ver PDF") && !screen(n).contains("PADARIA"));
        n.findViewById(R.id.btnContinuarPDF).performClick();
        Intent view = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        HttpURLConnection pdf = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        String text = new String(pdf.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        assertEquals("application/pdf", pdf.getContentType());
        assertTrue(text, text.startsWith("%PDF-1.4") && text.contains("Vencimento 10/10/2026") && text.contains("RESTAURANTE BOM SABOR"));

        datas.setSelection(1);
        AppStart.runUntil(() -> n.urlLancamentoPDF == null && screen(n).contains("POSTO ESTRELA") && !screen(n).contains("Ver PDF"), Duration.ofSeconds(30));
        assertTrue(screen(n), screen(n).contains("POSTO ESTRELA") && !screen(n).contains("Ver PDF"));
    }
}
