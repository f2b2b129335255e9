package com.norlevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.norlevik.activity.LoginActivity;
import com.norlevik.activity.R;
import com.norlevik.component.EditTextAnimationHint;
import com.norlevik.component.EditTextPassword;
import com.norlevik.utils.BaseMenuDrawerActivity;
import com.norlevik.utils.Cache;
import com.norlevik.utils.SingletonLogin;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import stubs.middleware.MiddlewareServer;

/**
 * The host's part of a run, as a test rule: starts the stand-in middleware on loopback, points the app at it,
 * launches an activity, lets the main looper run, and follows each activity the app starts.
 */
public final class AppStart extends ExternalResource {
    public MiddlewareServer server;
    public final List<Activity> screens = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // A new run of the app: no login and no kept reply is left from an earlier test in this JVM.
        SingletonLogin.setInstanceNull();
        Cache.clearAll();
        server = new MiddlewareServer().start(0);
        System.setProperty("norlevik.middleware.url", server.url());
        System.setProperty("norlevik.portal.url", server.portalUrl());
    }

    @Override
    protected void after() {
        runUntilTasksEnd(Duration.ofSeconds(10)); // this test's background work ends against its own server
        server.stop();
    }

    /** Lets the main looper run for the given time, in steps, giving background tasks real time to answer. */
    public static void run(Duration time) {
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            step();
        }
    }

    /** Runs the main looper until the activity asks to start another one, for at most the given time. */
    public static void runUntilStarted(Activity activity, Duration time) {
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, for at most the given time; returns whether it holds. */
    public static boolean runUntil(java.util.function.BooleanSupplier done, Duration time) {
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps && !done.getAsBoolean(); i++) {
            step();
        }
        return done.getAsBoolean();
    }

    /**
     * Runs the main looper until the background tasks that the app has queued so far on AsyncTask's serial executor
     * (the screens' loading shares it) have ended and handed their results to the screens, for at most the given time.
     */
    public static boolean runUntilTasksEnd(Duration time) {
        java.util.concurrent.atomic.AtomicBoolean ended = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> ended.set(true));
        boolean done = runUntil(ended::get, time);
        step();
        return done;
    }

    private static void step() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c.get());
        return c.get();
    }

    /** Starts the activity that the given one asked to start, if any. */
    @SuppressWarnings("unchecked")
    public Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }

    /**
     * Runs the main looper until the app asks to start a screen of the given type, passing over the other
     * starts queued before it (Robolectric keeps one queue for the whole application), and starts it; null
     * if none is asked for within the given time.
     */
    public <T extends Activity> T follow(Activity from, Class<T> type, Duration time) {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            for (Intent i; next[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                next[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        }, time);
        return next[0] == null ? null : launch(type, next[0]);
    }

    /**
     * Logs in from a fresh LoginActivity as a person does: types the card number and the card
     * password, taps "Acessar", and returns the screen the login opens (null if none).
     */
    public Activity login(String cardNumber, String password) throws Exception {
        com.norlevik.activity.IntroActivity.context = RuntimeEnvironment.getApplication(); // set by IntroActivity before the login
        LoginActivity login = launch(LoginActivity.class, LoginActivity.buildIntent(RuntimeEnvironment.getApplication()));
        ((EditTextAnimationHint) login.findViewById(R.id.login_et_numero_cartao)).editText.setText(cardNumber);
        runUntilTasksEnd(Duration.ofSeconds(20));
        ((EditTextPassword) login.findViewById(R.id.login_et_senha)).editText.setText(password);
        return access(login, R.id.login_btn_acessar);
    }

    /** Types the password into the form of the card that the login screen already shows, and taps its "Acessar". */
    public Activity loginAgain(LoginActivity login, String password) throws Exception {
        ((EditTextPassword) login.findViewById(R.id.etPasswordlogged)).editText.setText(password);
        return access(login, R.id.btn_access_data_account);
    }

    private Activity access(LoginActivity login, int button) throws Exception {
        login.findViewById(button).performClick();
        runUntilStarted(login, Duration.ofSeconds(60));
        Activity opened = follow(login);
        runUntilTasksEnd(Duration.ofSeconds(30)); // the opened screen's loading, before the test goes on
        return opened;
    }

    /** Logs in card 7815 and lets the settings' iToken row store this phone's seed; returns the settings screen. */
    public BaseMenuDrawerActivity loginWithTokenSeed() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) login("4987651234567815", "1234");
        home.actionClickMenuItem(16);
        BaseMenuDrawerActivity settings = (BaseMenuDrawerActivity) follow(home);
        settings.findViewById(R.id.containerItoken).performClick();
        shadowOf(settings).getNextStartedActivity();
        return settings;
    }

    /** Taps the screen's button and starts the screen it then asks for (null if none within 15 s). */
    public Activity tapAndFollow(Activity screen, int button) throws ClassNotFoundException {
        screen.findViewById(button).performClick();
        runUntilStarted(screen, Duration.ofSeconds(15));
        return follow(screen);
    }

    /** Opens a drawer menu item from the given screen and lets the new screen load. */
    public Activity open(BaseMenuDrawerActivity from, int menuItem) throws ClassNotFoundException {
        from.actionClickMenuItem(menuItem);
        Activity screen = follow(from);
        runUntilTasksEnd(Duration.ofSeconds(20));
        return screen;
    }

    /**
     * Loads a page as the WebView does: POSTs the body (GET when null) and follows redirects;
     * returns the address it ends at and the page.
     */
    public static String[] fetch(String url, String body) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(true); // the app's Utils turns the default off
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String page = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        return new String[] {c.getURL().toString(), page};
    }

    /** The full address of the link whose text starts so, on a page that fetch gave. */
    public static String link(String[] page, String text) throws java.io.IOException {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\">" + java.util.regex.Pattern.quote(text)).matcher(page[1]);
        return m.find() ? new java.net.URL(new java.net.URL(page[0]), m.group(1)).toString() : null;
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            } else if (h != null && h.toString().trim().length() > 0) {
                out.add("[" + h.toString().trim() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
