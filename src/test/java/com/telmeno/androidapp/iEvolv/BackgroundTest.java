/*
 * Exercises the app's background side, mostly without a screen: the ActiveNotification check-in,
 * the Yes and No actions on its notification, IncrementDays counting the days left, the
 * DecrementService countdown and the receivers that start services. State is set up and checked
 * directly in the PREFS_NAME, MyPrefsFile and VIOLATION_STAT preference files. Services are driven
 * through Robolectric's ServiceController, and results that appear later are polled with await.
 * Starts and stops are read through App.started and App.stopped, which also clear those queues.
 */
package com.telmeno.androidapp.iEvolv;

import static com.telmeno.androidapp.iEvolv.App.idle;
import static com.telmeno.androidapp.iEvolv.App.prefs;
import static com.telmeno.androidapp.iEvolv.App.started;
import static com.telmeno.androidapp.iEvolv.App.stopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telmeno.androidapp.iEvolv.adapters.CountDownRecevier;
import com.telmeno.androidapp.iEvolv.adapters.MyReciever;
import com.telmeno.androidapp.iEvolv.adapters.YesReciever;
import com.telmeno.androidapp.iEvolv.services.ActiveNotification;
import com.telmeno.androidapp.iEvolv.services.DecrementService;
import com.telmeno.androidapp.iEvolv.services.IncrementDays;
import com.telmeno.androidapp.iEvolv.services.MyAlarmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

/** Jobs 12 to 16: check-ins, answers, day tracking, the daily countdown and the receivers. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Activates the bitterness objective on its screen, which starts the service given. */
    private Intent activateStarting(Class<?> service) {
        App app = new App();
        app.open(R.id.nav_bitterness);
        ObjectiveScreensTest.activate(app, ObjectiveScreensTest.BITTERNESS, "thought");
        // Also drains the started-service queue, so later started() calls see only new starts.
        assertTrue(started().contains(service.getSimpleName()));
        // Returns a fresh explicit intent for that service, not the intent the app sent.
        return new Intent(context, service);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 10 ms apart, about five seconds. The condition is then asserted
        // once more, so a timeout fails instead of passing silently.
        for (int i = 0; i < 500 && !condition.call(); i++)
            Thread.sleep(10);
        assertTrue(condition.call());
    }

    /** Runs ActiveNotification through its first tick, then stops it. */
    private Notification tick(Intent intent) throws Exception {
        ServiceController<ActiveNotification> controller =
                Robolectric.buildService(ActiveNotification.class, intent).create().startCommand(0, 1);
        ActiveNotification service = controller.get();
        // Waits until the service's own first field turns false, which the test takes as its first
        // tick having run.
        await(() -> !service.first);
        // Destroying the service here means each call to tick works on a new instance.
        controller.destroy();
        // Id 100 is where check-ins are posted; null means nothing was posted under it.
        return shadowOf(notifications).getNotification(100);
    }

    private static String text(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void checkInPostedWithYesAndNoWhileObjectiveActive() throws Exception {
        Intent intent = activateStarting(ActiveNotification.class);
        Notification checkIn = tick(intent);

        assertEquals("Did you violate your Objective?", text(checkIn));
        assertEquals("Yes", checkIn.actions[0].title.toString());
        assertEquals("No", checkIn.actions[1].title.toString());

        prefs("PREFS_NAME").edit().putString("custom_notification_text", "Stay kind").apply();
        assertEquals("Stay kind", text(tick(intent)));
    }

    @Test
    public void noCheckInWhenSwitchedOffOrNoObjective() throws Exception {
        // With no objective activated, a tick posts nothing.
        assertNull(tick(new Intent(context, ActiveNotification.class)));

        Intent intent = activateStarting(ActiveNotification.class);
        // toggle_status false is the value the settings switch stores when notifications are
        // turned off.
        prefs("PREFS_NAME").edit().putBoolean("toggle_status", false).apply();
        assertNull(tick(intent));
    }

    @Test
    public void countdownRefillsFromFrequency() throws Exception {
        Intent intent = new Intent(context, ActiveNotification.class);
        // Each tick lowers totalminutes by one, so 100 becomes 99.
        prefs("PREFS_NAME").edit().putInt("totalminutes", 100).apply();
        tick(intent);
        assertEquals(99, prefs("PREFS_NAME").getInt("totalminutes", 0));

        // Starting from 2, the tick stores frequency hours as minutes instead of counting down:
        // "3" gives 3 × 60 = 180.
        prefs("PREFS_NAME").edit().putInt("totalminutes", 2).putString("frequency", "3").apply();
        tick(intent);
        assertEquals(180, prefs("PREFS_NAME").getInt("totalminutes", 0));

        // An empty frequency means 6 hours, as when the service starts.
        prefs("PREFS_NAME").edit().putInt("totalminutes", 2).putString("frequency", "").apply();
        tick(intent);
        assertEquals(360, prefs("PREFS_NAME").getInt("totalminutes", 0));
    }

    @Test
    public void alarmReceiverStartsOneCheckIn() {
        // The receiver must pass both extras on to MyAlarmService unchanged.
        Intent broadcast = new Intent(context, MyReciever.class).putExtra("aa", "first").putExtra("bb", "second");
        new MyReciever().onReceive(context, broadcast);
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(MyAlarmService.class.getName(), intent.getComponent().getClassName());
        assertEquals("first", intent.getStringExtra("aa"));
        assertEquals("second", intent.getStringExtra("bb"));

        // Stores an active greed objective with its thought, so the service has an objective to
        // ask about.
        prefs("MyPrefsFile").edit().putInt("active_objective_greed", 1).putString("activated_greed", "more").apply();
        // Two start commands on one service instance must still leave a single notification, under
        // id 100.
        Robolectric.buildService(MyAlarmService.class, intent).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, shadowOf(notifications).size());
        Notification checkIn = shadowOf(notifications).getNotification(100);
        assertEquals("Did You Violate Recently", text(checkIn));
        assertEquals(2, checkIn.actions.length);
    }

    @Test
    public void yesRecordsViolationOnCurrentDayAndNoChangesNothing() throws Exception {
        Notification checkIn = tick(activateStarting(ActiveNotification.class));
        PendingIntent yes = checkIn.actions[0].actionIntent;
        PendingIntent no = checkIn.actions[1].actionIntent;

        // With left at 7, a Yes sets violation_value to 1 and removes day3. With left at 5, the
        // next Yes counts into day3 instead, so the day slot a Yes lands in depends on left.
        prefs("PREFS_NAME").edit().putString("left", "7").putInt("day3", 4).apply();
        yes.send();
        // Sending the PendingIntent queues the broadcast, which is delivered only when the main
        // looper runs.
        idle();
        assertEquals(1, prefs("PREFS_NAME").getInt("violation_value", 0));
        assertFalse(prefs("PREFS_NAME").contains("day3"));

        prefs("PREFS_NAME").edit().putString("left", "5").apply();
        yes.send();
        idle();
        assertEquals(1, prefs("PREFS_NAME").getInt("day3", 0));
        // The VIOLATION_STAT file keeps a running total of every Yes, here both of them.
        assertEquals(2, prefs("VIOLATION_STAT").getInt("violation_stat", 0));

        no.send();
        idle();
        assertEquals(1, prefs("PREFS_NAME").getInt("day3", 0));
        assertEquals(1, prefs("PREFS_NAME").getInt("violation_value", 0));
        assertEquals(2, prefs("VIOLATION_STAT").getInt("violation_stat", 0));
    }

    @Test
    public void yesReceiverHandsYesOnToAnswers() {
        prefs("PREFS_NAME").edit().putString("left", "7").apply();
        // Called directly with action yes, the receiver must change the same counters that the
        // notification's Yes button does.
        new YesReciever().onReceive(context, new Intent(context, YesReciever.class).setAction("yes"));
        idle();
        assertEquals(1, prefs("PREFS_NAME").getInt("violation_value", 0));
        assertEquals(1, prefs("VIOLATION_STAT").getInt("violation_stat", 0));
    }

    @Test
    public void daysLeftCountFromStartDay() {
        Intent intent = activateStarting(IncrementDays.class);
        LocalDate start = LocalDate.now().minusDays(2);
        // incremented_day holds the day of the month the objective started, as a string. Starting
        // two days ago with days "6" should give left 6 − 2 = 4, with the objective still active.
        prefs("PREFS_NAME").edit().putString("incremented_day", "" + start.getDayOfMonth()).putString("days", "6").apply();
        // Empties the stopped queue, so the check below sees only stops caused by IncrementDays.
        stopped();
        // Only create() runs, so the test requires the day count to happen in onCreate.
        Robolectric.buildService(IncrementDays.class, intent).create();

        assertEquals("4", prefs("PREFS_NAME").getString("left", null));
        assertEquals(1, prefs("MyPrefsFile").getInt("active_objective_bitterness", 0));
        assertTrue(stopped().isEmpty());
    }

    @Test
    public void completionInPreviousMonthResetsAndNotifies() {
        Intent intent = activateStarting(IncrementDays.class);
        // A start day above today's can only be in the previous month, which is long over.
        int startDay = LocalDate.now().getDayOfMonth() + 2;
        prefs("PREFS_NAME").edit().putString("incremented_day", "" + startDay).apply();
        stopped();
        Robolectric.buildService(IncrementDays.class, intent).create();

        // On completion, left is stored as "-5". complete_count goes up, the active flag and start
        // day are cleared, and a notification is posted. All four background services are then
        // stopped.
        assertEquals("-5", prefs("PREFS_NAME").getString("left", null));
        assertEquals(1, prefs("PREFS_NAME").getInt("complete_count", 0));
        assertEquals(0, prefs("MyPrefsFile").getInt("active_objective_bitterness", 1));
        assertFalse(prefs("PREFS_NAME").contains("incremented_day"));
        Notification done = shadowOf(notifications).getNotification(100);
        assertEquals("You have completed your objective", text(done));
        // getSavedIntent gives the intent wrapped in the action's PendingIntent, so its target can
        // be checked without firing it.
        Intent opens = shadowOf(done.actions[0].actionIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(stopped().containsAll(Arrays.asList("DecrementService", "IncrementDays", "MyAlarmService", "ActiveNotification")));
    }

    @Test
    public void objectiveStartedOnTheFirstCompletes() {
        // One day started on the 1st: on any later date the day has run out and left is "-5",
        // while on the 1st itself left stays "1".
        prefs("PREFS_NAME").edit().putString("incremented_day", "1").putString("days", "1").apply();
        Robolectric.buildService(IncrementDays.class).create();

        boolean over = LocalDate.now().getDayOfMonth() > 1;
        assertEquals(over ? "-5" : "1", prefs("PREFS_NAME").getString("left", null));
    }

    @Test
    public void noStartDayStopsServices() {
        // With no incremented_day stored, the service stops every background service and never
        // writes left.
        Robolectric.buildService(IncrementDays.class).create();

        assertTrue(stopped().containsAll(Arrays.asList("DecrementService", "IncrementDays", "MyAlarmService", "ActiveNotification")));
        assertFalse(prefs("PREFS_NAME").contains("left"));
    }

    @Test
    public void countDownReceiverStartsCountdownThatPublishesLeft() throws Exception {
        new CountDownRecevier().onReceive(context, new Intent(context, CountDownRecevier.class));
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(DecrementService.class.getName(), intent.getComponent().getClassName());

        // The host lists the running countdown, as ActivityManager does on a device.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, DecrementService.class);
        // Robolectric's ActivityManager lists no running services unless told; this list makes
        // DecrementService appear as running.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        prefs("PREFS_NAME").edit().putString("days", "4").apply();
        ServiceController<DecrementService> controller =
                Robolectric.buildService(DecrementService.class, intent).create().startCommand(0, 1);
        // Both the preference, as a string, and the service's left_days field must reach 4, taken
        // from days "4".
        await(() -> "4".equals(prefs("PREFS_NAME").getString("left", null)) && controller.get().left_days == 4);
        controller.destroy();
    }
}
