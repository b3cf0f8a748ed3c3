/*
 * Screen for the greed objective. It restores the typed thought and reason and the four
 * objectives' saved strings, lets the user activate, restart or deactivate the greed objective,
 * and saves the typed text on pause. Each activation path calls update() to store objective
 * strings and flags, stops the tracking services, records today's day of month and a minute total
 * from the stored frequency, then starts IncrementDays and ActiveNotification again. Objective
 * data lives in MyPrefsFile through PREFS_NAME, while counters, the day, minutes and frequency use
 * a separate file literally named "PREFS_NAME".
 */
package com.telmeno.androidapp.iEvolv;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.androidapp.iEvolv.services.ActiveNotification;
import com.telmeno.androidapp.iEvolv.services.DecrementService;
import com.telmeno.androidapp.iEvolv.services.IncrementDays;
import com.telmeno.androidapp.iEvolv.services.MyAlarmService;
import com.telmeno.androidapp.iEvolv.services.YesServise;

import java.util.Calendar;
import java.util.Date;

public class ThirdFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; kept so the activation path can look up the activate
     * button again.
     */
    View myView;
    public Button activate;
    public Button deactivate;
    public EditText greed_thought;
    public EditText greed_reason;
    public TextView info_greed;
    /**
     * Name of the preference file holding objective strings, flags, button_state and the typed
     * thought and reason; the quoted literal "PREFS_NAME" used elsewhere opens a different file.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Working copies of the four objective strings, taken from vari's statics when this fragment
     * instance is created; later changes to vari do not reach them. A non-empty string counts as
     * an existing objective in onClick.
     */
    String bitternessObjective = vari.bitterness_objectives;
    String arroganceObjective = vari.arrogance_objectives;
    String greedObjective = vari.greed_objectives;
    String customObjective = vari.custom_objectives;

    /**
     * Active flags copied from vari; only greedActive is changed here, set to 1 whenever the greed
     * objective is started.
     */
    int bitternessActive = vari.bitterness_objective_active;
    int arroganceActive = vari.arrogance_objective_active;
    int greedActive = vari.greed_objective_active;
    int customActive = vari.custom_objective_active;

    /**
     * Deactivated flags copied from vari; update() writes all four, and onCreateView reloads a
     * saved objective string only when the matching flag is 0.
     */
    int bitternessDeactivated = vari.bitterness_objective_deactivated;
    int arroganceDeactivated = vari.arrogance_objective_deactivated;
    int greedDeactivated = vari.greed_objective_deactivated;
    int customDeactivated = vari.custom_objective_deactivated;
    /**
     * Static, so shared by every instance, but each use first reloads the value from the
     * "PREFS_NAME" file, so the stored string is what actually counts.
     */
    static int restart_count=0;
    static int deactivate_count=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.third_layout, container, false);

        // Mode 0 is the private mode, so only this app reads and writes MyPrefsFile.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        // Flag 1 means update() stored an activated greed string; any other value, including the
        // default 0 when the key is missing, leaves the copy from vari.
        int active_objective = settings.getInt("active_objective_greed", 0);
        if (active_objective == 1) {
            greedObjective = settings.getString("activated_greed", "");

        }

        // A missing key reads as 0, so this branch also runs on a fresh install and sets the
        // string to "" by default. When it runs it overwrites the value from the activated branch,
        // which does no harm because update() writes the same greedObjective to both keys.
        int deactive_objective = settings.getInt("deactive_objective_greed", 0);
        if (deactive_objective == 0) {
            greedObjective = settings.getString("deactivated_greed", "");
        }

        // The other objectives are loaded under their own flags, the same way
        active_objective = settings.getInt("active_objective_bitterness", 0);
        if (active_objective == 1) {
            bitternessObjective = settings.getString("activated_bitterness", "");

        }

        deactive_objective = settings.getInt("deactive_objective_bitterness", 0);
        if (deactive_objective == 0) {
            bitternessObjective = settings.getString("deactivated_bitterness", "");
        }


        active_objective = settings.getInt("active_objective_arrogance", 0);
        if (active_objective == 1) {
            arroganceObjective = settings.getString("activated_arrogance", "");

        }

        deactive_objective = settings.getInt("deactive_objective_arrogance", 0);
        if (deactive_objective == 0) {
            arroganceObjective = settings.getString("deactivated_arrogance", "");
        }


        active_objective = settings.getInt("active_objective_custom", 0);
        if (active_objective == 1) {
            customObjective = settings.getString("activated_custom", "");

        }

        deactive_objective = settings.getInt("deactive_objective_custom", 0);
        if (deactive_objective == 0) {
            customObjective = settings.getString("deactivated_custom", "");
        }


        // No view lookups happen here; widgets are bound in onViewCreated, which runs after this
        // returns the view.
        return myView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Loaded from the app's assets each time the view is created; the font is applied to the
        // two fields and both buttons but not to the info text.
        Typeface myCustomFont = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/custom.ttf");
        greed_thought = (EditText) view.findViewById(R.id.et_thought_greed);
        greed_thought.setOnClickListener(this);
        greed_thought.setTypeface(myCustomFont, Typeface.NORMAL);

        greed_reason = (EditText) view.findViewById(R.id.et_reason_greed);
        greed_reason.setOnClickListener(this);
        greed_reason.setTypeface(myCustomFont, Typeface.NORMAL);

        activate = (Button) view.findViewById(R.id.activate_greed);
        activate.setOnClickListener(this);
        activate.setTypeface(myCustomFont, Typeface.NORMAL);

        deactivate = (Button) view.findViewById(R.id.deactivate_greed);
        deactivate.setOnClickListener(this);
        deactivate.setTypeface(myCustomFont, Typeface.NORMAL);

        // Tapping this text opens InfoGreed through the textView5 case in onClick.
        info_greed=(TextView)view.findViewById(R.id.textView5);
        info_greed.setOnClickListener(this);




        // Restores what onPause saved, so typed text survives leaving and returning to this
        // screen; missing keys give empty fields.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        String thought = settings.getString("thought_greed", "");
        String reason = settings.getString("reason_greed", "");


        greed_thought.setText(thought);
        greed_reason.setText(reason);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, even if unchanged, so the next onViewCreated shows the latest
        // text. apply() writes in the background without blocking the UI thread.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        SharedPreferences.Editor editor = settings.edit();

        String t = greed_thought.getText().toString();
        String r = greed_reason.getText().toString();


        editor.putString("thought_greed", t);
        editor.putString("reason_greed", r);

        editor.apply();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activate_greed: {
                // Another objective is running when any of the other three strings is non-empty,
                // e.g. bitternessObjective "stay calm". Greed can then only start through a
                // confirmation that clears the others.
                if (!bitternessObjective.equals("") || !arroganceObjective.equals("") || !customObjective.equals("")) {

                    // Both fields are required. An empty thought and reason flag both fields,
                    // otherwise only the empty one is flagged, and nothing is saved until both
                    // hold text.
                    if(greed_thought.getText().toString().equals("") && greed_reason.getText().toString().equals("")){
                        greed_thought.setError("Required Field");
                        greed_reason.setError("Required Field");}

                    else if (greed_thought.getText().toString().equals("")) {
                        greed_thought.setError("Required Field");
                    }
                    else if (greed_reason.getText().toString().equals("")) {
                        greed_reason.setError("Required Field");
                    }

                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Greed");
                        builder.setIcon(R.drawable.treasure_chest);
                        builder.setMessage("Do you want to start another Objective. Your Previous Objective will be deactivated")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Only the thought text becomes the objective string; the
                                        // reason is kept just through onPause.
                                        greedObjective = greed_thought.getText().toString();
                                        greedActive = 1;
                                        // Emptying the other three strings and zeroing their
                                        // deactivated flags makes update() store them as empty, so
                                        // onCreateView later reloads them as "" and the other
                                        // screens see no running objective.
                                        bitternessObjective = "";
                                        bitternessDeactivated = 0;
                                        arroganceObjective = "";
                                        arroganceDeactivated = 0;
                                        customObjective = "";
                                        customDeactivated = 0;
                                        // update() runs before the label changes, so the
                                        // button_state it stores is the label shown before this
                                        // activation.
                                        update();
                                        activate.setText(R.string.re_activate);
                                        Toast.makeText(getActivity().getApplicationContext(), "Done...", Toast.LENGTH_LONG).show();
                                        // Stopping the services first means the startService calls
                                        // below begin them from a fresh state with the new day and
                                        // minute values.
                                        getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                        getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                        getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                        SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        // Only the day of month is kept, as a string; activating
                                        // on the 17th stores "17".
                                        int day = cal.get(Calendar.DAY_OF_MONTH);
                                        editor.putString("incremented_day", day + "");
                                        editor.apply();
                                        SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        // Frequency is read as a whole number of hours, defaulting
                                        // to "6" when unset, so the default gives 60 * 6 = 360
                                        // total minutes. A non-numeric stored value makes parseInt
                                        // throw NumberFormatException before any service is
                                        // started.
                                        String text2 = settings123.getString("frequency", "6");
                                        int TotalMinutes = 60 * Integer.parseInt(text2);
                                        SharedPreferences.Editor editorz = settings123.edit();
                                        editorz.putInt("totalminutes", TotalMinutes);
                                        editorz.apply();
                                        // Started after incremented_day and totalminutes are
                                        // stored, so the services read the new values.
                                        getActivity().startService(new Intent(getActivity(), IncrementDays.class));

                                        getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                                    }
                                });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });
                        builder.create().show();
                    }
                    // Also ends this case when the dialog is shown; the dialog's buttons act
                    // later, after onClick has returned.
                    break;
                }

                else {
                    // Same field check as above, used when no other objective is running.
                    if(greed_thought.getText().toString().equals("") && greed_reason.getText().toString().equals("")){
                        greed_thought.setError("Required Field");
                        greed_reason.setError("Required Field");}

                    else if (greed_thought.getText().toString().equals("")) {
                        greed_thought.setError("Required Field");
                    }
                    else if (greed_reason.getText().toString().equals("")) {
                        greed_reason.setError("Required Field");
                    }
                    else {
                        // An empty greed string means no greed objective yet, so it starts at once
                        // without asking; otherwise the user is asked to restart it.
                        if (greedObjective.equals("")) {
                            greedObjective = greed_thought.getText().toString();
                            greedActive = 1;
                            update();
                            Toast.makeText(getActivity().getApplicationContext(), "Your Objective is Activated", Toast.LENGTH_SHORT).show();
                            getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                            // Unlike the replace path above, this path also stops YesServise.
                            getActivity().stopService(new Intent(getActivity(), YesServise.class));
                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            editor.putString("incremented_day", day + "");
                            editor.apply();

                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            String text2 = settings123.getString("frequency", "6");
                            int TotalMinutes = 60 * Integer.parseInt(text2);

                            SharedPreferences.Editor editorz = settings123.edit();
                            editorz.putInt("totalminutes", TotalMinutes);
                            editorz.apply();
                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                            // Looks the button up again from myView; it is the same widget already
                            // held in the activate field.
                            Button activate = (Button) myView.findViewById(R.id.activate_greed);
                            activate.setText(R.string.re_activate);


                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Greed");
                            builder.setIcon(R.drawable.treasure_chest);
                            builder.setMessage("Do you want to restart this Objective")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {


                                            // A restart saves the current thought text, so editing
                                            // the thought and restarting changes the stored
                                            // objective.
                                            greedObjective = greed_thought.getText().toString();
                                            greedActive = 1;
                                            update();
                                            Toast.makeText(getActivity().getApplicationContext(), "Objective Restarted", Toast.LENGTH_SHORT).show();
                                            getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                            getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                            getActivity().stopService(new Intent(getActivity(), YesServise.class));
                                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            SharedPreferences.Editor editor = settings.edit();
                                            Date date = new Date();
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            int day = cal.get(Calendar.DAY_OF_MONTH);
                                            editor.putString("incremented_day", day + "");
                                            editor.apply();
                                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            String text2 = settings123.getString("frequency", "6");
                                            int TotalMinutes = 60 * Integer.parseInt(text2);
                                            SharedPreferences.Editor editorz = settings123.edit();
                                            editorz.putInt("totalminutes", TotalMinutes);
                                            editorz.apply();
                                            SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            // The restart count is kept as a string. A stored "2"
                                            // is parsed, increased to 3 and written back as "3"; a
                                            // missing key starts from "0", giving "1".
                                            restart_count = Integer.parseInt(settingz.getString("restart_count", "0"));
                                            restart_count++;
                                            SharedPreferences.Editor editorzz = settingz.edit();
                                            editorzz.putString("restart_count", restart_count + "");
                                            editorzz.apply();
                                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                                        }
                                    });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                    Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                                }
                            });
                            builder.create().show();
                        }

                    }
                    break;

                }
            }

            case R.id.deactivate_greed: {
                // An empty greed string means nothing to deactivate, so only a toast is shown and
                // no dialog opens.
                if (greedObjective.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "No Active Objective Found", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Greed");
                    // This dialog uses the arrogance icon, not the treasure chest the activation
                    // dialogs use.
                    builder.setIcon(R.drawable.arrogance);
                    builder.setMessage("Do you want to Deactivate this Objective")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Setting the string to "" with flag 0 makes update() store an
                                    // empty objective, so the next onCreateView reads the greed
                                    // objective as inactive.
                                    greedObjective = "";
                                    greedDeactivated = 0;
                                    update();
                                    // Called after update(), so the stored button_state is the
                                    // label from before deactivation.
                                    activate.setText(R.string.btn_activate);
                                    getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                    getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                    getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                    getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                    getActivity().stopService(new Intent(getActivity(), YesServise.class));
                                    SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    // Same string-stored counter scheme as restart_count: read,
                                    // increase by one, write back.
                                    deactivate_count = Integer.parseInt(settingz.getString("deactivate_count", "0"));
                                    deactivate_count++;
                                    SharedPreferences.Editor editorz = settingz.edit();
                                    editorz.putString("deactivate_count", deactivate_count + "");
                                    editorz.apply();

                                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    SharedPreferences.Editor editor1 = settings.edit();
                                    // Removing the key rather than writing a value leaves no
                                    // stored day until the next activation records one.
                                    editor1.remove("incremented_day");
                                    editor1.apply();

                                    Toast.makeText(getActivity().getApplicationContext(), "Objective Deactivated", Toast.LENGTH_SHORT).show();

                                }
                            });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.create().show();

                    break;
                }
            }
            // Opens the greed info screen; needs no objective state.
            case R.id.textView5:{
                Intent i=new Intent(getActivity().getApplicationContext(),InfoGreed.class);
                startActivity(i);
                break;
            }

        }


    }
    /**
     * Stores the current objective state. Every caller sets greedObjective and the flags first and
     * changes the button label afterwards.
     */
    public void update() {
        SharedPreferences settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor1 = settings1.edit();
        // Resets violation_value to 0 in the "PREFS_NAME" file on each activation, restart and
        // deactivation.
        editor1.putInt("violation_value", 0);
        editor1.apply();

        // Read before callers relabel the button, so this is the label shown when the action
        // started.
        String button_state = activate.getText().toString();

        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        SharedPreferences.Editor editor = settings.edit();
        // The greed string goes under both the activated and deactivated keys, so onCreateView
        // gets the same value whichever branch it uses.
        editor.putString("activated_greed", greedObjective);
        editor.putInt("active_objective_greed", greedActive);
        editor.putString("button_state", button_state);
        editor.putString("deactivated_greed", greedObjective);
        editor.putInt("deactive_objective_greed", greedDeactivated);

        // The other objectives are saved only through their deactivated keys, so onCreateView
        // restores them only while their flags are 0.
        editor.putString("deactivated_bitterness", bitternessObjective);
        editor.putString("deactivated_arrogance", arroganceObjective);
        editor.putString("deactivated_custom", customObjective);
        editor.putInt("deactive_objective_bitterness", bitternessDeactivated);
        editor.putInt("deactive_objective_arrogance", arroganceDeactivated);
        editor.putInt("deactive_objective_custom", customDeactivated);
        editor.apply();
    }

}
