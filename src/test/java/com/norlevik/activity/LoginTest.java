package com.norlevik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.norlevik.AppStart;
import com.norlevik.timeline.TimeLineActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void goodCardAndPasswordOpenTheHome() throws Exception {
        Activity home = app.login("4987651234567815", "1234");
        assertNotNull(home);
        assertTrue(home instanceof TimeLineActivity);
        assertEquals("7815", LoginActivity.getFinalCartaoLogado());
    }
}
