package com.telmeno.androidapp.iEvolv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnNoObjectiveScreenAndMenuReachesEachScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof NinthFragment);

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
        for (Object[] item : items) {
            assertTrue(shadowOf(activity).clickMenuItem((Integer) item[0]));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(item[1], current(activity).getClass());
        }
    }

    static Fragment current(MainActivity activity) {
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }
}
