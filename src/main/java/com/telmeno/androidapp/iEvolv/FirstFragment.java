/*
 * Runs one screen where the user writes a bitterness thought and reason, then activates, restarts
 * or deactivates a bitterness objective. onCreateView loads the four objective strings from the
 * MyPrefsFile preferences. onViewCreated wires the two text fields, two buttons and the info label
 * to onClick and refills the saved text, and onPause writes that text back. onClick checks the
 * fields, asks for confirmation in dialogs, changes the objective fields and calls update() to
 * save them, then stops and starts the background services and records counters and dates in a
 * second preferences file literally named "PREFS_NAME". The in-memory objective fields are the
 * shared state that decides which branch onClick takes.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class FirstFragment extends Fragment implements View.OnClickListener {

    /**
     * Name of the preferences file that holds only the thought and reason text; onPause writes it
     * and onViewCreated reads it back.
     */
    public static final String BITTERNESS = "TextFiles";
    /**
     * Name of the preferences file ("MyPrefsFile") used by onCreateView and by the second editor
     * in update(); the counters, dates and frequency go to a separate file opened with the literal
     * string "PREFS_NAME".
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    public EditText bitterness_thought, bitterness_reason;
    public Button activate, deactivate;
    /**
     * Captured once in onViewCreated, before the saved text is restored, so these hold the
     * layout's initial text rather than what the user later types.
     */
    public String thought_text, reason_text;
    public TextView bitterness_info;

    /**
     * Objective text per category, seeded from vari and overwritten in onCreateView; an empty
     * string means that category has no objective, and onClick branches on exactly that.
     */
    String bitternessObjective = vari.bitterness_objectives;
    String arroganceObjective = vari.arrogance_objectives;
    String greedObjective = vari.greed_objectives;
    String customObjective = vari.custom_objectives;

    /**
     * Active flags per category; only bitternessActive is changed here (set to 1 on start or
     * restart) and saved by update().
     */
    int bitternessActive = vari.bitterness_objective_active;
    int arroganceActive = vari.arrogance_objective_active;
    int greedActive = vari.greed_objective_active;
    int customActive = vari.custom_objective_active;

    /**
     * Deactivated flags per category; onCreateView treats a stored value of 0 as the cue to load
     * the "deactivated_*" string, and onClick resets these to 0 when an objective is cleared.
     */
    int bitternessDeactivated = vari.bitterness_objective_deactivated;
    int arroganceDeactivated = vari.arrogance_objective_deactivated;
    int greedDeactivated = vari.greed_objective_deactivated;
    int customDeactivated = vari.custom_objective_deactivated;

    String random1;
    String random2;

    /**
     * Static, so every instance of this fragment shares them; each is reloaded from preferences
     * before it is incremented, which keeps the stored string the source of truth.
     */
    static int restart_count = 0 ;
    static int deactivate_count = 0 ;

    /**
     * Root view kept so the first-start branch of onClick can look up the activate button again.
     */
    View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        myView = inflater.inflate(R.layout.first_layout, container, false);

        // Restore preferences
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        // The active and deactivated pairs are read in this order, so when both conditions hold
        // the "deactivated_*" string read second is the one kept. Missing keys default to 0, so on
        // first launch the deactivated branch runs and an absent string gives "".
        int active_objective = settings.getInt("active_objective_bitterness",0);

        if(active_objective==1)
        {
            bitternessObjective = settings.getString("activated_bitterness", "");
        }

        int deactive_objective = settings.getInt("deactive_objective_bitterness",0);
        if(deactive_objective==0)
        {
            // update() writes the same bitternessObjective value to both "activated_bitterness"
            // and "deactivated_bitterness", so after a save either key yields the same text.
            bitternessObjective = settings.getString("deactivated_bitterness", "");
        }

        // Same two-step restore for arrogance; update() saves only the "deactivated_arrogance"
        // string and flag, so this category is normally filled from the second read.
        int active_objective2 = settings.getInt("active_objective_arrogance",0);
        if(active_objective2==1)
        {
            arroganceObjective = settings.getString("activated_arrogance", "");
        }

        int deactive_objective2 = settings.getInt("deactive_objective_arrogance",0);
        if(deactive_objective2==0)
        {
            arroganceObjective = settings.getString("deactivated_arrogance", "");
        }

        // Same two-step restore for greed.
        int active_objective3 = settings.getInt("active_objective_greed",0);
        if(active_objective3==1)
        {
            greedObjective = settings.getString("activated_greed", "");
        }

        int deactive_objective3 = settings.getInt("deactive_objective_greed",0);
        if(deactive_objective3==0)
        {
            greedObjective = settings.getString("deactivated_greed", "");
        }

        // Same two-step restore for the custom objective.
        int active_objective4 = settings.getInt("active_objective_custom",0);
        if(active_objective4==1)
        {
            customObjective = settings.getString("activated_custom", "");
        }

        int deactive_objective4 = settings.getInt("deactive_objective_custom",0);
        if(deactive_objective4==0)
        {
            customObjective = settings.getString("deactivated_custom", "");
        }

        return myView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The font is loaded from the assets folder; if the file is missing, createFromAsset
        // throws and the view setup stops here.
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(),
                "fonts/custom.ttf");

        //Text Edit View 1
        bitterness_thought = (EditText) view.findViewById(R.id.et_thought_bitterness);
        // The view is found, its text captured, the click listener set and the typeface applied,
        // in that order, for each widget.
        thought_text = bitterness_thought.getText().toString();
        bitterness_thought.setOnClickListener(this);
        bitterness_thought.setTypeface(font, Typeface.NORMAL);

        //Text Edit View 2
        bitterness_reason = (EditText) view.findViewById(R.id.et_reason_bitterness);
        reason_text = bitterness_reason.getText().toString();
        bitterness_reason.setOnClickListener(this);
        bitterness_reason.setTypeface(font, Typeface.NORMAL);

        //Activate button view 3
        activate = (Button) view.findViewById(R.id.activate_button);
        activate.setOnClickListener(this);
        activate.setTypeface(font, Typeface.NORMAL);

        //Deactivate View of button
        deactivate = (Button) view.findViewById(R.id.deactivate_button);
        deactivate.setOnClickListener(this);
        deactivate.setTypeface(font, Typeface.NORMAL);

        // Restore saved text
        SharedPreferences settings_text = getActivity().getSharedPreferences(BITTERNESS, 0);
        String thought = settings_text.getString("thought", "");
        bitterness_thought.setText(thought);
        String reason = settings_text.getString("reason", "");
        bitterness_reason.setText(reason);

        //Opens the Bitterness info activity
        bitterness_info = (TextView) view.findViewById(R.id.textView5);
        // Clicks on the label are routed to the textView5 case in onClick, which opens
        // InfoBitterness.
        bitterness_info.setOnClickListener(this);
    }

    @Override
    public void onPause()
    {
        // super.onPause() runs first, as the fragment lifecycle requires, before the text is
        // saved.
        super.onPause();
        // We need an Editor object to make preference changes.
        SharedPreferences settings_texts = getActivity().getSharedPreferences(BITTERNESS, 0);
        SharedPreferences.Editor editor2 = settings_texts.edit();

        // Store text that may have been modified by the user
        String bitterness_thought_text = bitterness_thought.getText().toString();
        // Both fields are saved on every pause, empty text included, so clearing a field and
        // leaving also clears the stored value.
        editor2.putString("thought", bitterness_thought_text);
        String bitterness_reason_text = bitterness_reason.getText().toString();
        editor2.putString("reason", bitterness_reason_text);

        // Save the edits
        editor2.apply();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the id of the clicked view; the EditText clicks registered in
        // onViewCreated have no matching case and do nothing.
        switch (v.getId()) {
            case R.id.activate_button:

                // This branch runs when no other category holds an objective; otherwise the else
                // branch offers to replace the other objective.
                if (arroganceObjective.equals("") && greedObjective.equals("") && customObjective.equals(""))
                {

                    //Check that thought and reason are filled in
                    if ((bitterness_thought.getText().toString().equals(""))&& (bitterness_reason.getText().toString().equals("")))
                    {
                        // When both fields are empty, both are marked at once; the nested checks
                        // below mark only the first empty field.
                        bitterness_thought.setError("Required Field");
                        bitterness_reason.setError("Required Field");
                    }
                    else
                    {

                        if (bitterness_thought.getText().toString().equals("")) {
                            bitterness_thought.setError("Required Field");
                        } else if (bitterness_reason.getText().toString().equals("")) {
                            bitterness_reason.setError("Required Field");

                        } else if (bitternessObjective.equals("")) {

                            // first Objective started
                            bitternessObjective = bitterness_thought.getText().toString();
                            bitternessActive = 1;

                            // Calls update
                            update();

                            //Toast to show that the objective is activated
                            Toast.makeText(getActivity().getApplicationContext(), "Your Objective is Activated", Toast.LENGTH_SHORT).show();

                            //Stop Service if they are running previously
                            getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                            getActivity().stopService(new Intent(getActivity(), YesServise.class));

                            //incremented days start from today
                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            // put today's day of month
                            Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            editor.putString("incremented_day", "" + day);
                            editor.apply();

                            // get frequency in hours
                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            String text2 = settings123.getString("frequency", "6");
                            // The frequency is stored in hours as a string, with "6" as the
                            // default, and turned into minutes, for example "6" to 360. A value
                            // that is not a whole number makes parseInt throw
                            // NumberFormatException.
                            int TotalMinutes = Integer.parseInt(text2) *60 ;

                            //put this frequency of minutes in shared preference
                            SharedPreferences.Editor editorz = settings123.edit();
                            editorz.putInt("totalminutes", TotalMinutes);
                            editorz.apply();

                            //Calls IncrementDays and Active Notification
                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));

                            //Activate Button
                            Button reactivate = (Button) myView.findViewById(R.id.activate_button);
                            reactivate.setText(R.string.re_activate);

                        } else {

                            // Shown when a bitterness objective already exists: Yes repeats the
                            // start steps and counts the restart, and No only shows a toast.
                            AlertDialog.Builder restart = new AlertDialog.Builder(getActivity());
                            restart.setTitle("Bitterness");
                            restart.setIcon(R.drawable.bitterness);
                            restart.setMessage("Do you want to restart this Objective")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Objective restarted
                                            bitternessObjective = bitterness_thought.getText().toString();
                                            bitternessActive = 1;

                                            // Calls Update
                                            update();

                                            //Toast to show that objective restarted
                                            Toast.makeText(getActivity().getApplicationContext(), "Objective Restarted", Toast.LENGTH_SHORT).show();

                                            //Stop Service if they are running previously
                                            getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                            getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                            getActivity().stopService(new Intent(getActivity(), YesServise.class));


                                            //incremented days start from today
                                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            SharedPreferences.Editor editor = settings.edit();
                                            // put today's day of month
                                            Date date = new Date();
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            int day = cal.get(Calendar.DAY_OF_MONTH);
                                            editor.putString("incremented_day", "" + day);
                                            editor.apply();

                                            // get frequency in hours
                                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            String text2 = settings123.getString("frequency", "6");
                                            int TotalMinutes = Integer.parseInt(text2) *60 ;

                                            //put this frequency of minutes in shared preference
                                            SharedPreferences.Editor editorz = settings123.edit();
                                            editorz.putInt("totalminutes", TotalMinutes);
                                            editorz.apply();

                                            //Get Restart Count and Increment it.
                                            SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            // The counter is stored as a string and parsed, then
                                            // incremented; with no stored value "0" becomes 1 and
                                            // is written back as "1".
                                            String text3 = settingz.getString("restart_count", "0");
                                            restart_count = Integer.parseInt(text3);
                                            restart_count = restart_count+ 1 ;

                                            SharedPreferences.Editor editorzz =settingz.edit();
                                            editorzz.putString("restart_count", "" + restart_count);
                                            editorzz.apply();

                                            //Calls IncrementDays and Active Notification
                                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                                        }
                                    });

                            // The negative button is added to the builder separately from the
                            // chained positive button; both are set before create() builds the
                            // dialog.
                            restart.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // show() returns at once; the objective only changes later, inside the
                            // Yes callback.
                            restart.create().show();
                        }
                    }
                }
                else
                {

                    //Check that thought and reason are filled in
                    if ((bitterness_thought.getText().toString().equals(""))&& (bitterness_reason.getText().toString().equals("")))
                    {

                        bitterness_thought.setError("Required Field");
                        bitterness_reason.setError("Required Field");

                    } else if (bitterness_thought.getText().toString().equals("")) {
                        bitterness_thought.setError("Required Field");

                    } else if (bitterness_reason.getText().toString().equals("")) {
                        bitterness_reason.setError("Required Field");

                    } else {

                        //this case is when any other objective is running
                        AlertDialog.Builder replace = new AlertDialog.Builder(getActivity());
                        replace.setTitle("Bitterness");
                        replace.setIcon(R.drawable.bitterness);
                        replace.setMessage("Do you want to start another Objective. Your Previous Objective will be deactivated")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // New Objective started
                                        //In this you need to clear other objectives
                                        bitternessObjective = bitterness_thought.getText().toString();
                                        bitternessActive = 1;
                                        // Clearing each text to "" and its flag to 0 makes
                                        // update() save them as empty, so onCreateView will
                                        // restore empty strings for these categories.
                                        arroganceObjective = "";
                                        arroganceDeactivated = 0;
                                        greedObjective = "";
                                        greedDeactivated = 0;
                                        customObjective = "";
                                        customDeactivated = 0;
                                        //Call update
                                        update();

                                        //Change the activate button text
                                        activate.setText(R.string.re_activate);

                                        //Toast to show that the objective started
                                        Toast.makeText(getActivity().getApplicationContext(), "Done...", Toast.LENGTH_LONG).show();
                                        //Stop Service if they are running previously
                                        getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                        getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                        getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));


                                        //incremented days start from today
                                        SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        // put today's day of month
                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        int day = cal.get(Calendar.DAY_OF_MONTH);
                                        editor.putString("incremented_day", "" + day);
                                        editor.apply();

                                        // get frequency in hours
                                        SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        // Same hours-to-minutes conversion as the other start
                                        // paths, for example "8" to 480.
                                        String text2 = settings123.getString("frequency", "6");
                                        int TotalMinutes = Integer.parseInt(text2) *60 ;

                                        //put this frequency of minutes in shared preference
                                        SharedPreferences.Editor editorz = settings123.edit();
                                        editorz.putInt("totalminutes", TotalMinutes);
                                        editorz.apply();

                                        //Calls IncrementDays and Active Notification
                                        getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().startService(new Intent(getActivity(), ActiveNotification.class));

                                    }
                                });

                        replace.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // The replacement happens only inside the Yes callback; No leaves every
                        // objective unchanged.
                        replace.create().show();
                    }
                }
            break;


            case R.id.deactivate_button:

                // An empty bitternessObjective means there is nothing to deactivate, so no dialog
                // is shown.
                if (bitternessObjective.equals("")) {
                    Toast.makeText(getActivity().getApplicationContext(), "No Active Objective Found", Toast.LENGTH_SHORT).show();

                } else {
                    // This local builder shadows the deactivate button field inside this block;
                    // the button itself is not touched here.
                    AlertDialog.Builder deactivate = new AlertDialog.Builder(getActivity());
                    deactivate.setTitle("Bitterness");
                    deactivate.setIcon(R.drawable.bitterness);

                    deactivate.setMessage("Do you want to Deactivate this Objective")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Setting the text to "" makes the activate button start a
                                    // fresh objective next time, and update() saves "" under both
                                    // bitterness keys.
                                    bitternessObjective = "";
                                    bitternessDeactivated = 0;
                                    // Calls update
                                    update();
                                    // Renamed after update(), so the saved button_state holds the
                                    // text from before deactivation.
                                    activate.setText(R.string.btn_activate);

                                    // Stop Alarm Service
                                    getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                    // Stop Decrement Service
                                    getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                    // Stop Increment Service
                                    getActivity().stopService(new Intent(getActivity(), IncrementDays.class));

                                    //Stop Active Notification
                                    getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));

                                    //Stop yes servise
                                    getActivity().stopService(new Intent(getActivity(), YesServise.class));

                                    //Increment deactivate count
                                    SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    // Same parse-and-increment as the restart counter; a stored
                                    // "2" becomes "3".
                                    String text3 = settingz.getString("deactivate_count", "0");
                                    deactivate_count = Integer.parseInt(text3);
                                    deactivate_count = deactivate_count+ 1 ;

                                    SharedPreferences.Editor editorz =settingz.edit();
                                    editorz.putString("deactivate_count", "" + deactivate_count);
                                    editorz.apply();

                                    //remove incremented_day preference
                                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);

                                    SharedPreferences.Editor editor1 = settings.edit();
                                    // Removing the start day clears the day count, and a later
                                    // start writes a new one.
                                    editor1.remove("incremented_day");
                                    editor1.apply();

                                    Toast.makeText(getActivity().getApplicationContext(), "Objective Deactivated", Toast.LENGTH_SHORT).show();
                                }
                            });

                    deactivate.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                        }
                    });

                    deactivate.create().show();

                }
                break;

            // Opens the bitterness info screen; the objective state does not change.
            case R.id.textView5:
                Intent i = new Intent(getActivity(), InfoBitterness.class);
                startActivity(i);
                break;
        }
    }


    // Saves the objective state to preferences
    public void update()
    {
        // Each save resets "violation_value" to 0 in the "PREFS_NAME" file, so any start, restart,
        // replacement or deactivation clears it.
        SharedPreferences settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putInt("violation_value", 0);
        editor1.apply();

        // Captures the activate button text as it is at call time; callers rename the button only
        // after calling update(), so this is the text from before the change.
        final String button_state = activate.getText().toString();

        // This editor writes to MyPrefsFile, the file onCreateView reads, while the editor above
        // writes to the "PREFS_NAME" file.
        final SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        final SharedPreferences.Editor editor = settings.edit();

        //save state of activate button
        editor.putString("activated_bitterness", bitternessObjective);
        editor.putInt("active_objective_bitterness", bitternessActive);
        editor.putString("button_state", button_state);

        editor.putString("deactivated_bitterness", bitternessObjective);
        editor.putInt("deactive_objective_bitterness", bitternessDeactivated);

        // Only the deactivated string and flag are saved for the other three categories, which is
        // why onCreateView fills them from its second read.
        editor.putString("deactivated_arrogance", arroganceObjective);
        editor.putString("deactivated_greed", greedObjective);
        editor.putString("deactivated_custom", customObjective);

        editor.putInt("deactive_objective_arrogance", arroganceDeactivated);
        editor.putInt("deactive_objective_greed", greedDeactivated);
        editor.putInt("deactive_objective_custom", customDeactivated);
        // A single apply() commits every key above together, so onCreateView never sees a partly
        // updated set from this editor.
        editor.apply();
    }

}
