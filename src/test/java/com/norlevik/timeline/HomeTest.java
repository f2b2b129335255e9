/*
 * Robolectric tests of the home screen after login. Each test signs in through the AppStart rule,
 * then reads the screen's visible texts and the timeline's row titles, or clicks drawer rows and
 * checks the next activity started. Some tests first edit the JSON that app.server serves, or stop
 * the server, and then call reopen(). The screen reads its data when it loads, so any edit must
 * come before login() or reopen() to be seen.
 */
package com.norlevik.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.daldadex.securityi.SecurePreferences;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.AtendimentoActivity;
import com.norlevik.activity.ConfirmacaoCompraActivity;
import com.norlevik.activity.ConsultaFaturaActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.MenuParcelamentoActivity;
import com.norlevik.activity.R;
import com.norlevik.cartaovirtual.CartaoVirtualActivity;
import com.norlevik.comunicacaodigital.ComunicacaoDigitalActivity;
import com.norlevik.desbloqueiodecartao.DesbloqueioDeCartaoActivity;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.facelift.fatura.FaceliftFaturasActivity;
import com.norlevik.faturadigital.FaturaDigitalActivity;
import com.norlevik.menu.adapter.MenuAdapter;
import com.norlevik.programapontos.ProgramarDePontosActivity;
import com.norlevik.utils.SingletonLogin;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home after login: header, timeline and bills from the stand-in's data, the drawer and the logout. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Most tests log in with this card. Its last four digits, 7815, show in the header text and
     * are also the key of its server session in the logout test.
     */
    private static final String CARD = "4987651234567815";
    /**
     * JUnit 4 makes a new test-class instance for each test method, so each test gets its own
     * AppStart. Server data edited in one test is not carried into the next.
     */
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void homeShowsTheLoggedCardsTimelineAndBills() throws Exception {
        Activity home = login();
        List<String> texts = AppStart.visibleTexts(home);
        // The header names the card by the last four digits of CARD.
        assertTrue(texts.contains("NORLEVIK VISA PLATINUM final 7815"));
        assertTrue(texts.contains("R$ 11.234,50"));
        // The bills tab: the closed bill's total and the open bill's due date.
        assertTrue(texts.contains("R$ 874,20"));
        assertTrue(texts.contains("Vencimento em 10/01"));
        // timeline() builds every adapter row, so this also finds items scrolled out of view,
        // which visibleTexts would miss.
        assertTrue(timeline(home).contains("SUPERMERCADO BOA COMPRA"));
    }

    /** A closed bill to pay, the open bill's purchases; once paid, the payment received. */
    @Test
    public void timelineItemsForClosedOpenAndPaidBills() throws Exception {
        Activity home = login();
        List<String> items = timeline(home);
        String fechada = home.getString(R.string.home_status_hapagar);
        String paga = home.getString(R.string.home_status_compra_paga);
        assertTrue(items.contains(fechada));
        // Before any edit, the closed bill is still to be paid, so the paid status text must be
        // absent.
        assertFalse(items.contains(paga));
        assertTrue(items.contains("ONLINE STORE LONDON"));

        // bill() returns the object inside the server's data, so this edit changes what the next
        // load reads. The open home does not reload by itself, which is why reopen() follows.
        bill("2026-11").addProperty("status", "PAGA");
        items = timeline(reopen());
        assertTrue(items.contains(paga));
        // Paying the closed bill leaves the open bill's purchases in the timeline.
        assertTrue(items.contains("ONLINE STORE LONDON"));
    }

    /** An additional card's home reads its own bills through the additional-card timeline, and caches it. */
    @Test
    public void additionalCardHomeShowsItsBills() throws Exception {
        // This calls app.login directly rather than login(), so no TimeLineActivity check is made
        // for the additional card.
        Activity home = app.login("4987651234567922", "4321");
        List<String> esperados = List.of("NORLEVIK VISA PLATINUM final 7922", "Bem-vindo! Pedro", "Vencimento em 10/01",
                "Janeiro", "Dezembro", "Vencimento todo dia 10", "Melhor dia de compra: 02");
        // The additional card's data arrive asynchronously. The check polls until every expected
        // text is visible, or fails after 30 seconds.
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(home).containsAll(esperados), Duration.ofSeconds(30)));
        // Kept under the card's final digits: the home opens from the cache without the server.
        app.server.stop();
        // The server is stopped, so whatever this reopened home shows can only come from the
        // cache.
        Activity cached = reopen();
        assertTrue(AppStart.runUntil(() -> AppStart.visibleTexts(cached).containsAll(esperados), Duration.ofSeconds(20)));
    }

    /** The action bar's home icon opens the drawer; the pending purchase's row says what it opens. */
    @Test
    public void homeIconOpensTheDrawerAndTheWarningRowTheConfirmation() throws Exception {
        Activity home = login();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // This simulates a tap on the action bar's home item, whose id is the platform's
        // android.R.id.home.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // Robolectric draws no frames: the slide goes on through computeScroll, as each frame's draw does.
        assertTrue(AppStart.runUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }, Duration.ofSeconds(5)));

        // The row heads the timeline, above the first item: seen once the list is scrolled to its top.
        ListView timeline = (ListView) home.findViewById(R.id.lvTimeLine);
        String aviso = home.getString(R.string.home_aviso_confirmacao_compra);
        assertTrue(AppStart.runUntil(() -> {
            // The selection is reset on each poll, so the top of the list is in view whatever rows
            // have loaded by then.
            timeline.setSelection(0);
            return AppStart.visibleTexts(home).contains(aviso);
        }, Duration.ofSeconds(10)));
        home.findViewById(R.id.warning_button).performClick();
        // getNextStartedActivity returns the intent the click queued.
        assertEquals(ConfirmacaoCompraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedTimelineShowsWhenTheServerFails() throws Exception {
        // The first login fills the cache that the reopened home falls back on.
        login();
        app.server.stop();
        Activity home = reopen();
        // With cached data to show, the generic error view stays hidden even though the server is
        // down.
        assertEquals(View.GONE, home.findViewById(R.id.generic_error).getVisibility());
        assertTrue(AppStart.visibleTexts(home).contains("NORLEVIK VISA PLATINUM final 7815"));
        assertTrue(timeline(home).contains("SUPERMERCADO BOA COMPRA"));
    }

    /** The warning shows from 80% of the limit used (truncated), not below. */
    @Test
    public void limitWarningFromEightyPercentUsed() throws Exception {
        JsonObject limites = app.server.data().card(CARD).getAsJsonObject("limites");
        // The values 300001 and 300000 sit either side of the 80% mark for this card's limit. One
        // unit more available keeps the truncated share used below 80. The edit is made before
        // login because the home reads the limits when it loads.
        limites.addProperty("disponivel", 300001);
        Activity home = login();
        String aviso = home.getString(R.string.home_aviso_limite);
        assertFalse(timeline(home).contains(aviso));

        limites.addProperty("disponivel", 300000);
        // Only reopen() makes the home read the lowered available amount.
        assertTrue(timeline(reopen()).contains(aviso));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        // The map is keyed by each menu model's id, not by its row position. Ids 4, 11 and 15 are
        // not in this menu, as the final list shows.
        Map<Integer, Class<?>> screens = new HashMap<>();
        screens.put(1, TimeLineActivity.class);
        screens.put(2, ConsultaFaturaActivity.class);
        screens.put(3, FaceliftFaturasActivity.class);
        screens.put(5, FaturaDigitalActivity.class);
        screens.put(6, CartaoVirtualActivity.class);
        screens.put(7, ComunicacaoDigitalActivity.class);
        screens.put(8, MenuParcelamentoActivity.class);
        screens.put(9, AtendimentoActivity.class);
        screens.put(12, ConfirmacaoCompraActivity.class);
        screens.put(13, DesbloqueioDeCartaoActivity.class);
        screens.put(14, ProgramarDePontosActivity.class);
        screens.put(16, FaceliftConfigurationActivity.class);
        Activity home = login();
        // The virtual card opens directly once its tutorial was seen.
        SecurePreferences.set(home, "key_cartao_virtual_show", "1");
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        MenuAdapter menu = (MenuAdapter) drawer.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            int id = menu.getModelAt(i).getId();
            ids.add(id);
            // Id 10 is Sair. It asks in a dialog and starts no screen, so it is skipped here and
            // covered by the logout test.
            if (id == 10) {
                continue;
            }
            drawer.performItemClick(null, i, id);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click's start.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull("menu " + id, started);
            assertEquals("menu " + id, screens.get(id).getName(), started.getComponent().getClassName());
        }
        // This is the drawer's row order, which is not numeric: 13 comes before 12, 9 after 14,
        // and Sair is last.
        assertEquals(List.of(1, 2, 3, 5, 6, 7, 8, 13, 12, 14, 9, 16, 10), ids);
    }

    /** Sair (code 10) asks, ends the session here and on the server, and opens the login. */
    @Test
    public void logoutClearsTheSessionAndOpensTheLogin() throws Exception {
        TimeLineActivity home = (TimeLineActivity) login();
        // The server keeps the session under the card's last four digits.
        assertNotNull(app.server.data().session("7815"));
        home.actionClickMenuItem(10);
        // Choosing Sair only opens a confirmation. The home must not finish until the positive
        // button is clicked.
        assertFalse(home.isFinishing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout goes through the server before the login screen starts, so the test waits up to
        // 10 seconds for the start.
        AppStart.runUntilStarted(home, Duration.ofSeconds(10));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Logout clears the menu held by SingletonLogin.
        assertNull(SingletonLogin.getInstance().getMenu());
        assertNull(app.server.data().session("7815"));
    }

    private Activity login() throws Exception {
        Activity home = app.login(CARD, "1234");
        // A failed login stops the test here, rather than at a later cast or lookup.
        assertTrue(home instanceof TimeLineActivity);
        return home;
    }

    /** The home again, as the drawer's "Início" opens it, in the same session. */
    private Activity reopen() {
        // A null intent opens the home as the drawer's Início would. Waiting for background tasks
        // lets the data load before the caller reads the screen.
        Activity home = app.launch(TimeLineActivity.class, null);
        AppStart.runUntilTasksEnd(Duration.ofSeconds(20));
        return home;
    }

    private JsonObject bill(String mes) {
        for (JsonElement f : app.server.data().card(CARD).getAsJsonArray("faturas")) {
            // The bill is found by its "mes" value in the card's "faturas" array.
            if (mes.equals(f.getAsJsonObject().get("mes").getAsString())) {
                return f.getAsJsonObject();
            }
        }
        // A missing month fails the test with that month as the message.
        throw new AssertionError(mes);
    }

    /** The titles of the timeline's items, each drawn as the list draws it. */
    private static List<String> timeline(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.lvTimeLine);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is given a null convertView, so a fresh row is inflated and filled for each
            // position.
            TextView titulo = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_timeline_titulo);
            // A row whose layout has no item_timeline_titulo view adds nothing to the list.
            if (titulo != null) {
                out.add(titulo.getText().toString());
            }
        }
        return out;
    }
}
