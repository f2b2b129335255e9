/*
 * Drives card unlocking through AppStart and the server data. openUnlock logs in with the iToken
 * seed stored and opens menu item 13. unlockWith picks the single locked card, passes the iToken
 * challenge, fills in CVV and card password and confirms, and step reports which fragment the
 * container shows. The server's bloqueado flag is read back to see whether the unlock took effect.
 * The last test starts from a client without an active iToken, goes through phone and SMS-code
 * set-up, logs out and in again, and then unlocks with the same helper.
 */
package com.norlevik.desbloqueiodecartao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.activity.ValidaTokenActivity;
import com.norlevik.activity.token.HabilitadoActivity;
import com.norlevik.activity.token.InformarCodigoRecebidoActivity;
import com.norlevik.activity.token.SolicitaTelefoneActivity;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.itoken.ValidaFluxoiTokenActivity;
import com.norlevik.desbloqueiodecartao.fragment.EfetivacaoFragment;
import com.norlevik.desbloqueiodecartao.fragment.ValidarCvvFragment;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.Utils;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Card unlock (menu item 13) through the stand-in: list, iToken, CVV and password, result. */
@RunWith(RobolectricTestRunner.class)
public class DesbloqueioDeCartaoTest {
    /**
     * Full number of client 1's additional card, and the key of its entry in the desbloqueio data.
     */
    private static final String ADICIONAL = "4987651234567922";
    @Rule
    public final AppStart app = new AppStart();

    /** Logs in, lets the settings' iToken row store this phone's seed, and opens menu item 13. */
    private DesbloqueioDeCartaoActivity openUnlock() throws Exception {
        return reopen(app.loginWithTokenSeed());
    }

    private DesbloqueioDeCartaoActivity reopen(BaseMenuDrawerActivity from) throws Exception {
        return (DesbloqueioDeCartaoActivity) app.open(from, 13);
    }

    private Fragment step(DesbloqueioDeCartaoActivity unlock) {
        // One container holds every step, so the fragment found here tells the CVV step from the
        // result.
        return unlock.getSupportFragmentManager().findFragmentById(R.id.contratar_comunicacao_digital_container_fragment_id);
    }

    /** Taps the listed locked card, passes the iToken check, types CVV and password, confirms. */
    private void unlockWith(DesbloqueioDeCartaoActivity unlock, String cvv, String senha) {
        ViewGroup list = (ViewGroup) unlock.findViewById(R.id.lista_cartoes_desbloqueio_id);
        // Exactly one locked card is expected in the list.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // Waits up to 15 seconds for the tap to start the iToken challenge activity.
        AppStart.runUntilStarted(unlock, Duration.ofSeconds(15));
        Intent challenge = shadowOf(unlock).getNextStartedActivity();
        ValidaTokenActivity token = app.launch(ValidaTokenActivity.class, challenge);
        token.findViewById(R.id.btValidaTokenConfirmar).performClick(); // the phone's iToken code is filled in
        // Polls up to 100 times at 100 ms until the token screen finishes with its result.
        for (int i = 0; i < 100 && !token.isFinishing(); i++) {
            AppStart.run(Duration.ofMillis(100));
        }
        // The token screen was launched on its own, so its result intent is delivered to the
        // unlock screen by hand as RESULT_OK.
        shadowOf(unlock).receiveResult(challenge, Activity.RESULT_OK, shadowOf(token).getResultIntent());
        AppStart.run(Duration.ofSeconds(2));
        assertTrue(step(unlock) instanceof ValidarCvvFragment);
        // A dialog opens with the CVV step; dismissing it leaves the CVV and password fields in
        // front.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(AppStart.visibleTexts(unlock).contains(unlock.getString(R.string.rotulo_codigo_seguranca)));
        ((EditTextAnimationHint) unlock.findViewById(R.id.desbloqueio_cvv)).getEditTextFloatHint().setText(cvv);
        ((android.widget.EditText) unlock.findViewById(R.id.desbloqueio_senha_cartao)).setText(senha);
        // Asserting the button enabled checks that both filled fields were accepted before the
        // click.
        View continuar = unlock.findViewById(R.id.desbloqueio_continuar);
        assertTrue(continuar.isEnabled());
        continuar.performClick();
        AppStart.run(Duration.ofSeconds(3));
    }

    private boolean bloqueado() {
        // Reads the additional card's lock flag from the server data as the unlock left it.
        return app.server.data().area("desbloqueio").getAsJsonObject("cartoes").getAsJsonObject(ADICIONAL).get("bloqueado").getAsBoolean();
    }

    @Test
    public void lockedCardIsUnlockedAndLeavesTheList() throws Exception {
        DesbloqueioDeCartaoActivity unlock = openUnlock();
        // The locked additional card, ending 7922, is listed before the unlock.
        assertTrue(AppStart.visibleTexts(unlock).toString().contains("7922"));
        // 922 as CVV and 4321 as card password are the values this data accepts for that card, as
        // the step reaching EfetivacaoFragment shows.
        unlockWith(unlock, "922", "4321");
        assertTrue(step(unlock) instanceof EfetivacaoFragment);
        // The server data now records the card as unlocked.
        assertFalse(bloqueado());

        // Opened again, the list is empty: the stand-in answers 422 and the "no card" view shows.
        unlock = reopen(unlock);
        // With no locked card, the sem_cartao layout is visible and the com_cartao layout hidden.
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.linear_desbloqueio_sem_cartao).getVisibility());
        assertEquals(View.GONE, unlock.findViewById(R.id.linear_desbloqueio_com_cartao).getVisibility());
        assertTrue(AppStart.visibleTexts(unlock).contains(unlock.getString(R.string.rotulo_nenhum_cartao_bloqueado)));
    }

    @Test
    public void wrongCvvOrPasswordShowsTheReasonAndKeepsTheCardLocked() throws Exception {
        DesbloqueioDeCartaoActivity unlock = openUnlock();
        // A wrong CVV keeps the flow on the CVV step with the reason shown.
        unlockWith(unlock, "123", "4321");
        assertTrue(step(unlock) instanceof ValidarCvvFragment);
        assertTrue(AppStart.visibleTexts(unlock).toString(), AppStart.visibleTexts(unlock).contains("Código de segurança inválido."));

        // Reopening restarts from the list, where the card still appears because it stayed locked.
        unlock = reopen(unlock);
        // This time the CVV is right and the card password wrong.
        unlockWith(unlock, "922", "1111");
        assertTrue(AppStart.visibleTexts(unlock).toString(), AppStart.visibleTexts(unlock).contains("Senha do cartão inválida."));
        assertTrue(bloqueado());
    }

    /**
     * Without an active iToken (status 09) a picked card asks for the iToken set-up, laid out. Its button leads to
     * the phone set-up and answers the unlock's waiting task; the set-up goes on to the SMS code and sets the token
     * up. Its "Sair" reaches the login, and after logging in again the unlock asks for the new iToken and unlocks.
     */
    @Test
    public void cardOfClientWithoutITokenSetsItUpFromThePromptThenUnlocks() throws Exception {
        // Client 2's card entry in the desbloqueio data, kept as the object whose flag is checked
        // at the end.
        JsonObject card = app.server.data().area("desbloqueio").getAsJsonObject("cartoes").getAsJsonObject("5398120098765436");
        // Locking it makes the card appear in this client's unlock list.
        card.addProperty("bloqueado", true);
        DesbloqueioDeCartaoActivity unlock = reopen((BaseMenuDrawerActivity) app.login("5398120098765436", "2468"));
        ((ViewGroup) unlock.findViewById(R.id.lista_cartoes_desbloqueio_id)).getChildAt(0).performClick();
        AppStart.runUntilStarted(unlock, Duration.ofSeconds(15));
        // Without an active iToken, the tap starts the set-up prompt instead of the token
        // challenge.
        Intent asked = shadowOf(unlock).getNextStartedActivity();
        ValidaFluxoiTokenActivity prompt = app.launch(ValidaFluxoiTokenActivity.class, asked);
        AppStart.run(Duration.ofMillis(500));
        View instalar = prompt.findViewById(R.id.btCadastroTokenInstalar);
        // Being shown with a non-zero height means the install button is laid out, not merely
        // present in the view tree.
        assertTrue(instalar.isShown() && instalar.getHeight() > 0);
        Activity phone = app.tapAndFollow(prompt, R.id.btCadastroTokenInstalar);
        assertTrue(phone instanceof SolicitaTelefoneActivity);
        assertTrue(prompt.isFinishing()); // it wakes the unlock's waiting task itself: the unlock gets no result during the set-up

        ((EditText) phone.findViewById(R.id.editText)).setText("21977112040");
        // The phone number is typed into the set-up screen before the SMS code is requested.
        Activity code = app.tapAndFollow(phone, R.id.button);
        assertTrue(code instanceof InformarCodigoRecebidoActivity);
        ((EditText) code.findViewById(R.id.editText)).setText(app.server.data().area("token").getAsJsonObject("5436").get("codigo").getAsString());
        Activity enabled = app.tapAndFollow(code, R.id.button);
        assertTrue(enabled instanceof HabilitadoActivity);
        // The seed saved on the phone must equal the device seed stored for client 2's card.
        assertEquals(app.server.data().card("5398120098765436").getAsJsonObject("dispositivo").get("semente").getAsString(),
                Utils.carregaSemente(code));

        enabled.findViewById(R.id.btHabilitadoLogout).performClick();
        // Logging out from the enabled screen must reach the login within ten seconds.
        LoginActivity login = app.follow(enabled, LoginActivity.class, Duration.ofSeconds(10));
        unlock = reopen((BaseMenuDrawerActivity) app.loginAgain(login, "2468"));
        // 436 and 2468 are the CVV and card password for client 2's card; the unlock now passes
        // through the newly set-up iToken.
        unlockWith(unlock, "436", "2468");
        assertTrue(step(unlock) instanceof EfetivacaoFragment);
        // card is the same object read at the start, so its flag reflects the unlock.
        assertFalse(card.get("bloqueado").getAsBoolean());
    }
}
