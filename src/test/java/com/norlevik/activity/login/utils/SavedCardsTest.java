/*
 * Robolectric tests of the login screen's saved cards, run against the stub server that the
 * AppStart rule provides. A login saves the card, so each new LoginActivity from newLogin shows
 * the panel of the card used last. openList taps the cards icon and returns the for-result
 * request. The test launches SelecaoDeCartoesSalvosActivity with that intent by hand, and answer
 * hands the list's result code and intent back to the login screen. The list's card rows and the
 * login panel are then read to check the order, the picks and the deletions.
 */
package com.norlevik.activity.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.norlevik.AppStart;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.login.model.CardLoginSaveModel;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.EditTextPassword;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved cards: offered on the next start, listed last used first, picked and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardsTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * JUnit applies the rule before this method runs, so app.server already exists when its data
     * is edited here.
     */
    @Before
    public void setUp() throws Exception {
        // No purchase waits for confirmation, so each login opens the home.
        app.server.data().area("home").getAsJsonObject("confirmacoes").remove("7815");
    }

    @Test
    public void savedCardIsOfferedOnTheNextStart() throws Exception {
        app.login("4987651234567815", "1234");
        // The first login has already finished, so this fresh screen can only show the card from
        // what that login saved.
        LoginActivity login = newLogin();
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_logined).getVisibility());
        assertTrue(AppStart.visibleTexts(login).contains(login.getString(R.string.lc_final_cartao, "7815")));

        // The saved card logs in with its password alone.
        ((EditTextPassword) login.findViewById(R.id.etPasswordlogged)).editText.setText("1234");
        // The saved-card panel has its own password field and button, separate from the new-card
        // form's login_et_senha and login_btn_acessar used further down.
        login.findViewById(R.id.btn_access_data_account).performClick();
        assertLoggedIn(login, "7815");
    }

    @Test
    public void listIsLastUsedFirstAndDeletesCards() throws Exception {
        app.login("4987651234567815", "1234");
        LoginActivity login = newLogin();
        // "Another card" opens the new-card form, where a second card logs in.
        ShadowActivity.IntentForResult asked = openList(login);
        SelecaoDeCartoesSalvosActivity list = app.launch(SelecaoDeCartoesSalvosActivity.class, asked.intent);
        assertEquals(List.of("7815"), finals(list));
        // Position 0 is a fixed row and position 1 holds the only card, so position 2 is the row
        // after it, which the comment above calls "another card".
        list.onItemClick(null, null, 2, 0);
        answer(login, asked, list);
        assertEquals(View.GONE, login.findViewById(R.id.activity_login_logined).getVisibility());
        ((EditTextAnimationHint) login.findViewById(R.id.login_et_numero_cartao)).editText.setText("5398120098765436");
        // Runs the looper for 2 s so that work scheduled by typing the card number completes
        // before the password goes in.
        AppStart.run(Duration.ofSeconds(2));
        ((EditTextPassword) login.findViewById(R.id.login_et_senha)).editText.setText("2468");
        login.findViewById(R.id.login_btn_acessar).performClick();
        assertLoggedIn(login, "5436");

        // Last used first; picking a card brings it to the top.
        login = newLogin();
        assertTrue(AppStart.visibleTexts(login).contains(login.getString(R.string.lc_final_cartao, "5436")));
        asked = openList(login);
        list = app.launch(SelecaoDeCartoesSalvosActivity.class, asked.intent);
        assertEquals(List.of("5436", "7815"), finals(list));
        // The list now reads [5436, 7815], so position 2 is 7815; picking it should move it to the
        // top, as the next opening shows.
        list.onItemClick(null, null, 2, 0);
        answer(login, asked, list);
        assertTrue(AppStart.visibleTexts(login).contains(login.getString(R.string.lc_final_cartao, "7815")));

        // Deleting asks first; deleting the last card opens the new-card form with no saved cards.
        asked = openList(login);
        list = app.launch(SelecaoDeCartoesSalvosActivity.class, asked.intent);
        assertEquals(List.of("7815", "5436"), finals(list));
        // With [7815, 5436] on screen, position 2 deletes 5436, and the list stays open because a
        // card remains.
        delete(list, 2);
        assertEquals(List.of("7815"), finals(list));
        assertFalse(list.isFinishing());
        // Position 1 is now the last card; deleting it finishes the list with extras that ask the
        // login to show the new-card form.
        delete(list, 1);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        assertTrue(result.getBooleanExtra("showNewCardForm", false));
        assertFalse(result.getBooleanExtra("hasSavedCards", true));
        // The stored list itself is checked, not just the screen, so the deletions reached
        // storage.
        assertTrue(LoginUtils.getListCardsSaved(login).isEmpty());
    }

    /**
     * Runs the looper for up to 20 s until the login starts its next activity, then requires the
     * login to finish and the static last-logged card to match, e.g. "7815".
     */
    private static void assertLoggedIn(LoginActivity login, String finalCard) {
        AppStart.runUntilStarted(login, Duration.ofSeconds(20));
        assertTrue(login.isFinishing());
        assertEquals(finalCard, LoginActivity.getFinalCartaoLogado());
    }

    /**
     * Each call builds a new LoginActivity from the app's own intent, as a fresh start would, so
     * it reads the saved cards from scratch.
     */
    private LoginActivity newLogin() {
        return app.launch(LoginActivity.class, LoginActivity.buildIntent(RuntimeEnvironment.getApplication()));
    }

    /**
     * Robolectric records a startActivityForResult in both of its queues, so the plain entry is
     * drained here; otherwise it would linger for later getNextStartedActivity calls.
     */
    private static ShadowActivity.IntentForResult openList(LoginActivity login) {
        login.findViewById(R.id.login_icon_ico_outline_cartoes).performClick();
        shadowOf(login).getNextStartedActivity(); // the same start, also kept in the plain list
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /**
     * The list must already be finishing, i.e. it has set its result; receiveResult then delivers
     * that code and intent to the login screen as the answer to the request asked.
     */
    private static void answer(LoginActivity login, ShadowActivity.IntentForResult asked, Activity list) {
        assertTrue(list.isFinishing());
        shadowOf(login).receiveResult(asked.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Taps the row's delete icon and confirms. */
    private static void delete(SelecaoDeCartoesSalvosActivity list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.lvCardSelection);
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible one, e.g. position 2 with row 0 at the top gives child 2.
        lv.getChildAt(position - lv.getFirstVisiblePosition()).findViewById(R.id.tivExcluir).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the deletion that the confirm button starts one second to finish before the list
        // is read again.
        AppStart.run(Duration.ofSeconds(1));
    }

    /** The final digits of the card rows, in list order (the fixed rows left out). */
    private static List<String> finals(SelecaoDeCartoesSalvosActivity list) {
        List<String> out = new ArrayList<>();
        ListView lv = (ListView) list.findViewById(R.id.lvCardSelection);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            CardLoginSaveModel m = (CardLoginSaveModel) lv.getAdapter().getItem(i);
            // Fixed rows carry an empty final number, which is how they are told apart from card
            // rows.
            if (!m.getFinalCardNumber().isEmpty()) {
                out.add(m.getFinalCardNumber());
            }
        }
        return out;
    }
}
