package com.norlevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.norlevik.activity.IntroActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.splash.SplashActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher, then each screen the app opens, printed with its visible texts.
 * The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void splashOpensIntroThenLogin() throws Exception {
        Activity screen = app.launch(SplashActivity.class, null);
        while (screen != null) {
            AppStart.run(Duration.ofSeconds(4));
            System.out.println("== " + screen.getClass().getName() + ": " + AppStart.visibleTexts(screen));
            screen = app.follow(screen);
        }
        assertEquals(3, app.screens.size());
        assertTrue(app.screens.get(1) instanceof IntroActivity);
        assertTrue(app.screens.get(2) instanceof LoginActivity);
    }
}
