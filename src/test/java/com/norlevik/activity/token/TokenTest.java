/*
 * Robolectric tests of the iToken flow. Most tests log in through AppStart, open the settings
 * screen and tap its iToken row; tapIToken returns the activity that tap started, or null when
 * none was started. The screen chosen depends on the session menu's device status and flags in
 * SingletonLogin and on whether a seed is stored on the phone through Utils. The stub server's
 * "dispositivo" record of each card is read to check the seed and status the flow leaves behind.
 * Shown passwords are compared with TokenOperations.otp for the current time step.
 */
package com.norlevik.activity.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.activity.ValidaTokenActivity;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.helpers.MenuLinkHelper;
import com.norlevik.timeline.TimeLineActivity;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.SingletonLogin;
import com.norlevik.utils.Utils;
import java.time.Duration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import stubs.middleware.ops.TokenOperations;

/** The iToken: each device status to its screen, show and cancel, register a phone, a transaction's token. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {
    @Rule
    public final AppStart app = new AppStart();

    @Before
    public void setUp() throws Exception {
        // The token screen's time bar animates for up to 30 s and restarts: frames only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // With the Choreographer paused, a frame is drawn only after the scheduler's clock moves a
        // second, so the looping time-bar animation advances only as a test runs the clock.
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
    }

    /** The settings screen as the tab bar opens it. */
    private FaceliftConfigurationActivity settings(Activity home) {
        // Launches settings directly with an intent built from the home screen, not through the
        // tab bar's click.
        return app.launch(FaceliftConfigurationActivity.class, new Intent(home, FaceliftConfigurationActivity.class));
    }

    /** Taps the settings' iToken row and opens the screen the token flow starts. */
    private Activity tapIToken(Activity settings) throws Exception {
        settings.findViewById(R.id.containerItoken).performClick();
        // follow yields the activity that the settings screen started after the tap, or null, as
        // the status-10 case checks.
        return app.follow(settings);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private JsonObject device(String card) {
        // Reads the live JSON on the stub server, so changes made through it, as in the "04" test,
        // are seen by the app.
        return app.server.data().card(card).getAsJsonObject("dispositivo");
    }

    /**
     * Whole seconds since the epoch divided by the period; with a 30 s period, 1,000,000,000 ms
     * gives 1,000,000 s and step 33,333.
     */
    private static long step() {
        return System.currentTimeMillis() / 1000 / TokenOperations.PERIOD;
    }

    /** The password shown is the seed's for now (or the period just ended, at a boundary). */
    private static void assertPasswordNow(String seed, String shown) throws Exception {
        // The screen may have computed its password just before the step changed, so the previous
        // step's password is accepted too.
        long now = step();
        assertTrue(shown, shown.equals(TokenOperations.otp(seed, now)) || shown.equals(TokenOperations.otp(seed, now - 1)));
    }

    @Test
    public void eachDeviceStatusOpensItsScreen() throws Exception {
        Activity settings = settings(app.login("4987651234567815", "1234"));
        MenuLinkHelper menu = SingletonLogin.getInstance().getMenu();
        // status, Correntista, Data_Boa, Habilita_Token -> screen
        Object[][] cases = {
            {"01", "S", "S", "S", CancelariToken.class}, // the login stored the seed
            {"01", "S", "S", "S", HabilitadoActivity.class}, // no seed on the phone: stored again
            {"02", "S", "S", "S", HabilitadoActivity.class},
            {"02", "S", "N", "S", HabilitarNoCEI.class},
            {"03", "S", "S", "S", MensagemUtilizadoOutroClienteActivity.class},
            {"04", "S", "S", "S", OptarPorDescadastramentoActivity.class},
            {"05", "S", "S", "S", IrNoPFECancelarActivity.class},
            {"06", "S", "S", "S", IrNoEmpresasECancelarActivity.class},
            {"07", "S", "S", "S", IrNoTokpagECancelarActivity.class},
            {"08", "S", "S", "S", CancelarEmTodosOsAplicativosActivity.class},
            {"09", "S", "S", "S", CadastroPFActivity.class},
            {"09", "N", "S", "S", SolicitaTelefoneActivity.class},
            {"01", "S", "S", "N", TimeLineActivity.class},
        };
        // The cases run in order on one settings screen and one session, so each starts from the
        // phone state the previous ones left behind.
        for (Object[] c : cases) {
            // The second "01" case removes the stored seed, so only a screen that stores the seed
            // again can pass the possuiSemente check below.
            if (c[4] == HabilitadoActivity.class && "01".equals(c[0])) {
                Utils.apagaSemente(settings);
            }
            // The session menu's fields are set directly, so no server call is needed to move
            // between statuses.
            menu.statusDispositivo = (String) c[0];
            menu.correntista = (String) c[1];
            menu.dataBoa = (String) c[2];
            menu.habilitaToken = (String) c[3];
            Activity screen = tapIToken(settings);
            assertNotNull(c[0] + " opens nothing", screen);
            // The failure message joins the status and the three flags, e.g. "09/NSS".
            assertEquals(c[0] + "/" + c[1] + c[2] + c[3], c[4], screen.getClass());
            assertFalse(screen.isFinishing());
            // A seed must remain after every case, including the statuses that only point
            // elsewhere and "01" with the token disabled.
            assertTrue(Utils.possuiSemente(settings));
        }
        menu.habilitaToken = "S";
        // "10" appears in no case above; the tap starts no screen and shows an alert instead.
        menu.statusDispositivo = "10";
        assertNull(tapIToken(settings));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void showsThePasswordAndCancelsItOnThisPhone() throws Exception {
        // The first card's login stores a seed, so its tap opens CancelariToken, the first case of
        // the table above.
        Activity token = tapIToken(settings(app.login("4987651234567815", "1234")));
        assertTrue(token instanceof CancelariToken);
        String seed = device("4987651234567815").get("semente").getAsString();
        assertEquals(seed, Utils.carregaSemente(token));
        assertPasswordNow(seed, text(token, R.id.txv_itoken_num));

        // tapAndFollow taps the button and returns the activity that tap started.
        Activity confirm = app.tapAndFollow(token, R.id.btnDesinstalarItoken);
        assertTrue(confirm instanceof CancelarTokenConfirmacao);
        confirm.findViewById(R.id.btnDesinstalarItoken).performClick();
        // The positive button confirms the cancellation; the looper then runs until the confirm
        // screen starts its next activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.runUntilStarted(confirm, Duration.ofSeconds(15));
        assertTrue(app.follow(confirm) instanceof DesabilitadoActivity);
        assertFalse(Utils.possuiSemente(confirm));
        // The cancel also reaches the server: the device record goes to "09", the status whose row
        // in the table above leads to the set-up.
        assertEquals("09", device("4987651234567815").get("status").getAsString());
    }

    /** The token moved from another phone: "Sim" cancels it there, and the session's menu then leads to the set-up. */
    @Test
    public void cancelsTheTokenOnAnotherPhoneAndLeadsToTheSetUp() throws Exception {
        Activity settings = settings(app.login("4987651234567815", "1234"));
        // Both the server record and the session menu are set to "04" so that the screen and the
        // server agree on the status.
        device("4987651234567815").addProperty("status", "04");
        SingletonLogin.getInstance().getMenu().statusDispositivo = "04";
        Activity optar = tapIToken(settings);
        assertTrue(optar instanceof OptarPorDescadastramentoActivity);
        optar.findViewById(R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits up to 15 s for the screen to finish after the server call the confirmation starts.
        assertTrue(AppStart.runUntil(optar::isFinishing, Duration.ofSeconds(15)));
        // The session menu itself is updated to "09", so the next tap opens CadastroPFActivity
        // without logging in again.
        assertEquals("09", SingletonLogin.getInstance().getMenu().statusDispositivo);
        assertTrue(tapIToken(settings) instanceof CadastroPFActivity);
    }

    @Test
    public void thePasswordChangesWithTimeFromTheSameSeed() throws Exception {
        Activity token = tapIToken(settings(app.login("4987651234567815", "1234")));
        String seed = Utils.carregaSemente(token);
        String first = text(token, R.id.txv_itoken_num);
        long step = step();
        // A password that is not the current step's must be the previous one's; the assert below
        // then pins which it was.
        if (!first.equals(TokenOperations.otp(seed, step))) {
            step--; // shown just before a period ended
        }
        assertEquals(TokenOperations.otp(seed, step), first);
        // The next period (real time), then the screen's refresh timer (at most one period on its clock).
        while (step() == step) {
            Thread.sleep(200);
        }
        // Runs one period of the main looper's clock so that the screen's refresh timer fires at
        // least once.
        ShadowLooper.idleMainLooper(TokenOperations.PERIOD, java.util.concurrent.TimeUnit.SECONDS);
        String next = text(token, R.id.txv_itoken_num);
        assertNotEquals(first, next);
        // The new password must be exactly the following step's for the same seed, not just a
        // different one.
        assertEquals(TokenOperations.otp(seed, step + 1), next);
    }

    @Test
    public void registersThisPhoneWithTheCodeTheServerSent() throws Exception {
        // This card's login leads to the phone-number screen when its iToken row is tapped.
        Activity settings = settings(app.login("5398120098765436", "2468"));
        Activity phone = tapIToken(settings);
        assertTrue(phone instanceof SolicitaTelefoneActivity);
        ((EditText) phone.findViewById(R.id.editText)).setText("11987654321");
        Activity code = app.tapAndFollow(phone, R.id.button);
        assertTrue(code instanceof InformarCodigoRecebidoActivity);
        // The stub server keeps the SMS request under the card's final digits, with the phone
        // typed and the code it issued.
        JsonObject sent = app.server.data().area("token").getAsJsonObject("5436");
        assertEquals("11987654321", sent.get("telefone").getAsString());

        ((EditText) code.findViewById(R.id.editText)).setText(sent.get("codigo").getAsString());
        // Typing back the issued code enables the token: the server sets status "01", and the seed
        // stored on the phone equals the server's.
        assertTrue(app.tapAndFollow(code, R.id.button) instanceof HabilitadoActivity);
        String seed = device("5398120098765436").get("semente").getAsString();
        assertEquals("01", device("5398120098765436").get("status").getAsString());
        assertEquals(seed, Utils.carregaSemente(code));

        Activity token = tapIToken(settings);
        assertTrue(token instanceof CancelariToken);
        assertPasswordNow(seed, text(token, R.id.txv_itoken_num));
    }

    @Test
    public void aShortPhoneNumberAndAWrongSmsCodeAreRefused() throws Exception {
        Activity phone = tapIToken(settings(app.login("5398120098765436", "2468")));
        EditText number = (EditText) phone.findViewById(R.id.editText);
        // A nine-digit number; no screen follows, the error dialog shows codigosms_erromsg1, and
        // no request reaches the server.
        number.setText("119876543");
        phone.findViewById(R.id.button).performClick();
        AppStart.run(Duration.ofSeconds(1));
        assertNull(app.follow(phone));
        assertEquals(phone.getString(R.string.codigosms_erromsg1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(app.server.data().area("token").has("5436"));

        number.setText("11987654321");
        Activity code = app.tapAndFollow(phone, R.id.button);
        String issued = app.server.data().area("token").getAsJsonObject("5436").get("codigo").getAsString();
        ((EditText) code.findViewById(R.id.editText)).setText(issued.equals("123456") ? "654321" : "123456");
        code.findViewById(R.id.button).performClick();
        AppStart.run(Duration.ofSeconds(3));
        assertNull(app.follow(code));
        // The wrong code leaves the screen open with its error layout, stores no seed on the
        // phone, and leaves the device at "09".
        assertEquals(View.VISIBLE, code.findViewById(R.id.numer_incorreto_layout).getVisibility());
        assertEquals("Código de segurança inválido.", text(code, R.id.msgErroCartao));
        assertFalse(Utils.possuiSemente(code));
        assertEquals("09", device("5398120098765436").get("status").getAsString());
    }

    @Test
    public void aTransactionThatAsksForTheTokenGetsThePasswordOfThisPhone() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("4987651234567815", "1234");
        home.actionClickMenuItem(13); // the unlock: picking the locked card asks the server, which wants the token
        Activity unlock = app.follow(home);
        ViewGroup cards = (ViewGroup) unlock.findViewById(R.id.lista_cartoes_desbloqueio_id);
        // The unlock screen fills its card list asynchronously, so the test waits up to 10 s for
        // the first row.
        AppStart.runUntil(() -> cards.getChildCount() > 0, Duration.ofSeconds(10));
        cards.getChildAt(0).performClick();
        AppStart.runUntilStarted(unlock, Duration.ofSeconds(15));
        // The server's demand for the token shows up as a started ValidaTokenActivity, which is
        // launched by hand with that intent.
        Intent challenge = shadowOf(unlock).getNextStartedActivity();
        assertEquals(ValidaTokenActivity.class.getName(), challenge.getComponent().getClassName());
        ValidaTokenActivity screen = app.launch(ValidaTokenActivity.class, challenge);
        String seed = Utils.carregaSemente(screen);
        // The screen fills its code field with this phone's current password, computed from the
        // stored seed.
        assertPasswordNow(seed, ((EditText) screen.findViewById(R.id.etValidaTokenCodigo)).getText().toString());

        screen.findViewById(R.id.btValidaTokenConfirmar).performClick();
        AppStart.runUntil(screen::isFinishing, Duration.ofSeconds(10));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result goes back to the unlock screen as its answer; its "retorno" extra carries the
        // server's reply with RESPOSTA_TOKEN OK.
        shadowOf(unlock).receiveResult(challenge, Activity.RESULT_OK, result);
        assertTrue(result.getStringExtra("retorno").contains("<RESPOSTA_TOKEN>OK</RESPOSTA_TOKEN>"));
    }
}
