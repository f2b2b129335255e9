/*
 * Opens the points program from drawer item 14 after login, and checks that its ViewPager has a
 * page for each of the holder's two cards, titled with endings 7815 and 7922, and that the
 * program's name and text are shown.
 */
package com.norlevik.programapontos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import com.norlevik.AppStart;
import com.norlevik.activity.R;
import com.norlevik.utils.BaseMenuDrawerActivity;
import java.time.Duration;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgramarDePontosTest {
    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void holderSeesThePointsOfEachCardFromTheDrawer() throws Exception {
        BaseMenuDrawerActivity home = (BaseMenuDrawerActivity) app.login("4987651234567815", "1234");
        home.actionClickMenuItem(14);
        ProgramarDePontosActivity points = (ProgramarDePontosActivity) app.follow(home);
        AppStart.run(Duration.ofSeconds(3));

        PagerAdapter pages = ((ViewPager) points.findViewById(R.id.programa_pontos_viewpager_id)).getAdapter();
        assertEquals(2, pages.getCount());
        // endsWith checks only the end of each title; the message shows both titles if it fails.
        assertTrue(pages.getPageTitle(0) + " " + pages.getPageTitle(1),
                pages.getPageTitle(0).toString().endsWith("7815") && pages.getPageTitle(1).toString().endsWith("7922"));
        List<String> seen = AppStart.visibleTexts(points);
        assertTrue(seen.toString(), seen.contains("Norlevik Pontos")
                && seen.contains("Troque seus pontos por produtos e milhas."));
    }
}
