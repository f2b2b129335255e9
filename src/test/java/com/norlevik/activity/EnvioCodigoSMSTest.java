/*
 * Launches the SMS screen directly with a bill's payment code, totals, card name and due date as
 * extras, types a phone number and taps Enviar. The fake server appends each message it accepts to
 * the "smsEnviados" array of its bills area, and sent() reads that array so a test can count and
 * inspect what left the app. Tests poll on that array, and on the latest alert dialog, because the
 * send completes asynchronously.
 */
package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EnvioCodigoSMSTest {
    @Rule
    public final AppStart app = new AppStart();

    private EnvioCodigoSMSActivity open() {
        // Default card name, whose text the first test expects inside the message.
        return open("NORLEVIK VISA PLATINUM");
    }

    private EnvioCodigoSMSActivity open(String cardName) {
        // The code ends in a space, while the expected message ends without it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EnvioCodigoSMSActivity.class)
                .putExtra(EnvioCodigoSMSActivity.EXTRA_ENVIOSMS_CODIGO_PAGAMENTO, "23791.23405 60000.000000 00000.078153 1 99990000125430 ")
                .putExtra(EnvioCodigoSMSActivity.EXTRA_ENVIOSMS_VALOR_TOTAL, "1.254,30")
                .putExtra(EnvioCodigoSMSActivity.EXTRA_ENVIOSMS_VALOR_MINIMO, "188,14")
                .putExtra(EnvioCodigoSMSActivity.EXTRA_ENVIOSMS_NOME_CARTAO, cardName)
                .putExtra(EnvioCodigoSMSActivity.EXTRA_ENVIOSMS_VENCIMENTO, "10/12/2026");
        // This helper does not log in; the tests that send log in first.
        return app.launch(EnvioCodigoSMSActivity.class, i);
    }

    private JsonArray sent() {
        JsonObject bills = app.server.data().area("bills");
        // Until the first message is accepted the area has no such array, so a new empty one is
        // returned and size() reads 0.
        return bills.has("smsEnviados") ? bills.getAsJsonArray("smsEnviados") : new JsonArray();
    }

    /** The typed number is masked; Enviar sends the payment code by EnviaSMS and says so. */
    @Test
    public void sendsThePaymentCodeBySms() throws Exception {
        app.login("4987651234567815", "1234");
        EnvioCodigoSMSActivity sms = open();
        EditText fone = (EditText) sms.findViewById(R.id.numerotelefone);
        fone.setText("11987654321");
        // The field formats while it is set: 11 digits become "(11) 98765-4321", yet the digits
        // alone are what reach the server.
        assertEquals("(11) 98765-4321", fone.getText().toString());
        sms.findViewById(R.id.enviarsms).performClick();
        // The wait needs both the recorded message and an alert mentioning SMS, so the assertions
        // below do not run before the send completes.
        AppStart.runUntil(() -> sent().size() > 0 && ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("SMS"), Duration.ofSeconds(20));
        assertEquals(1, sent().size());
        JsonObject msg = sent().get(0).getAsJsonObject();
        assertEquals("11987654321", msg.get("telefone").getAsString());
        // The due date 10/12/2026 appears as "10/DEZ" and only the total is quoted; the minimum of
        // 188,14 does not appear.
        assertEquals("Fatura do cart\u00e3o NORLEVIK VISA PLATINUM com vencimento em 10/DEZ. Valor total: 1.254,30."
                + " C\u00f3digo de pagamento: 23791.23405 60000.000000 00000.078153 1 99990000125430", msg.get("mensagem").getAsString());
        // Checks that the dialog was shown, not only built.
        assertTrue(ShadowDialog.getShownDialogs().contains(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("O c\u00f3digo foi enviado por SMS.", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A card name with quotes is sent as it reads. */
    @Test
    public void cardNameWithQuotesIsSentAsItReads() throws Exception {
        app.login("4987651234567815", "1234");
        // Quotes inside the name must reach the message without escaping.
        EnvioCodigoSMSActivity sms = open("NORLEVIK \"MAIS\" VISA");
        ((EditText) sms.findViewById(R.id.numerotelefone)).setText("11987654321");
        sms.findViewById(R.id.enviarsms).performClick();
        AppStart.runUntil(() -> sent().size() > 0, Duration.ofSeconds(20));
        assertEquals(1, sent().size());
        assertTrue(sent().get(0).getAsJsonObject().get("mensagem").getAsString().startsWith("Fatura do cart\u00e3o NORLEVIK \"MAIS\" VISA com"));
    }

    /** A number of fewer than 10 digits shows the error bar and sends nothing. */
    @Test
    public void shortNumberIsRefused() throws Exception {
        EnvioCodigoSMSActivity sms = open();
        ((EditText) sms.findViewById(R.id.numerotelefone)).setText("119876543");
        sms.findViewById(R.id.enviarsms).performClick();
        // Gives a send, if one had started, a second to reach the server before sent() is counted.
        AppStart.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, sms.findViewById(R.id.errorbarsms).getVisibility());
        assertEquals(0, sent().size());
    }
}
