/*
 * Runs the chat end to end under Robolectric against a ChatServer started fresh for each test. The
 * tests cover opening the native chat from help, falling back to the web chat when the native
 * toggle is off, and opening it from a push flag. A final test covers the rules for sending,
 * statuses, resend, history and an invalid session. setUp hands the server's address to the app
 * through a system property, and AppStart supplies login and screen following. Helpers read a
 * ListView by building each adapter row and flattening its texts, so assertions match on what a
 * row shows.
 */
package com.daldadex.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.daldadex.messenger.model.CardList;
import com.daldadex.messenger.model.ChatMessage;
import com.daldadex.messenger.model.Model;
import com.daldadex.messenger.model.ModelParams;
import com.daldadex.messenger.ui.ChatFragment;
import com.daldadex.messenger.ui.MessengerActivity;
import com.google.gson.Gson;
import com.norlevik.AppStart;
import com.norlevik.activity.ChatActivity;
import com.norlevik.activity.IntroActivity;
import com.norlevik.activity.R;
import com.norlevik.facelift.help.FaceliftHelpActivity;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.PrefUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import stubs.chat.ChatServer;

/** The chat's jobs against the stand-in chat server: native chat from help, web chat, push; then its rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final AppStart app = new AppStart();
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        chat = ChatServer.start(0);
        System.setProperty("norlevik.chat.url", chat.url());
    }

    @After
    public void tearDown() {
        // Each test has its own server, started in setUp and stopped here.
        chat.stop();
    }

    /** Bounded wait (real time: the chat's timers and socket run on their own threads). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 s of wall-clock time, idling the main looper before each
        // check so that UI work posted from the chat's threads is applied before the condition
        // looks at it.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Reached only when 20 s pass without the condition holding.
        fail("timed out waiting for " + what);
    }

    /**
     * Collects the text of every TextView under v, depth first in child order, into out; for a
     * view that is not a group the loop ends at once.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Each row of a list as its texts joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no view to reuse, so it reflects
            // the adapter's current data; a row with a name and a message gives, for example,
            // "Ana|Sua fatura vence no dia escolhido".
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list), new ArrayList<>())));
        }
        return out;
    }

    /**
     * Substring match over the joined rows, so "oi|read" matches a row whose message text is
     * directly followed by its status text.
     */
    private static boolean shows(ListView list, String text) {
        return rows(list).stream().anyMatch(r -> r.contains(text));
    }

    private static Button button(View v, String label) {
        // Matches by label prefix, so a button whose text continues after the label still counts;
        // returns the first match in depth-first order, or null.
        if (v instanceof Button && ((Button) v).getText().toString().startsWith(label)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), label);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static Button button(ListView list, String label) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // The button comes from a row view built just for this search, not from one on screen,
            // so a click reaches only the listener the adapter attached to it.
            Button b = button(list.getAdapter().getView(i, null, list), label);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edittext_send_id)).setText(text);
        chat.findViewById(R.id.linear_button_send_id).performClick();
    }

    private static ListView messages(Activity chat) {
        return (ListView) chat.findViewById(R.id.chat_listview_messages_id);
    }

    /**
     * Waits until the subject dialog's list has at least one item, because the subjects are filled
     * in after the screen opens.
     */
    private static ListView subjects(Activity chat) throws InterruptedException {
        ListView subjects = (ListView) chat.findViewById(R.id.dialog_subjects_list_view);
        waitFor("the subject list", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0);
        return subjects;
    }

    /**
     * Logs in, taps the chat entry on the help screen and follows it to MessengerActivity. It then
     * walks the flow through subject 0, the card button, the agent option, a typed question and
     * the agent's reply, waiting for each step's text.
     */
    @Test
    public void nativeChatFromHelpAnswersSubjectStepsAndMessage() throws Exception {
        app.login("4987651234567815", "1234");
        Activity help = app.launch(FaceliftHelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), FaceliftHelpActivity.class));
        help.findViewById(R.id.containerChat).performClick();
        Activity chat = app.follow(help);
        assertTrue(chat instanceof MessengerActivity);
        ListView subjects = subjects(chat);
        // The subjects as the server sends them, in order, compared through the list's toString.
        assertEquals("[Fatura, Cartão bloqueado, Outros assuntos]", rows(subjects).toString());
        subjects.performItemClick(null, 0, 0);
        ListView list = messages(chat);
        waitFor("the card step", () -> shows(list, "De qual cartão?"));
        button(list, "NORLEVIK VISA PLATINUM").performClick();
        // Waits until both the options text and the agent button are present, so that the click on
        // the next line finds the button.
        waitFor("the options", () -> shows(list, "Certo! Veja o que posso fazer:") && button(list, "Falar com um atendente") != null);
        button(list, "Falar com um atendente").performClick();
        waitFor("the input", () -> shows(list, "Escreva sua dúvida"));
        send(chat, "Quando vence a fatura?");
        // Matches a row in which the agent's name comes directly before the answer.
        waitFor("the agent's answer", () -> shows(list, "Ana|Sua fatura vence no dia escolhido"));
    }

    @Test
    public void webChatWhereTheNativeChatIsOff() throws Exception {
        // Sets toggleChatNativo to "0" in the middleware's data before the login, so the app sees
        // the native chat as turned off.
        app.server.data().root().getAsJsonObject("mobileAdm").getAsJsonObject("MOBILE_ADM")
                .getAsJsonObject("regrasFuncionalidades").addProperty("toggleChatNativo", "0");
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("4987651234567815", "1234");
        home.abrirChat();
        Activity web = app.follow(home);
        assertTrue(web instanceof ChatActivity);
        WebView view = (WebView) web.findViewById(R.id.chat_webview);
        // The web view must have last loaded the address held in the app's web-chat string
        // resource.
        assertEquals(web.getString(R.string.url_chat_web), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void chatPushOpensTheChatOnce() throws Exception {
        app.login("4987651234567815", "1234");
        // The push flag is set after the login and before IntroActivity starts.
        PrefUtils.setShowPushNotificationChat(RuntimeEnvironment.getApplication(), true);
        Activity intro = app.launch(IntroActivity.class, null);
        // The intro has already cleared the flag at launch, so the push opens the chat only once.
        assertFalse(PrefUtils.getShowPushNotificationChat(intro));
        // This follow skips other starts queued on the application and waits up to 20 s for
        // MessengerActivity.
        Activity chat = app.follow(intro, MessengerActivity.class, Duration.ofSeconds(20));
        assertTrue(chat instanceof MessengerActivity);
        // 3 is the same subject count as in the first test.
        assertEquals(3, subjects(chat).getAdapter().getCount());
    }

    @Test
    public void rulesResendStatusesHistoryAndInvalidSession() throws Exception {
        // An empty session must end in an error dialog whose message is the no-connection string.
        ActivityController<MessengerActivity> invalid = Robolectric.buildActivity(MessengerActivity.class, chatIntent("")).setup();
        waitFor("the invalid session error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(invalid.get().getString(R.string.no_infra_connection_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        invalid.pause().stop().destroy();

        Intent intent = chatIntent("sessao-1");
        ActivityController<MessengerActivity> screen = Robolectric.buildActivity(MessengerActivity.class, intent).setup();
        // Position 2 is the third subject, "Outros assuntos" in the first test's list, after which
        // the test waits for the input to be enabled.
        subjects(screen.get()).performItemClick(null, 2, 2);
        ListView list = messages(screen.get());
        waitFor("the input", () -> screen.get().findViewById(R.id.chat_edittext_send_id).isEnabled());
        send(screen.get(), "oi");
        // Waits until the sent message shows read and the agent's echo of its text has arrived.
        waitFor("the answer, read", () -> shows(list, "oi|read") && shows(list, "Ana|Recebi sua mensagem: \"oi\""));
        // a status that comes late never moves a message back
        ChatFragment fragment = (ChatFragment) screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ChatMessage late = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ChatMessage m = (ChatMessage) list.getAdapter().getItem(i);
            // A Gson round trip makes a separate copy of the "oi" message, so changing its status
            // below leaves the adapter's object untouched; if several messages match, the last one
            // wins.
            late = "oi".equals(m.getText()) ? new Gson().fromJson(new Gson().toJson(m), ChatMessage.class) : late;
        }
        // "received" is older than read, so after the event the row must still show read; the rows
        // are printed if the assert fails.
        late.setStatus("received");
        Model status = new Model("chat_message");
        status.setMessage(late);
        fragment.onChatEvent("status", status);
        assertTrue(rows(list).toString(), shows(list, "oi|read"));

        screen.pause();
        // Sent while the screen is paused, this message must first show as failed, then be resent
        // and answered after resume.
        send(screen.get(), "mensagem offline sobre limite");
        waitFor("the offline message failed", () -> shows(list, "mensagem offline sobre limite|failed"));
        screen.resume();
        // Matches the tail of the text together with read, and also waits for the reply about the
        // limit.
        waitFor("the resent message answered", () -> shows(list, "offline sobre limite|read") && shows(list, "O limite disponível"));
        // The final rows are kept to compare with the history of a new screen built from the same
        // intent and session.
        List<String> before = rows(list);
        screen.pause().stop().destroy();

        ActivityController<MessengerActivity> again = Robolectric.buildActivity(MessengerActivity.class, intent).setup();
        ListView history = messages(again.get());
        waitFor("the history", () -> rows(history).equals(before));
        // Keeps idling for 5 s more, so that a late or duplicated history entry would show up
        // before the rows are compared again.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before, rows(history));
        // turned, the screen is built again from its saved state and shows the same history
        again.recreate();
        // recreate replaces the activity, so the list has to be looked up again on the new
        // instance.
        ListView turned = messages(again.get());
        waitFor("the history after turning", () -> rows(turned).equals(before));
        again.pause().stop().destroy();
    }

    /**
     * Builds the screen's parameters directly, without a login; the session is the only value the
     * tests vary, empty for the invalid case and "sessao-1" otherwise.
     */
    private static Intent chatIntent(String session) {
        ModelParams params = new ModelParams();
        params.setCpf("52998224725");
        params.setSessao(session);
        params.setTenantId("norlevik");
        params.setTo("atendimento");
        params.setFontFamily("sans-serif");
        params.setCards(new CardList());
        return new Intent(RuntimeEnvironment.getApplication(), MessengerActivity.class).putExtra(MessengerActivity.EXTRA_PARAMS, params);
    }
}
