/*
 * Opens each of the three objective screens that have an info link, using MainActivity's menu, and
 * clicks textView5. Robolectric records the started activity instead of launching it, so the
 * matching info activity is built separately from the captured intent. Its last button must then
 * finish it.
 */
package com.telmeno.androidapp.iEvolv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: each objective screen's info link opens its info screen, whose button closes it. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void infoLinksOpenInfoScreensThatClose() {
        Object[][] links = {
                {R.id.nav_bitterness, InfoBitterness.class},
                {R.id.nav_arrogance, InfoArrogance.class},
                {R.id.nav_greed, InfoGreed.class},
        };
        App app = new App();
        for (Object[] link : links) {
            app.open((Integer) link[0]);
            app.click(R.id.textView5);
            Intent intent = shadowOf(app.activity).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), intent.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            AppCompatActivity info = Robolectric.buildActivity((Class<AppCompatActivity>) link[1], intent).setup().get();
            assertNotNull(info.getSupportActionBar());
            // The content view's first child is the layout root; its last child is taken as the
            // close button.
            ViewGroup layout = (ViewGroup) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
            ((Button) layout.getChildAt(layout.getChildCount() - 1)).performClick();
            assertTrue(info.isFinishing());
        }
    }
}
