/*
 * Test driver that builds a fully set-up MainActivity under Robolectric and offers the actions a
 * user takes: choosing menu items, typing into and reading views, clicking, and answering the
 * latest dialog. Each action that can post work runs the main looper afterwards, so its effects
 * are visible to the next assertion. The static helpers read shared preferences and drain the
 * application's queues of started and stopped service intents. A test can reset those queues by
 * calling them and ignoring the result.
 */
package com.telmeno.androidapp.iEvolv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Drives the app as a person would: MainActivity's menu, the screens' views and dialogs. */
class App {
    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    App() {
        // Settles the fragment commit made in onCreate, so screen() sees the first screen straight
        // away.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    Fragment open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        return screen();
    }

    Fragment screen() {
        // show() commits asynchronously; without this the manager may still report the previous
        // fragment.
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    String text(int id) {
        return ((android.widget.TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    static void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    static void confirm() {
        answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    static SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE. Opening the file by the name the app uses lets values written
        // here be read by the app code, and the reverse.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Names of the services started since the last call, in order. */
    static List<String> started() {
        Application app = RuntimeEnvironment.getApplication();
        return names(() -> shadowOf(app).getNextStartedService());
    }

    /** Names of the services stopped since the last call, in order. */
    static List<String> stopped() {
        Application app = RuntimeEnvironment.getApplication();
        return names(() -> shadowOf(app).getNextStoppedService());
    }

    private static List<String> names(Supplier<Intent> next) {
        List<String> names = new ArrayList<>();
        // Each call to next consumes one intent, so the loop empties the queue. The greedy regex
        // keeps only the text after the last dot, for example ...iEvolv.services.IncrementDays
        // becomes IncrementDays.
        for (Intent i; (i = next.get()) != null; )
            names.add(i.getComponent().getClassName().replaceAll(".*\\.", ""));
        return names;
    }
}
