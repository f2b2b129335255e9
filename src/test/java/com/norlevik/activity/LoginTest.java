/*
 * Exercises the login screen against the fake server: a good card and password, three kinds of
 * refusal, a card checked while the middleware is unreachable, and the iToken button. typeAndTap
 * launches a fresh LoginActivity each time, types the card, lets the clock run two seconds for the
 * card check, and only then types the password and taps Acessar. card, password and error look up
 * the screen's fields, and error also asserts that the error bar is visible. The middleware
 * address comes from the system property norlevik.middleware.url, which one test points at a
 * closed port and then restores.
 */
package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.norlevik.AppStart;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.EditTextPassword;
import com.norlevik.itoken.DialogItoken;
import com.norlevik.itoken.MostrariTokenActivity;
import com.norlevik.timeline.TimeLineActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void goodCardAndPasswordOpenTheHome() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        assertNotNull(home);
        assertTrue(home instanceof TimeLineActivity);
        // A successful login exposes the last four digits of the card through this static getter.
        assertEquals("7815", LoginActivity.getFinalCartaoLogado());
    }

    /** Wrong password, unknown card and another brand's card: each shows its message and opens nothing. */
    @Test
    public void refusalsShowTheirMessages() throws Exception {
        LoginActivity login = typeAndTap("4987651234567815", "9999");
        assertEquals("Senha inválida. Digite novamente a sua senha.", error(login));
        // After a wrong password the password field is emptied.
        assertEquals("", password(login).editText.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        login = typeAndTap("4987650000000001", "1234");
        assertEquals(login.getString(R.string.cartao_invalido), error(login));
        // A refused card empties the card field.
        assertEquals("", card(login).editText.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Another brand's card is refused by the brand lists as soon as its 16 digits are in.
        login = typeAndTap("6062821122334452", null);
        assertEquals(login.getString(R.string.apenas_para_norlevik), error(login));
        assertEquals("", card(login).editText.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A card checked while the network is down is refused, and once the network is back the same screen checks it again and logs in. */
    @Test
    public void cardCheckedWithoutNetworkIsCheckedAgain() throws Exception {
        // Kept so that the real address can be restored once the network failure has been shown.
        String middleware = System.getProperty("norlevik.middleware.url");
        int closedPort;
        // Binding port 0 takes a free port; once the socket is closed nothing listens there, so
        // requests to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("norlevik.middleware.url", "http://127.0.0.1:" + closedPort + "/");
        LoginActivity login = typeAndTap("4987651234567815", null);
        // The unreachable middleware yields the same message as another brand's card.
        assertEquals(login.getString(R.string.apenas_para_norlevik), error(login));

        // The property must have been set before the test, since System.setProperty throws on a
        // null value.
        System.setProperty("norlevik.middleware.url", middleware);
        // Typing the number again on the same screen repeats the card check, this time against the
        // restored middleware.
        card(login).editText.setText("4987651234567815");
        AppStart.run(Duration.ofSeconds(2));
        password(login).editText.setText("1234");
        login.findViewById(R.id.login_btn_acessar).performClick();
        // Waits up to 60 s for the screen to start the next activity after Acessar.
        AppStart.runUntilStarted(login, Duration.ofSeconds(60));
        assertTrue(app.follow(login) instanceof TimeLineActivity);
    }

    /** The login screen's iToken: request 99; without a seed the install dialog, with one a one-time password. */
    @Test
    public void iTokenFromTheLoginScreen() throws Exception {
        Activity token = openIToken();
        // Before any login there is no seed, so the token screen starts the install dialog.
        Intent dialog = shadowOf(token).getNextStartedActivity();
        assertEquals(DialogItoken.class.getName(), dialog.getComponent().getClassName());

        // The login in between gives the token a seed, so the second opening shows a password
        // instead of the dialog.
        app.login("4987651234567815", "1234");
        token = openIToken();
        assertNull(shadowOf(token).getNextStartedActivity());
        String otp = ((TextView) token.findViewById(R.id.tvOTP)).getText().toString();
        // The one-time password must be 6 to 8 digits.
        assertTrue(otp, otp.matches("\\d{6,8}"));
    }

    private Activity openIToken() {
        LoginActivity login = app.launch(LoginActivity.class, LoginActivity.buildIntent(RuntimeEnvironment.getApplication()));
        login.findViewById(R.id.login_btn_itoken).performClick();
        // The start is read from the for-result list to check its request code, 99.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).getNextStartedActivity(); // the same start, also kept in the plain list
        assertEquals(99, started.requestCode);
        assertEquals(MostrariTokenActivity.class.getName(), started.intent.getComponent().getClassName());
        // The countdown's animators run for ever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The token screen is launched with the very intent the login screen built, so its extras
        // match those of a real start.
        return app.launch(MostrariTokenActivity.class, started.intent);
    }

    /** Types the card (and the password, if any) on a fresh login screen and taps Acessar. */
    private LoginActivity typeAndTap(String cardNumber, String senha) {
        LoginActivity login = app.launch(LoginActivity.class, LoginActivity.buildIntent(RuntimeEnvironment.getApplication()));
        card(login).editText.setText(cardNumber);
        // The card check runs once the number is in, so the clock runs two seconds before the
        // password is typed.
        AppStart.run(Duration.ofSeconds(2));
        if (senha != null) {
            password(login).editText.setText(senha);
            login.findViewById(R.id.login_btn_acessar).performClick();
            // Three seconds for the login request, after which the refusal tests read the error
            // bar.
            AppStart.run(Duration.ofSeconds(3));
        }
        return login;
    }

    private static EditTextAnimationHint card(LoginActivity login) {
        return (EditTextAnimationHint) login.findViewById(R.id.login_et_numero_cartao);
    }

    private static EditTextPassword password(LoginActivity login) {
        return (EditTextPassword) login.findViewById(R.id.login_et_senha);
    }

    private static String error(LoginActivity login) {
        TextView erro = (TextView) login.findViewById(R.id.login_txt_erro);
        // error() fails if the bar is hidden, so every caller also proves that the message is
        // shown.
        assertEquals(android.view.View.VISIBLE, erro.getVisibility());
        return erro.getText().toString();
    }
}
