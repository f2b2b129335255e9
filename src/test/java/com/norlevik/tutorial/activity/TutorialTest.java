/*
 * Robolectric tests of TutorialICActivity's page buttons. The first test walks the three pages
 * forward and back, then finishes on the last page. The second rebuilds the activity as a screen
 * turn would, then checks that its button still turns the page.
 */
package com.norlevik.tutorial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image tutorial (as BaseMenuDrawerActivity.abrirTutorial starts it for this brand). */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void thePagesTurnForwardAndBackAndTheLastOneCloses() throws Exception {
        TutorialICActivity tutorial = app.launch(TutorialICActivity.class, new Intent(RuntimeEnvironment.getApplication(), TutorialICActivity.class));
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_pager);
        // In this screen the btn_pular button moves back one page.
        Button previous = (Button) tutorial.findViewById(R.id.fragment_tutorial_footer_btn_pular);
        Button next = (Button) tutorial.findViewById(R.id.fragment_tutorial_footer_btn_continuar);
        assertEquals(3, pager.getAdapter().getCount());
        next.performClick();
        next.performClick();
        // The test runs the looper for 500 ms so the page change settles before getCurrentItem is
        // read.
        AppStart.run(Duration.ofMillis(500));
        assertEquals(2, pager.getCurrentItem());
        // On the last page the forward button's text becomes tutorial_finalizar.
        assertEquals(tutorial.getString(R.string.tutorial_finalizar), next.getText().toString());
        previous.performClick();
        AppStart.run(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        assertFalse(tutorial.isFinishing());
        next.performClick();
        // Starting from page 1, the first click reaches page 2. The second click, on the last
        // page, finishes the activity.
        next.performClick();
        assertTrue(tutorial.isFinishing());
    }

    /** Turned while open: the screen is built again and its buttons still turn the pages. */
    @Test
    public void theTutorialIsRebuiltWhenTheScreenTurns() {
        // setup() takes the activity through create, start and resume. recreate() then destroys it
        // and builds a new instance, as a configuration change does.
        ActivityController<TutorialICActivity> screen = Robolectric.buildActivity(TutorialICActivity.class).setup();
        screen.recreate();
        // The controller must be read again after recreate, because the old instance is destroyed.
        TutorialICActivity tutorial = screen.get();
        tutorial.findViewById(R.id.fragment_tutorial_footer_btn_continuar).performClick();
        AppStart.run(Duration.ofMillis(500));
        // One click from the first page reaches page 1, which shows that the rebuilt buttons are
        // wired to the pager.
        assertEquals(1, ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getCurrentItem());
    }
}
