/*
 * Tests the feedback form in Settings. Each test logs in, fills the form, runs
 * AvaliarAppNorlevikService with the intent the form started, and watches the "feedbacks" list in
 * the server's "home" area. The first test checks the stored fields and that four stars bring the
 * thank-you dialog with the store buttons. The second points the middleware URL at a local
 * HttpServer that answers 503 to everything and counts the feedback requests; after three tries
 * the feedback is saved to a file and marked under SAVED_KEY. Once the URL points back at the app
 * server and the user logs in again, the saved feedback reaches the server and both the file and
 * the mark are cleared.
 */
package com.norlevik.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RatingBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.facelift.configuration.FaceliftConfigurationActivity;
import com.norlevik.rating.ReviewMessageDialog;
import com.norlevik.utils.PrefUtils;
import com.norlevik.utils.SalvarDadosAvaliacao;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Holds "NORLEVIK" while a failed feedback waits in the file, and null once it has been sent.
     */
    private static final String SAVED_KEY = "NORLEVIK_2";
    @Rule
    public final AppStart app = new AppStart();
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        app.login("4987651234567815", "1234");
    }

    /** Settings > Feedback: four stars, the category "Erro", a comment and an e-mail, then "Avaliar". */
    private void rateFromSettings(String comment) {
        FaceliftConfigurationActivity settings = app.launch(FaceliftConfigurationActivity.class,
                new Intent(context, FaceliftConfigurationActivity.class));
        settings.findViewById(R.id.containerFeedback).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((RatingBar) form.findViewById(R.id.lArtbAvaliacao)).setRating(4f);
        // The category box is opened with a synthetic touch-down at (1, 1) stamped with the
        // current uptime, which brings up an AlertDialog list.
        long now = SystemClock.uptimeMillis();
        form.findViewById(R.id.layout_lembrete_avaliacao_ll_box_spinner)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Item index 2 is the third entry; the first test sees it arrive as idCategoria "3".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);
        ((EditText) form.findViewById(R.id.layout_lembrete_avaliacao_et_comentario)).setText(comment);
        ((EditText) form.findViewById(R.id.layout_lembrete_avaliacao_et_email)).setText("mariana@mail.example");
        form.findViewById(R.id.lABtnAvaliar).performClick();
        Intent service = shadowOf(context).getNextStartedService();
        // The form only starts the service, so the test takes the started intent and runs onCreate
        // and onStartCommand itself.
        Robolectric.buildService(AvaliarAppNorlevikService.class, service).create().startCommand(0, 1);
    }

    private JsonArray received() {
        return app.server.data().area("home").getAsJsonArray("feedbacks");
    }

    @Test
    public void feedbackFromSettingsReachesTheServerWithStarsCategoryAndText() {
        rateFromSettings("Gostei do app");
        // Polls for up to 20 seconds, since the service's request runs off the main looper.
        AppStart.runUntil(() -> received().size() == 1, Duration.ofSeconds(20));

        assertEquals(1, received().size());
        JsonObject feedback = received().get(0).getAsJsonObject();
        assertEquals("3", feedback.get("idCategoria").getAsString());
        // comentario is a "|"-joined string; only its tail of e-mail, comment, star count and
        // "Norvex" is checked.
        assertTrue(feedback.get("comentario").getAsString().endsWith("|mariana@mail.example|Gostei do app|4|Norvex"));
        // infoCliente carries the card's last four digits between slashes.
        assertTrue(feedback.get("infoCliente").getAsString().contains("/7815/"));

        // The thank-you dialog for four stars shows the store row's buttons, not the OK row's.
        AppStart.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ReviewMessageDialog, Duration.ofSeconds(20));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.findViewById(R.id.layout_lembrete_mensagem_btn_ir_para_loja).isShown());
        assertTrue(thanks.findViewById(R.id.layout_lembrete_mensagem_btn_agora_nao).isShown());
        assertFalse(thanks.findViewById(R.id.layout_lembrete_mensagem_btn_ok).isShown());
    }

    @Test
    public void serverDownTriesThreeTimesSavesItAndTheNextStartSendsItAndClearsTheFile() throws Exception {
        // The login let the home's loading end; only the feedback operation's requests count as tries.
        AtomicInteger tries = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port; a backlog of 0 uses the default.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            // Every path gets a 503, but only the feedback endpoint's requests are counted, so
            // other calls made to this server don't count as tries.
            if (exchange.getRequestURI().getPath().endsWith("/EnvioFeedbackNorlevik")) {
                tries.incrementAndGet();
            }
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // The base URL keeps a "/down/" prefix, and the handler matches only on the end of the
        // path.
        System.setProperty("norlevik.middleware.url", "http://127.0.0.1:" + down.getAddress().getPort() + "/down/");
        try {
            rateFromSettings("Primeira opiniao");
            // The wait ends when the mark appears; the next assertion expects exactly three tries
            // counted by then.
            AppStart.runUntil(() -> PrefUtils.getString(context, SAVED_KEY) != null, Duration.ofSeconds(20));
        } finally {
            // Stopped in finally, with no delay, so the server ends even when the wait fails.
            down.stop(0);
        }
        assertEquals(3, tries.get());
        assertEquals("NORLEVIK", PrefUtils.getString(context, SAVED_KEY));
        assertTrue(new SalvarDadosAvaliacao(context).getDados().contains("Primeira opiniao"));
        assertEquals(0, received().size());

        // The next start, after a new login, sends the saved feedback and clears the file and its mark.
        System.setProperty("norlevik.middleware.url", app.server.url());
        app.login("4987651234567815", "1234");
        rateFromSettings("Segunda opiniao");
        // Waits for both the delivery and the cleared mark, as either can come first.
        AppStart.runUntil(() -> received().size() == 1 && PrefUtils.getString(context, SAVED_KEY) == null, Duration.ofSeconds(20));

        assertEquals(1, received().size());
        assertTrue(received().get(0).getAsJsonObject().get("comentario").getAsString().contains("Primeira opiniao"));
        assertEquals(null, PrefUtils.getString(context, SAVED_KEY));
        // An empty string from getDados means the saved file was cleared.
        assertEquals("", new SalvarDadosAvaliacao(context).getDados());
    }
}
