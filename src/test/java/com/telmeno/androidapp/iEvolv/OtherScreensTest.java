/*
 * Covers the screens that set no objective: statistics reading stored counters, about launching
 * outside apps, settings validating and saving, the status graph and the completion dialog. State
 * is set up by writing preferences directly. When services or the status screen depend on an
 * objective, one is activated through ObjectiveScreensTest.activate. started() and stopped() are
 * called before an action to drain earlier service events.
 */
package com.telmeno.androidapp.iEvolv;

import static com.telmeno.androidapp.iEvolv.App.prefs;
import static com.telmeno.androidapp.iEvolv.App.started;
import static com.telmeno.androidapp.iEvolv.App.stopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** Jobs 6 to 10: statistics, about, settings, status and the no-objective screen. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private final App app = new App();

    @Test
    public void statisticsShowStoredCounts() {
        // Restart and deactivate counts are stored as strings, while complete_count and
        // totalminutes are ints. The violation total sits in its own VIOLATION_STAT file.
        prefs("PREFS_NAME").edit().putString("restart_count", "3").putString("deactivate_count", "2")
                .putInt("complete_count", 4).putInt("totalminutes", 42).apply();
        prefs("VIOLATION_STAT").edit().putInt("violation_stat", 5).apply();
        app.open(R.id.nav_statistics);

        assertEquals("3", app.text(R.id.objectives_restarted_count));
        assertEquals("2", app.text(R.id.objectives_deactivated_count));
        assertEquals("5", app.text(R.id.violations_recorded_count));
        assertEquals("4", app.text(R.id.objectives_completed_count));
        assertEquals("42", app.text(R.id.NextNoti123));
        // Only the shape is checked, two digits, two digits and four digits joined by dashes,
        // since the date depends on when the app was installed.
        assertTrue(app.text(R.id.app_install_date).matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    @Test
    public void aboutOpensDonateLinkAndSupportMail() {
        app.open(R.id.nav_about);
        app.click(R.id.donate_button);
        Intent donate = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, donate.getAction());
        // Only the scheme is checked, not the address.
        assertEquals("https", donate.getData().getScheme());

        app.click(R.id.contact_button);
        Intent contact = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertTrue(contact.getDataString().startsWith("mailto:support@"));

        // With no app to open them, each button says so instead of crashing.
        shadowOf(app.activity.getApplication()).checkActivities(true);
        for (int button : new int[]{R.id.donate_button, R.id.contact_button}) {
            app.click(button);
            assertEquals("No app can open this", ShadowToast.getTextOfLatestToast());
            // Clearing the toast record lets the next button's toast be read on its own.
            ShadowToast.reset();
        }
    }

    @Test
    public void settingsSaveTextFrequencyAndDays() {
        app.open(R.id.nav_settings);
        app.type(R.id.et_custom_notification, "Stay kind");
        // Only the text and days are typed, yet frequency is still saved, as "6".
        app.type(R.id.et_Days, "3");
        app.click(R.id.save_button);

        assertEquals("Stay kind", prefs("PREFS_NAME").getString("custom_notification_text", null));
        assertEquals("6", prefs("PREFS_NAME").getString("frequency", null));
        assertEquals("3", prefs("PREFS_NAME").getString("days", null));
        // Saving with no active objective starts no service.
        assertTrue(started().isEmpty());

        // A new screen shows what was saved.
        app.open(R.id.nav_about);
        app.open(R.id.nav_settings);
        assertEquals("Stay kind", app.text(R.id.et_custom_notification));
        assertEquals("3", app.text(R.id.et_Days));
    }

    @Test
    public void settingsRejectDaysOutOfRange() {
        app.open(R.id.nav_settings);
        EditText days = app.view(R.id.et_Days);
        // Empty and 0 are below the minimum. 8 is above the maximum, and 99999999999, though
        // beyond int range, must still get the maximum error.
        String[][] cases = {{"", "Minimum 1"}, {"0", "Minimum 1"}, {"8", "Maximum 7"}, {"99999999999", "Maximum 7"}};
        for (String[] c : cases) {
            app.type(R.id.et_Days, c[0]);
            app.click(R.id.save_button);
            assertEquals(c[1], String.valueOf(days.getError()));
        }
        // No rejected save may write days.
        assertFalse(prefs("PREFS_NAME").contains("days"));
    }

    @Test
    public void switchingNotificationsOffCancelsThem() {
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification first, so switching off has something to cancel.
        manager.notify(100, new Notification());
        app.open(R.id.nav_settings);
        // Drains earlier stops, so only those caused by the switch are counted.
        stopped();
        app.click(R.id.toggle_notifications);

        assertFalse(prefs("PREFS_NAME").getBoolean("toggle_status", true));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(Arrays.asList("ActiveNotification"), stopped());
    }

    @Test
    public void savingSettingsRestartsServicesOfActiveObjective() {
        app.open(R.id.nav_bitterness);
        ObjectiveScreensTest.activate(app, ObjectiveScreensTest.BITTERNESS, "thought");
        app.open(R.id.nav_settings);
        // Drains activation's starts and stops, leaving only what saving causes.
        started();
        stopped();
        app.type(R.id.et_Days, "5");
        app.click(R.id.save_button);

        // With an objective active, saving stops both services and starts them again, in the same
        // order each time.
        assertEquals(Arrays.asList("IncrementDays", "ActiveNotification"), stopped());
        assertEquals(Arrays.asList("IncrementDays", "ActiveNotification"), started());
    }

    @Test
    public void statusShowsActiveObjectiveAndViolationsPerDay() {
        app.open(R.id.nav_arrogance);
        ObjectiveScreensTest.activate(app, ObjectiveScreensTest.ARROGANCE, "thought");
        // With left at 5, the graph must show x 0 as 0, x 1 as violation_value 2, and x 2 and 3 as
        // day2 and day3. day4's 9 must not appear.
        prefs("PREFS_NAME").edit().putString("left", "5").putInt("violation_value", 2)
                .putInt("day2", 1).putInt("day3", 4).putInt("day4", 9).apply();
        app.open(R.id.nav_status);

        assertTrue(app.screen() instanceof EighthFragment);
        assertEquals(app.activity.getString(R.string.eight_2), app.text(R.id.active_text));
        assertEquals(app.activity.getString(R.string.on_status), app.text(R.id.notification_status_text));
        assertEquals("5", app.text(R.id.days_left_text));
        List<String> points = new ArrayList<>();
        GraphView graph = app.view(R.id.graph);
        Iterator<? extends DataPointInterface> values = graph.getSeries().get(0).getValues(0, 8);
        while (values.hasNext()) {
            DataPointInterface point = values.next();
            points.add((int) point.getX() + ":" + (int) point.getY());
        }
        assertEquals(Arrays.asList("0:0", "1:2", "2:1", "3:4"), points);
    }

    @Test
    public void completionDialogResetsObjectiveAndRelaunches() {
        app.open(R.id.nav_greed);
        ObjectiveScreensTest.activate(app, ObjectiveScreensTest.GREED, "thought");
        // left "-5" marks the objective complete, so the status item shows NinthFragment with a
        // dialog. Confirming it clears the greed thought and violation_value, relaunches
        // MainActivity and stops the background services.
        prefs("PREFS_NAME").edit().putString("left", "-5").putInt("violation_value", 3).apply();
        app.open(R.id.nav_status);
        assertTrue(app.screen() instanceof NinthFragment);
        // Drains earlier stops, so the check below sees only those caused by confirming.
        stopped();
        App.confirm();

        assertEquals("", prefs("MyPrefsFile").getString("deactivated_greed", null));
        assertFalse(prefs("PREFS_NAME").contains("violation_value"));
        Intent relaunch = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(stopped().containsAll(Arrays.asList("IncrementDays", "ActiveNotification", "DecrementService")));
    }
}
