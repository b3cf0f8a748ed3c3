/*
 * Runs the arrogance objective screen. When the view is built, it restores the four category
 * objective strings from shared preferences; it then wires the thought and reason fields and the
 * activate and deactivate buttons in onViewCreated, and saves the field text on every pause.
 * Activating needs both fields filled and stores the thought as the arrogance objective: directly
 * if nothing is set, after a restart prompt if arrogance already has one, or after a prompt that
 * clears the other three objectives if any of them is set. Each confirmed change calls update() to
 * write the objective state back to preferences, then stops and restarts background services and
 * adjusts counters kept in a second preferences file.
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
import android.widget.ImageButton;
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
 * The fragment is the click listener for both edit fields, both buttons and the info text, so
 * onClick dispatches on the clicked view's id.
 */
public class SecondFragment extends Fragment implements View.OnClickListener
{
    public ImageButton info;
    View myView;
    public Button activate,deactivate;
    TextView info_arrogance;
    /**
     * Objective strings start from static values in vari and are replaced in onCreateView from
     * preferences. An empty string means that category has no objective, which onClick tests to
     * pick its branch.
     */
    String bitternessObjective = vari.bitterness_objectives;
    String arroganceObjective = vari.arrogance_objectives;
    String greedObjective = vari.greed_objectives;
    String customObjective = vari.custom_objectives;
    /**
     * Of these flags, update() writes only arroganceActive, which every activation path sets to 1.
     */
    int bitternessActive = vari.bitterness_objective_active;
    int arroganceActive = vari.arrogance_objective_active;
    int greedActive = vari.greed_objective_active;
    int customActive = vari.custom_objective_active;
    /**
     * update() writes all four as deactive_objective_* keys, and onCreateView reloads a category's
     * deactivated_* string whenever its flag is 0. The deactivate path sets arroganceDeactivated
     * to 0, and the replace path sets the other three to 0.
     */
    int bitternessDeactivated = vari.bitterness_objective_deactivated;
    int arroganceDeactivated = vari.arrogance_objective_deactivated;
    int greedDeactivated = vari.greed_objective_deactivated;
    int customDeactivated = vari.custom_objective_deactivated;
    /**
     * Static, so the deactivation total last read from preferences is shared by every instance of
     * this fragment.
     */
    static int deactivate_count=0, count=0;
    /**
     * Name of the preferences file holding objective text and flags. Several methods instead open
     * a file named by the literal text "PREFS_NAME", which is a separate file from this one.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    public EditText arrogance_reason, arrogance_thought;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        myView=inflater.inflate(R.layout.second_layout, parent, false);
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // Each category is restored in two steps. The activated_* string is taken when the active
        // flag is 1, then the deactivated_* string replaces it whenever the deactive flag is 0,
        // which is also the default for a key never written. On a fresh install every objective
        // therefore becomes the empty string.
        int active_objective = settings.getInt("active_objective_arrogance", 0);
        if (active_objective==1)
        {
            arroganceObjective = settings.getString("activated_arrogance", "");
        }
        int deactive_objective = settings.getInt("deactive_objective_arrogance", 0);
        if (deactive_objective==0)
        {
            arroganceObjective = settings.getString("deactivated_arrogance", "");
        }

        // Same two-step restore for bitterness; update() here writes deactivated_bitterness but
        // never activated_bitterness.
        active_objective = settings.getInt("active_objective_bitterness", 0);
        if (active_objective==1)
        {
            bitternessObjective = settings.getString("activated_bitterness", "");
        }
        deactive_objective = settings.getInt("deactive_objective_bitterness", 0);
        if (deactive_objective==0)
        {
            bitternessObjective = settings.getString("deactivated_bitterness", "");
        }

        // Same two-step restore for greed.
        active_objective = settings.getInt("active_objective_greed", 0);
        if (active_objective==1)
        {
            greedObjective = settings.getString("activated_greed", "");
        }
        deactive_objective = settings.getInt("deactive_objective_greed", 0);
        if (deactive_objective==0)
        {
            greedObjective = settings.getString("deactivated_greed", "");
        }

        // Same two-step restore for the custom objective.
        active_objective = settings.getInt("active_objective_custom", 0);
        if (active_objective==1)
        {
            customObjective = settings.getString("activated_custom", "");
        }

        deactive_objective = settings.getInt("deactive_objective_custom", 0);
        if (deactive_objective==0)
        {
            customObjective = settings.getString("deactivated_custom", "");
        }
        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The font is loaded from the app's assets each time the view is created, then applied to
        // both fields and both buttons.
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/custom.ttf");

        // Clicks on the edit fields reach onClick but match no case, so they fall through to
        // default.
        arrogance_thought=(EditText)view.findViewById(R.id.et_thought_arrogance);
        arrogance_thought.setOnClickListener(this);
        arrogance_thought.setTypeface(font,Typeface.NORMAL);

        arrogance_reason=(EditText)view.findViewById(R.id.et_reason_arrogance);
        arrogance_reason.setOnClickListener(this);
        arrogance_reason.setTypeface(font,Typeface.NORMAL);

        activate=(Button)view.findViewById(R.id.activate_arrogance);
        activate.setOnClickListener(this);
        activate.setTypeface(font,Typeface.NORMAL);

        deactivate=(Button)view.findViewById(R.id.deactivate_arrogance);
        deactivate.setOnClickListener(this);
        deactivate.setTypeface(font,Typeface.NORMAL);

        // Restores the draft text that onPause last saved, so it survives the fragment being
        // destroyed and recreated.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        String thought = settings.getString("thought_arrogance", "");
        String reason= settings.getString("reason_arrogance", "");
        arrogance_thought.setText(thought);
        arrogance_reason.setText(reason);

        // textView5 is the info link; onClick opens InfoArrogance for it.
        info_arrogance=(TextView) view.findViewById(R.id.textView5);
        info_arrogance.setOnClickListener(this);

    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Saves the draft thought and reason on every pause. apply() updates the in-memory values
        // at once and writes them to disk asynchronously.
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        String arrogance_thought_text=arrogance_thought.getText().toString();
        String arrogance_reason_text=arrogance_reason.getText().toString();
        editor.putString("thought_arrogance", arrogance_thought_text);
        editor.putString("reason_arrogance", arrogance_reason_text);
        editor.apply();
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activate_arrogance:
                // The objective can be started without clearing anything only when bitterness,
                // greed and custom are all empty; otherwise the else branch asks the user to
                // replace them.
                if (bitternessObjective.equals("") && greedObjective.equals("") && customObjective.equals(""))
                {
                    // Validation marks each empty field with an error and goes no further, so both
                    // fields must be non-empty to continue.
                    if(arrogance_thought.getText().toString().equals("") && arrogance_reason.getText().toString().equals(""))
                    {
                        arrogance_thought.setError("Required Field");
                        arrogance_reason.setError("Required Field");
                    }
                    else if(arrogance_thought.getText().toString().equals(""))
                    {
                        arrogance_thought.setError("Required Field");
                    }
                    else if(arrogance_reason.getText().toString().equals(""))
                    {
                        arrogance_reason.setError("Required Field");
                    }
                    else
                    {
                        // An empty arrogance objective means a first activation, done without a
                        // prompt; otherwise the user is asked to restart.
                        if (arroganceObjective.equals("")) {
                            arroganceObjective = arrogance_thought.getText().toString();
                            arroganceActive = 1;
                            // update() runs before the button is relabelled below, so the
                            // button_state it stores is the label shown when the click happened.
                            update();
                            Toast.makeText(getActivity().getApplicationContext(), "Your Objective is Activated", Toast.LENGTH_SHORT).show();
                            // All five services are stopped first, so IncrementDays and
                            // ActiveNotification are started again below instead of being left
                            // running.
                            getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                            getActivity().stopService(new Intent(getActivity(), YesServise.class));

                            // Tracking values go to the file literally named "PREFS_NAME", not
                            // MyPrefsFile. Calendar.DATE is the day of the month, so activating on
                            // the 15th stores the string "15".
                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            SharedPreferences.Editor editor = settings.edit();
                            Date date = new Date();
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            int day = cal.get(Calendar.DATE);
                            editor.putString("incremented_day", "" + day);
                            editor.apply();

                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                            // frequency is stored as a string and defaults to "6"; it is
                            // multiplied by 60 into totalminutes, so "6" gives 360. A value that
                            // is not an integer makes parseInt throw NumberFormatException.
                            String text2 = settings123.getString("frequency", "6");
                            int TotalMinutes = Integer.parseInt(text2) * 60;
                            SharedPreferences.Editor editorz = settings123.edit();
                            editorz.putInt("totalminutes", TotalMinutes);
                            editorz.apply();

                            // Of the five services stopped above, only these two are started
                            // again, after incremented_day and totalminutes have been written.
                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));

                            // Looks up the same button held in activate and relabels it to
                            // re_activate.
                            Button reactivate=(Button)myView.findViewById(R.id.activate_arrogance);
                            reactivate.setText(R.string.re_activate);
                        } else {
                            // Restart path: confirming overwrites the objective with the current
                            // thought text, repeats the first-activation steps, and also bumps
                            // restart_count.
                            AlertDialog.Builder restart = new AlertDialog.Builder(getActivity());
                            restart.setTitle("Arrogance");
                            restart.setIcon(R.drawable.arrogance);
                            restart.setMessage("Do you want to restart this Objective")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The callback reads the field text when Yes is
                                            // pressed, not when the dialog was built.
                                            arroganceObjective = arrogance_thought.getText().toString();
                                            arroganceActive = 1;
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
                                            int day = cal.get(Calendar.DATE);
                                            editor.putString("incremented_day", "" + day);
                                            editor.apply();

                                            SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            String text2 = settings123.getString("frequency", "6");
                                            int TotalMinutes = Integer.parseInt(text2) * 60;
                                            SharedPreferences.Editor editorz = settings123.edit();
                                            editorz.putInt("totalminutes", TotalMinutes);
                                            editorz.apply();

                                            SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                            // restart_count is kept as a decimal string, so it is
                                            // parsed, incremented and written back as text; with
                                            // the "0" default the first restart stores "1".
                                            String c_restart = settingz.getString("restart_count", "0");
                                            int restart_count = Integer.parseInt(c_restart);
                                            restart_count++;
                                            SharedPreferences.Editor editorzz = settingz.edit();
                                            editorzz.putString("restart_count", "" + restart_count);
                                            editorzz.apply();


                                            getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));

                                        }
                                    });
                            // No only shows a toast, and nothing is written.
                            restart.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                                }
                            });

                            restart.create().show();
                        }
                    }
                } else {
                    // Same field validation as the branch for when no other objective is set.
                    if(arrogance_thought.getText().toString().equals("") && arrogance_reason.getText().toString().equals("")) {
                        arrogance_thought.setError("Required Field");
                        arrogance_reason.setError("Required Field");
                    } else if(arrogance_thought.getText().toString().equals("")) {
                        arrogance_thought.setError("Required Field");
                    } else if(arrogance_reason.getText().toString().equals("")) {
                        arrogance_reason.setError("Required Field");
                    }
                    else
                    {
                        // Replace path: reached when bitterness, greed or custom already holds an
                        // objective.
                        AlertDialog.Builder replace = new AlertDialog.Builder(getActivity());
                        replace.setTitle("Arrogance");
                        replace.setIcon(R.drawable.arrogance);
                        replace.setMessage("Do you want to start another Objective. Your Previous Objective will be deactivated")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        arroganceObjective = arrogance_thought.getText().toString();
                                        arroganceActive = 1;
                                        // Clearing the other three objectives and zeroing their
                                        // flags before update() makes it store empty deactivated_*
                                        // strings for them, so onCreateView restores them as
                                        // empty.
                                        bitternessObjective = "";
                                        bitternessDeactivated = 0;
                                        greedObjective = "";
                                        greedDeactivated = 0;
                                        customObjective = "";
                                        customDeactivated = 0;
                                        update();
                                        activate.setText(R.string.re_activate);
                                        Toast.makeText(getActivity().getApplicationContext(), "Done...", Toast.LENGTH_LONG).show();

                                        // This path stops four of the services; YesServise is not
                                        // among them.
                                        getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                        getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                        getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));

                                        SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        int day = cal.get(Calendar.DATE);
                                        editor.putString("incremented_day", "" + day);
                                        editor.apply();

                                        SharedPreferences settings123 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        String text2 = settings123.getString("frequency", "6");
                                        int TotalMinutes = Integer.parseInt(text2) * 60;
                                        SharedPreferences.Editor editorz = settings123.edit();
                                        editorz.putInt("totalminutes", TotalMinutes);
                                        editorz.apply();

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

                        replace.create().show();
                    }

                }
                break;
            case R.id.deactivate_arrogance:
                // With no objective there is nothing to deactivate, so only a toast is shown.
                if (arroganceObjective.equals(""))
                {
                    Toast.makeText(getActivity().getApplicationContext(),"No Active Objective Found",Toast.LENGTH_SHORT).show();
                } else
                {
                    AlertDialog.Builder deactivate = new AlertDialog.Builder(getActivity());
                    deactivate.setTitle("Arrogance");
                    deactivate.setIcon(R.drawable.arrogance);
                    deactivate.setMessage("Do you want to Deactivate this Objective")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clearing the objective and zeroing its flag makes update()
                                    // store empty strings for both activated_arrogance and
                                    // deactivated_arrogance, so onCreateView restores it as empty.
                                    arroganceObjective = "";
                                    arroganceDeactivated = 0;
                                    update();
                                    Button b=(Button)myView.findViewById(R.id.activate_arrogance);
                                    b.setText(R.string.btn_activate);
                                    // Stops all five services and starts none of them again.
                                    getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                    getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                    getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                    getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                    getActivity().stopService(new Intent(getActivity(), YesServise.class));

                                    SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    // deactivate_count is kept as a string like restart_count, and
                                    // the static field takes the new total; a stored "2" becomes
                                    // 3.
                                    String c = settingz.getString("deactivate_count", "0");
                                    deactivate_count = Integer.parseInt(c);
                                    deactivate_count++;
                                    SharedPreferences.Editor editorz = settingz.edit();
                                    editorz.putString("deactivate_count", "" + deactivate_count);
                                    editorz.apply();

                                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    SharedPreferences.Editor editor1 = settings.edit();
                                    // Removing incremented_day clears the day stamp that
                                    // activation wrote.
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
            case R.id.textView5:
                // Opens the information screen for this category.
                Intent i = new Intent(getActivity(), InfoArrogance.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }
    /**
     * Persists the objective state; every caller sets the fields first and calls this before
     * stopping services. It resets violation_value to 0 in the "PREFS_NAME" file, then writes to
     * MyPrefsFile the arrogance text and flags, the activate button's current label, and the other
     * three categories' deactivated_* strings and flags.
     */
    public void update()
    {
        SharedPreferences settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor1 = settings1.edit();
        editor1.putInt("violation_value", 0);
        editor1.apply();

        String button_state = activate.getText().toString();
        SharedPreferences settings = getActivity().getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("activated_arrogance", arroganceObjective);
        editor.putInt("active_objective_arrogance", arroganceActive);
        editor.putString("button_state", button_state);

        // activated_arrogance and deactivated_arrogance always receive the same string, so either
        // branch in onCreateView restores the same arrogance value.
        editor.putString("deactivated_arrogance", arroganceObjective);
        editor.putInt("deactive_objective_arrogance", arroganceDeactivated);

        // For the other categories only the deactivated strings and flags are written; their
        // activated_* keys and active flags are left as they were.
        editor.putString("deactivated_bitterness", bitternessObjective);
        editor.putString("deactivated_greed", greedObjective);
        editor.putString("deactivated_custom", customObjective);

        editor.putInt("deactive_objective_bitterness", bitternessDeactivated);
        editor.putInt("deactive_objective_greed", greedDeactivated);
        editor.putInt("deactive_objective_custom", customDeactivated);

        // A single apply() sends all these keys in one batch.
        editor.apply();
    }
}
