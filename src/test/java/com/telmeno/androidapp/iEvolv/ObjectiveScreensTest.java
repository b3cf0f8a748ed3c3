/*
 * Parameterized over the four objective screens, each paired with another screen whose objective
 * it replaces. Every test builds a new App and reaches screens only through the menu. Objective
 * state lives in MyPrefsFile under keys built from the screen key, such as active_objective_<key>,
 * activated_<key> and deactivated_<key>. Start day, minutes and counters live in PREFS_NAME. The
 * static activate helper fills in and submits a screen and is shared with the other test classes.
 */
package com.telmeno.androidapp.iEvolv;

import static com.telmeno.androidapp.iEvolv.App.confirm;
import static com.telmeno.androidapp.iEvolv.App.prefs;
import static com.telmeno.androidapp.iEvolv.App.started;
import static com.telmeno.androidapp.iEvolv.App.stopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;

/** Jobs 2 to 5: each objective screen, reached from MainActivity's menu. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ObjectiveScreensTest {

    /** One objective screen: its key in the preferences, its menu item and its views. */
    static class Screen {
        final String key;
        final int menuItem;
        /**
         * fields[0] must be the thought field, because activate types the given thought there;
         * draftsComeBackAfterLeaving also needs at least two entries.
         */
        final int[] fields;
        final int activate;
        final int deactivate;

        Screen(String key, int menuItem, int[] fields, int activate, int deactivate) {
            this.key = key;
            this.menuItem = menuItem;
            this.fields = fields;
            this.activate = activate;
            this.deactivate = deactivate;
        }

        @Override
        public String toString() {
            // The runner puts this into each test's name through the "{0}" pattern.
            return key;
        }
    }

    static final Screen BITTERNESS = new Screen("bitterness", R.id.nav_bitterness,
            new int[]{R.id.et_thought_bitterness, R.id.et_reason_bitterness}, R.id.activate_button, R.id.deactivate_button);
    static final Screen ARROGANCE = new Screen("arrogance", R.id.nav_arrogance,
            new int[]{R.id.et_thought_arrogance, R.id.et_reason_arrogance}, R.id.activate_arrogance, R.id.deactivate_arrogance);
    static final Screen GREED = new Screen("greed", R.id.nav_greed,
            new int[]{R.id.et_thought_greed, R.id.et_reason_greed}, R.id.activate_greed, R.id.deactivate_greed);
    static final Screen CUSTOM = new Screen("custom", R.id.nav_custom,
            new int[]{R.id.et_thought_custom, R.id.et_objective_custom, R.id.et_alternate_custom},
            R.id.activate_custom, R.id.deactivate_custom);

    /** Each screen, with another whose objective it replaces. */
    @Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Every screen appears exactly once as the replacer and once as the one replaced.
        return Arrays.asList(new Object[][]{
                {BITTERNESS, GREED}, {ARROGANCE, CUSTOM}, {GREED, BITTERNESS}, {CUSTOM, ARROGANCE}});
    }

    private final Screen screen;
    private final Screen other;
    /**
     * JUnit creates a new instance per test method, so each test gets its own activity.
     */
    private final App app = new App();

    public ObjectiveScreensTest(Screen screen, Screen other) {
        this.screen = screen;
        this.other = other;
    }

    /** Activates the objective of the screen that is shown, with the thought given. */
    static void activate(App app, Screen screen, String thought) {
        app.type(screen.fields[0], thought);
        for (int i = 1; i < screen.fields.length; i++)
            app.type(screen.fields[i], "field " + i);
        app.click(screen.activate);
    }

    @Test
    public void emptyFieldsAreRequired() {
        app.open(screen.menuItem);
        // With every field empty, each field must be flagged; no objective is stored and no
        // service starts.
        app.click(screen.activate);

        for (int field : screen.fields)
            assertEquals("Required Field", String.valueOf(app.<EditText>view(field).getError()));
        assertEquals(0, prefs("MyPrefsFile").getInt("active_objective_" + screen.key, 0));
        assertTrue(started().isEmpty());
    }

    @Test
    public void activateRestartAndDeactivate() {
        // frequency "2" means 2 hours, so activation sets totalminutes to 2 × 60 = 120.
        prefs("PREFS_NAME").edit().putString("frequency", "2").apply();
        app.open(screen.menuItem);
        activate(app, screen, "my thought");

        SharedPreferences objectives = prefs("MyPrefsFile");
        SharedPreferences state = prefs("PREFS_NAME");
        assertEquals("my thought", objectives.getString("activated_" + screen.key, null));
        assertEquals(1, objectives.getInt("active_objective_" + screen.key, 0));
        // Today's day of the month, as a string, is the start day IncrementDays counts from.
        assertEquals("" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH), state.getString("incremented_day", null));
        assertEquals(120, state.getInt("totalminutes", 0));
        // Exactly these two services start, IncrementDays first.
        assertEquals(Arrays.asList("IncrementDays", "ActiveNotification"), started());
        assertEquals(app.activity.getString(R.string.re_activate), app.text(screen.activate));

        // A new screen finds the objective again and offers a restart.
        app.open(other.menuItem);
        app.open(screen.menuItem);
        // On an active objective the activate button offers a restart behind a dialog. Confirming
        // counts one restart and starts the same two services again.
        app.click(screen.activate);
        confirm();
        assertEquals("1", state.getString("restart_count", null));
        assertEquals(Arrays.asList("IncrementDays", "ActiveNotification"), started());

        // Drains the restart's stops, so the check below sees only those caused by deactivation.
        stopped();
        app.click(screen.deactivate);
        confirm();
        assertEquals("1", state.getString("deactivate_count", null));
        assertTrue(stopped().containsAll(Arrays.asList("IncrementDays", "ActiveNotification", "DecrementService", "MyAlarmService")));
        assertFalse(state.contains("incremented_day"));
        assertEquals("", objectives.getString("deactivated_" + screen.key, null));
        assertEquals(app.activity.getString(R.string.btn_activate), app.text(screen.activate));
    }

    @Test
    public void replacingAnotherObjectiveClearsIt() {
        SharedPreferences objectives = prefs("MyPrefsFile");
        app.open(other.menuItem);
        activate(app, other, "other thought");
        assertEquals("other thought", objectives.getString("deactivated_" + other.key, null));

        app.open(screen.menuItem);
        // Another objective is already active, so activation waits on a dialog and stores nothing
        // until confirmed.
        activate(app, screen, "new thought");
        assertEquals(0, objectives.getInt("active_objective_" + screen.key, 0));
        confirm();

        assertEquals("", objectives.getString("deactivated_" + other.key, null));
        // Confirming clears the old screen's stored thought and moves activation to this screen.
        assertEquals("new thought", objectives.getString("deactivated_" + screen.key, null));
        assertEquals(1, objectives.getInt("active_objective_" + screen.key, 0));
    }

    @Test
    public void draftsComeBackAfterLeaving() {
        app.open(screen.menuItem);
        app.type(screen.fields[0], "draft");
        app.type(screen.fields[1], "second draft");
        // Returning builds a new fragment, so the drafts must come back from storage, not from the
        // old views.
        app.open(other.menuItem);
        app.open(screen.menuItem);

        assertEquals("draft", app.text(screen.fields[0]));
        assertEquals("second draft", app.text(screen.fields[1]));
    }
}
