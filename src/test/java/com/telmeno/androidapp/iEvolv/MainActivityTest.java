/*
 * Checks the launch screen, then opens each menu item in turn within one activity, so each choice
 * replaces the previous fragment.
 */
package com.telmeno.androidapp.iEvolv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts on the status screen, and its menu reaches each screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnNoObjectiveScreenAndMenuReachesEachScreen() {
        App app = new App();
        // A fresh test has no objective set, and the screen expected is NinthFragment rather than
        // the EighthFragment that MainActivity commits.
        assertTrue(app.screen() instanceof NinthFragment);

        Object[][] items = {
                {R.id.nav_bitterness, FirstFragment.class},
                {R.id.nav_arrogance, SecondFragment.class},
                {R.id.nav_greed, ThirdFragment.class},
                {R.id.nav_custom, FourthFragment.class},
                {R.id.nav_statistics, FifthFragment.class},
                {R.id.nav_settings, SeventhFragment.class},
                {R.id.nav_about, SixthFragment.class},
                {R.id.nav_status, NinthFragment.class},
        };
        // Status comes last and also yields NinthFragment, since nothing was activated.
        for (Object[] item : items)
            assertEquals(item[1], app.open((Integer) item[0]).getClass());
    }
}
