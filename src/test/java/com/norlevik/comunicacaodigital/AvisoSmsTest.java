/*
 * Drives the SMS-alert screens through AppStart. openAlerts logs in with the iToken seed stored
 * and opens menu item 7, and state reads the per-card status text. change runs one contract or
 * cancel flow through row choice, the iToken challenge and the card password to the final
 * fragment. The flow screen it returns goes to reopen, which opens item 7 again so the status
 * shows what the server stored. The second test first marks one card unavailable in the server
 * data, then reads the partial-failure dialog through texts.
 */
package com.norlevik.comunicacaodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.activity.ValidaTokenActivity;
import com.norlevik.comunicacaodigital.fragments.EfetivacaoComunicacaoDigitalFragment;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SMS alerts (menu item 7) through the stand-in: load, contract, cancel, receipt. */
@RunWith(RobolectricTestRunner.class)
public class AvisoSmsTest {
    /**
     * JUnit builds a new AppStart for each test.
     */
    @Rule
    public final AppStart app = new AppStart();

    /** Logs in, lets the settings' iToken row store this phone's seed, and opens menu item 7. */
    private ComunicacaoDigitalActivity openAlerts() throws Exception {
        return reopen(app.loginWithTokenSeed());
    }

    private ComunicacaoDigitalActivity reopen(BaseMenuDrawerActivity from) throws Exception {
        // 7 is the menu position of the alerts screen; the cast fails if another screen opens.
        return (ComunicacaoDigitalActivity) app.open(from, 7);
    }

    private static String state(ComunicacaoDigitalActivity alerts) {
        // Holds one line per card, such as "final 7815: Aviso SMS contratado", which the tests
        // match by substring.
        return ((TextView) alerts.findViewById(R.id.txt_cartoes_comunic_digital_id)).getText().toString();
    }

    /**
     * Taps contract or cancel, ticks the given rows (contracting starts with all ticked), passes
     * the iToken check, types the card password and confirms; returns the flow's screen.
     */
    private ContratarCancelarComunicacaoDigitalActivity change(ComunicacaoDigitalActivity alerts, int button, int... rows) throws Exception {
        // button is either the contract or the cancel button id; the same flow screen handles
        // both.
        alerts.findViewById(button).performClick();
        ContratarCancelarComunicacaoDigitalActivity flow = (ContratarCancelarComunicacaoDigitalActivity) app.follow(alerts);
        ViewGroup list = (ViewGroup) flow.findViewById(R.id.lista_cartoes_comunicacao_digital_id);
        for (int row : rows) {
            // Each given row is clicked once; contracting passes none, so every card stays ticked.
            list.getChildAt(row).performClick();
        }
        flow.findViewById(R.id.button_continuar_id).performClick();
        AppStart.runUntilStarted(flow, Duration.ofSeconds(15));
        // Continuing starts the iToken challenge, whose intent is taken here and launched as its
        // own activity.
        Intent challenge = shadowOf(flow).getNextStartedActivity();
        ValidaTokenActivity token = app.launch(ValidaTokenActivity.class, challenge);
        token.findViewById(R.id.btValidaTokenConfirmar).performClick();
        // Polls up to 100 times at 100 ms, about ten seconds, until the token screen finishes
        // after its confirm.
        for (int i = 0; i < 100 && !token.isFinishing(); i++) {
            AppStart.run(Duration.ofMillis(100));
        }
        // The token screen was launched separately, so its result is handed back to the flow by
        // hand as RESULT_OK.
        shadowOf(flow).receiveResult(challenge, Activity.RESULT_OK, shadowOf(token).getResultIntent());
        AppStart.run(Duration.ofSeconds(2));
        EditText senha = (EditText) flow.findViewById(R.id.etSenha);
        senha.requestFocus();
        senha.setText("1234");
        flow.findViewById(R.id.button_continuar_id).performClick();
        AppStart.run(Duration.ofSeconds(3));
        // The effectuation fragment in the container shows that the flow reached its last step.
        assertTrue(flow.getSupportFragmentManager().findFragmentById(R.id.contratar_comunicacao_digital_container_fragment_id)
                instanceof EfetivacaoComunicacaoDigitalFragment);
        return flow;
    }

    private String produto(String card) {
        return app.server.data().card(card).get("produto").getAsString();
    }

    private static String texts(View v) {
        // Collects every TextView's text depth-first, one per line, with a parent's own text
        // before its children's.
        String out = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out += texts(((ViewGroup) v).getChildAt(i));
        }
        return out;
    }

    @Test
    public void alertsContractedForTwoCardsThenCancelledForOne() throws Exception {
        ComunicacaoDigitalActivity alerts = openAlerts();
        // The status text doubles as the assertion message, so a failure prints it.
        assertTrue(state(alerts), state(alerts).contains("final 7815: Aviso SMS não contratado"));
        assertTrue(state(alerts), state(alerts).contains("final 7922: Aviso SMS não contratado"));

        // change returns the flow screen, which reopen accepts as a BaseMenuDrawerActivity to open
        // item 7 again.
        alerts = reopen(change(alerts, R.id.btn_contratar_comunic_digital_id));
        assertTrue(state(alerts), state(alerts).contains("final 7815: Aviso SMS contratado"));
        assertTrue(state(alerts), state(alerts).contains("final 7922: Aviso SMS contratado"));

        // Cancelling with only row 1 ticked cancels the second card, 7922, and leaves 7815
        // contracted.
        alerts = reopen(change(alerts, R.id.btn_cancelar_comunic_digital_id, 1));
        assertTrue(state(alerts), state(alerts).contains("final 7815: Aviso SMS contratado"));
        assertTrue(state(alerts), state(alerts).contains("final 7922: Aviso SMS não contratado"));
    }

    @Test
    public void aCardTheServiceIsNotOfferedForIsListedAsAPartialFailure() throws Exception {
        // Marks card 7922 as not offered in the avisoSMS data before the screen loads it.
        app.server.data().area("avisoSMS").getAsJsonObject("cartoes").getAsJsonObject("4987651234567922").addProperty("disponivel", false);
        ComunicacaoDigitalActivity alerts = openAlerts();
        ContratarCancelarComunicacaoDigitalActivity flow = change(alerts, R.id.btn_contratar_comunic_digital_id);
        String dialog = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(dialog, dialog.startsWith("Contratação parcial") && dialog.contains("- " + produto("4987651234567922")));
        // Counts the "- " separators: "Contratação parcial\n- X\n" splits into two pieces, which
        // gives 1, so exactly one card is listed.
        assertEquals(1, dialog.split("- ").length - 1);
        alerts = reopen(flow);
        assertTrue(state(alerts), state(alerts).contains("final 7815: Aviso SMS contratado"));
        assertTrue(state(alerts), state(alerts).contains("final 7922: Aviso SMS não contratado"));
    }
}
