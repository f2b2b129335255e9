package com.norlevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.norlevik.activity.IntroActivity;
import com.norlevik.activity.LoginActivity;
import com.norlevik.splash.SplashActivity;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the launcher, then each screen the app opens, printed with its visible texts.
 * The README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppStart app;

    @Before
    public void setUp() throws Exception {
        app = new AppStart();
    }

    @After
    public void tearDown() {
        app.stop();
    }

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
