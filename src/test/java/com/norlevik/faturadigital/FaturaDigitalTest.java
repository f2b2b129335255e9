/*
 * Runs the digital invoice screen end to end against the app rule's server: log in, open drawer
 * item 5, and follow into FaturaDigitalActivity. tap clicks a view and then runs the scheduler for
 * three seconds, so each server reply lands before the next step. record reads the card's entry
 * back from the server's "faturaDigital" data, so each test checks both what is shown and what was
 * stored. One test signs a card up with an edited e-mail and then sees the change and cancel
 * options offered; the other moves a card back to paper, with a wrong card password refused first.
 */
package com.norlevik.faturadigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The digital invoice (menu item 5): sign a card up for e-mail delivery, cancel back to paper. */
@RunWith(RobolectricTestRunner.class)
public class FaturaDigitalTest {
    @Rule
    public final AppStart app = new AppStart();

    /**
     * The first tap passes no view, so it only waits, letting the screen load the card's status
     * before any visibility is read.
     */
    private FaturaDigitalActivity openInvoice(String card, String password) throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login(card, password);
        home.actionClickMenuItem(5);
        return tap(null, (FaturaDigitalActivity) app.follow(home));
    }

    /** Taps the view (if any) and gives the screen time to get its reply. */
    private static FaturaDigitalActivity tap(View view, FaturaDigitalActivity screen) {
        if (view != null) {
            view.performClick();
        }
        AppStart.run(Duration.ofSeconds(3));
        return screen;
    }

    private static EditText field(FaturaDigitalActivity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    /**
     * Follows "faturaDigital" > "cartoes" > card number in the server data. Gson returns null for
     * a missing key, so an unknown card ends in a NullPointerException at get.
     */
    private JsonObject record(String card) {
        return app.server.data().area("faturaDigital").getAsJsonObject("cartoes").getAsJsonObject(card);
    }

    @Test
    public void signsACardUpForEmailThenShowsItSignedUp() throws Exception {
        FaturaDigitalActivity fd = openInvoice("4987651234567815", "1234");
        // Before sign-up this card has no cancel option.
        assertEquals(View.GONE, fd.findViewById(R.id.linearCancelar).getVisibility());
        tap(fd.findViewById(R.id.linearContratar), fd);
        EditText email = field(fd, R.id.fatura_digital_opcao_recebimento_et_email);
        // The e-mail field comes filled with the address already on record for the card.
        assertEquals("mariana.oliveira@mail.example", email.getText().toString());
        email.setText("mariana@novo.example");
        tap(fd.findViewById(R.id.fatura_digital_opcao_recebimento_btn_continuar), fd);
        assertTrue(AppStart.visibleTexts(fd).contains("mariana@novo.example"));
        // "recebimento" "0" marks e-mail delivery; the cancel test below expects it to become ""
        // after going back to paper.
        assertEquals("0", record("4987651234567815").get("recebimento").getAsString());
        assertEquals("mariana@novo.example", record("4987651234567815").get("email").getAsString());

        // Another card: the flow starts again, and this card is now offered for change, not sign-up.
        fd.findViewById(R.id.fragment_fatura_digital_escolha_email_btn_selecione_cartao).performClick();
        // The button starts a new FaturaDigitalActivity, so the checks read that new screen after
        // its own three-second load, not fd.
        FaturaDigitalActivity again = tap(null, (FaturaDigitalActivity) app.follow(fd));
        assertEquals(View.GONE, again.findViewById(R.id.linearContratar).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearCancelar).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearEditar).getVisibility());
    }

    @Test
    public void cancelsBackToPaperWithAnAddressAndTheCardPassword() throws Exception {
        // This card starts on e-mail delivery, as the "0" read after the refused password shows.
        FaturaDigitalActivity fd = openInvoice("5398120098765436", "2468");
        tap(fd.findViewById(R.id.linearCancelar), fd);
        // The address form opens filled with the stored street.
        assertEquals("AV ATLANTICA", field(fd, R.id.fatura_digital_alteracao_cadastral_et_logradouro).getText().toString());
        // Only the number is edited, so the final check on "endereco"/"numero" shows that the
        // edited value reached the server.
        field(fd, R.id.fatura_digital_alteracao_cadastral_et_numero).setText("2600");
        tap(fd.findViewById(R.id.fatura_digital_alteracao_cadastral_btn_continuar), fd);

        // A wrong card password is refused and the card stays on digital delivery.
        field(fd, R.id.fatura_digital_validar_senha_et_senha).setText("9999");
        tap(fd.findViewById(R.id.fatura_digital_validar_senha_btn_confirmar), fd);
        // The refusal is read from the last AlertDialog shown.
        assertEquals("SENHA INVALIDA", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("0", record("5398120098765436").get("recebimento").getAsString());

        field(fd, R.id.fatura_digital_validar_senha_et_senha).setText("2468");
        tap(fd.findViewById(R.id.fatura_digital_validar_senha_btn_confirmar), fd);
        assertTrue(AppStart.visibleTexts(fd).contains(fd.getString(R.string.comprovante_cancelamento)));
        // A successful cancel clears "recebimento" to an empty string and stores the edited
        // address number.
        assertEquals("", record("5398120098765436").get("recebimento").getAsString());
        assertEquals("2600", record("5398120098765436").getAsJsonObject("endereco").get("numero").getAsString());
    }
}
