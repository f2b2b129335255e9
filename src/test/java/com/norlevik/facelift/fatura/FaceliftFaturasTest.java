package com.norlevik.facelift.fatura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.faturadigital.ComprasParceladasActivity;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceliftFaturasTest {
    @Rule
    public final AppStart app = new AppStart();

    /** Menu item 3 "Pagamento de Fatura" opens the bill detail with its current and next tabs. */
    private FragmentActivity open(String card, String password) throws Exception {
        Activity home = app.login(card, password);
        ((BaseMenuDrawerActivity) home).actionClickMenuItem(3);
        FragmentActivity f = (FragmentActivity) app.follow(home);
        AppStart.runUntil(() -> f.getSupportFragmentManager().getFragments() != null, Duration.ofSeconds(30));
        AppStart.run(Duration.ofSeconds(1));
        return f;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** The message of the last dialog (progress dialogs have none). */
    private static String alert() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps the instalment-purchases footer of the open bill's list and starts the screen it opens. */
    private ComprasParceladasActivity comprasParceladas(FragmentActivity f) throws Exception {
        for (Fragment fr : f.getSupportFragmentManager().getFragments()) {
            ListView lv = fr.getView() == null ? null : (ListView) fr.getView().findViewById(R.id.listView);
            ListAdapter a = lv == null ? null : lv.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                View row = a.getView(i, null, lv);
                if (find(row, "Ver mais detalhes") != null) {
                    row.performClick();
                    ComprasParceladasActivity c = (ComprasParceladasActivity) app.follow(f);
                    AppStart.runUntil(() -> alert().length() > 0 || rows(c).contains("Subtotal"), Duration.ofSeconds(20));
                    return c;
                }
            }
        }
        return null;
    }

    /** The closed month's PDF is written and opened; a month not closed gets the 422 reply and its dialog. */
    @Test
    public void closedMonthPdfIsWrittenAndOpened() throws Exception {
        FragmentActivity f = open("4987651234567815", "1234");
        find(f.getWindow().getDecorView(), "Ver fatura em PDF").performClick();
        AppStart.runUntilStarted(f, Duration.ofSeconds(20));
        Intent view = shadowOf(f).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        byte[] pdf = Files.readAllBytes(new File(view.getData().getPath()).toPath());
        String text = new String(pdf, "US-ASCII");
        assertTrue(text.startsWith("%PDF-1.4") && text.contains("POSTO ESTRELA") && text.contains("Total R$ 874,20"));

        for (JsonElement e : app.server.data().card("4987651234567815").getAsJsonArray("faturas")) {
            JsonObject b = e.getAsJsonObject();
            if ("FECHADA".equals(b.get("status").getAsString())) b.addProperty("status", "ABERTA");
        }
        find(f.getWindow().getDecorView(), "Ver fatura em PDF").performClick();
        AppStart.runUntil(() -> alert().length() > 0, Duration.ofSeconds(20));
        assertEquals("N\u00e3o h\u00e1 fatura para o m\u00eas selecionado.", alert());
        assertEquals(null, shadowOf(f).getNextStartedActivity());
    }

    private static int count(View v, String text) {
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += count(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    /**
     * Each bill shows one "Gerar código de barras", the header card's, under the id the coach mark points at;
     * tapping it opens the payment screen. Waits for the slip's typeable line.
     */
    private Activity pagamento(FragmentActivity f) throws Exception {
        for (Fragment fr : f.getSupportFragmentManager().getFragments()) {
            View bill = fr.getView();
            if (bill != null && bill.findViewById(R.id.listView) != null) {
                assertEquals(1, count(bill, "Gerar c\u00f3digo de barras"));
                assertTrue(((TextView) bill.findViewById(R.id.btn_generate_code)).getText().toString().startsWith("Gerar"));
            }
        }
        f.findViewById(R.id.btn_generate_code).performClick();
        AppStart.runUntilStarted(f, Duration.ofSeconds(5));
        Activity pag = app.follow(f);
        assertTrue(pag instanceof FaceliftPagamentoFaturaActivity);
        TextView linha = (TextView) pag.findViewById(R.id.text_codigo_pagamento);
        AppStart.runUntil(() -> linha.length() > 0, Duration.ofSeconds(20));
        return pag;
    }

    /** The payment screen shows the slip's typeable line and total; Copiar puts the line on the clipboard. */
    @Test
    public void paymentCodeShowsAndCopies() throws Exception {
        Activity pag = pagamento(open("4987651234567815", "1234"));
        String codigo = ((TextView) pag.findViewById(R.id.text_codigo_pagamento)).getText().toString();
        assertTrue(codigo, codigo.matches("\\d{5}\\.\\d{5} \\d{5}\\.\\d{6} \\d{5}\\.\\d{6} \\d \\d{4}0000087420"));
        assertTrue(((TextView) pag.findViewById(R.id.text_pagar_total)).getText().toString().contains("874,20"));
        pag.findViewById(R.id.btn_copiar).performClick();
        ClipboardManager clip = (ClipboardManager) pag.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(codigo, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A client without an account: the payment screen shows none of the bank apps' groups and buttons. */
    @Test
    public void paymentScreenWithoutAccountHidesTheAppButtons() throws Exception {
        Activity pag = pagamento(open("5398120098765436", "2468"));
        String shown = String.join("|", AppStart.visibleTexts(pag));
        assertTrue(shown, shown.contains("Copiar") && !shown.contains("Private varejo") && !shown.contains("Pagcontas"));
    }

    /** The texts of every row of the open tabs' bill lists. */
    private static String detalhe(FragmentActivity f) {
        StringBuilder out = new StringBuilder();
        for (Fragment fr : f.getSupportFragmentManager().getFragments()) {
            ListView lv = fr.getView() == null ? null : (ListView) fr.getView().findViewById(R.id.listView);
            for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) texts(lv.getAdapter().getView(i, null, lv), out);
        }
        return out.toString();
    }

    /** The bill detail's rows: each entry's day and month, each card's name and final digits, the holder's block and both cards' total labelled as such. */
    @Test
    public void detailRowsShowDatesAndCards() throws Exception {
        FragmentActivity f = open("4987651234567815", "1234");
        AppStart.runUntil(() -> detalhe(f).contains("Final 7922"), Duration.ofSeconds(20));
        String rows = detalhe(f).replaceAll("[\\ue000-\\uf8ff]", ""); // without the icon font's glyphs
        for (String t : new String[] {"Final 7815||Mariana S Oliveira|||02/11||R$ 200,00||Posto Estrela|||15/11||R$ 89,90||Livraria Central||||Titular|R$ 289,90",
                "Final 7922||Pedro S Oliveira|||11/11||R$ 27,80||Lanchonete Sabor||||Adicional|R$ 27,80",
                "Final 7922||Pedro S Oliveira|||18/11||R$ 16,50|US$ 2,99|App Store Us||||Adicional", "Titular e adicionais|R$ 317,70"}) {
            assertTrue(t + " not in " + rows, rows.contains(t));
        }
    }

    /** The texts of every row of the instalment list. */
    private static String rows(Activity c) {
        ListView lv = (ListView) c.findViewById(R.id.listView);
        StringBuilder out = new StringBuilder();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) texts(lv.getAdapter().getView(i, null, lv), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The open bill's footer lists the instalments of the next 3 months with their total, then of 6 when the period changes. */
    @Test
    public void instalmentPurchasesListByPeriod() throws Exception {
        ComprasParceladasActivity c = comprasParceladas(open("4987651234567815", "1234"));
        assertNotNull(c);
        String tres = rows(c);
        for (String t : new String[] {"Final 7815", "R$ 250,00||Loja De Moveis Casa Bela 04/10", "R$ 700,00||Notebook Tech 01/05",
                "Final 7922", "R$ 120,00||Celular Movel 01/06", "R$ 1.070,00||Subtotal: Janeiro", "Subtotal: Mar\u00e7o",
                "R$ 3.210,00||Total de 3 compras"}) {
            assertTrue(t + " not in " + tres, tres.contains(t));
        }
        assertTrue(!tres.contains("Abril"));
        ((Spinner) c.findViewById(R.id.spinner)).setSelection(1);
        AppStart.runUntil(() -> rows(c).contains("Junho"), Duration.ofSeconds(20));
        String seis = rows(c);
        assertTrue(seis, seis.contains("Próximos 6 meses") && seis.contains("Loja De Moveis Casa Bela 09/10|||||Final 7922")
                && seis.contains("Celular Movel 06/06|||||R$ 370,00||Subtotal: Junho"));
    }

    /** A card with no instalment purchases gets the "none in the period" dialog. */
    @Test
    public void emptyInstalmentListShowsTheDialog() throws Exception {
        ComprasParceladasActivity c = comprasParceladas(open("5398120098765436", "2468"));
        assertNotNull(c);
        assertEquals("N\u00e3o h\u00e1 compras parceladas para o per\u00edodo.", alert());
    }
}
