/*
 * Lets the user enter a custom objective with a thought and an alternate text, then activate,
 * restart or deactivate it, keeping the result in shared preferences next to three other
 * objectives. onCreateView loads the text of all four objectives into fields, onViewCreated binds
 * the inputs and restores drafts that onPause saves. onClick validates input, asks for
 * confirmation where an objective already exists, changes the fields, persists them through
 * update(), and stops and restarts background services. Objective state goes to "MyPrefsFile",
 * while dates, counters and timings go to a file literally named "PREFS_NAME". onViewCreated must
 * run first, since the other methods read its views.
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
import android.widget.Toast;

import com.telmeno.androidapp.iEvolv.services.ActiveNotification;
import com.telmeno.androidapp.iEvolv.services.DecrementService;
import com.telmeno.androidapp.iEvolv.services.IncrementDays;
import com.telmeno.androidapp.iEvolv.services.MyAlarmService;
import com.telmeno.androidapp.iEvolv.services.YesServise;

import java.util.Calendar;
import java.util.Date;

public class FourthFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout, kept so onClick can find the activate button again after the view exists.
     */
    View myView;
    /**
     * Used by onCreateView, onViewCreated and onPause; update() opens the same file by its literal
     * name.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    /**
     * Working copies of each objective's text, seeded from vari and overwritten from preferences
     * in onCreateView. In onClick a non-empty bitterness, arrogance or greed text counts as
     * another active objective.
     */
    String bitternessObjective = vari.bitterness_objectives;
    String arroganceObjective = vari.arrogance_objectives;
    String greedObjective = vari.greed_objectives;
    String customObjective = vari.custom_objectives;
    /**
     * Activation flags; only customActive is changed and saved in this class, and each activation
     * sets it to 1.
     */
    int bitternessActive = vari.bitterness_objective_active;
    int arroganceActive = vari.arrogance_objective_active;
    int greedActive = vari.greed_objective_active;
    int customActive = vari.custom_objective_active;

    /**
     * update() stores these under the deactive_objective_* keys. Replacing or deactivating an
     * objective resets the matching flag to 0.
     */
    int bitternessDeactivated = vari.bitterness_objective_deactivated;
    int arroganceDeactivated = vari.arrogance_objective_deactivated;
    int greedDeactivated = vari.greed_objective_deactivated;
    int customDeactivated = vari.custom_objective_deactivated;

    /**
     * Bound in onViewCreated; onPause, onClick and update() dereference them, so none of those may
     * run before it.
     */
    public EditText custom_objective, custom_thought, custom_alternate;
    public Button activate, deactivate;

    /**
     * Static counters; each increment first rereads the stored string, so the running count lives
     * in preferences and carries across fragment instances.
     */
    static int restart_count = 0;
    static int deactivate_count = 0;

    /**
     * Inflates the layout and sets each objective field from stored state; widgets are bound later
     * in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fourth_layout, container, false);
        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);

        // Only a stored flag of 1 loads the activated text, so a fresh install skips this branch.
        int active_objective = settings.getInt("active_objective_custom", 0);
        if (active_objective == 1) {
            customObjective = settings.getString("activated_custom", "");
        }
        // This check runs after the active one, so when both match, the deactivated text wins. A
        // missing key also reads as 0. update() writes customDeactivated here, and that flag is
        // only ever set to 0, so this branch takes effect once state has been saved.
        int deactive_objective = settings.getInt("deactive_objective_custom", 0);
        if (deactive_objective == 0) {
            customObjective = settings.getString("deactivated_custom", "");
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
        active_objective = settings.getInt("active_objective_greed", 0);
        if (active_objective == 1) {
            greedObjective = settings.getString("activated_greed", "");
        }
        deactive_objective = settings.getInt("deactive_objective_greed", 0);
        if (deactive_objective == 0) {
            greedObjective = settings.getString("deactivated_greed", "");
        }
        return myView;

    }

    /**
     * Binds the three inputs and two buttons, gives each the same font and this fragment as click
     * listener, then refills the inputs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The font is loaded from assets every time the view is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/custom.ttf");

        // The edit fields also route clicks here; onClick drops their ids through its default
        // case.
        custom_objective = (EditText) view.findViewById(R.id.et_objective_custom);
        custom_objective.setOnClickListener(this);
        custom_objective.setTypeface(tf, Typeface.NORMAL);

        custom_thought = (EditText) view.findViewById(R.id.et_thought_custom);
        custom_thought.setOnClickListener(this);
        custom_thought.setTypeface(tf, Typeface.NORMAL);

        custom_alternate = (EditText) view.findViewById(R.id.et_alternate_custom);
        custom_alternate.setOnClickListener(this);
        custom_alternate.setTypeface(tf, Typeface.NORMAL);

        activate = (Button) view.findViewById(R.id.activate_custom);
        activate.setOnClickListener(this);
        activate.setTypeface(tf, Typeface.NORMAL);

        deactivate = (Button) view.findViewById(R.id.deactivate_custom);
        deactivate.setOnClickListener(this);
        deactivate.setTypeface(tf, Typeface.NORMAL);

        // Restores the drafts onPause saved; a missing key gives an empty field.
        SharedPreferences Settings2 = getActivity().getSharedPreferences(PREFS_NAME, 0);
        String custom_objective_text = Settings2.getString("custom_objective", "");
        String custom_thought_text = Settings2.getString("custom_thought", "");
        String custom_alternate_text = Settings2.getString("custom_alternate", "");

        custom_objective.setText(custom_objective_text);
        custom_thought.setText(custom_thought_text);
        custom_alternate.setText(custom_alternate_text);
    }

    /**
     * Saves the three drafts on every pause, whether or not an objective was activated, so
     * onViewCreated can restore them.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences Settings1 = getActivity().getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = Settings1.edit();

        String objective = custom_objective.getText().toString();
        String thought = custom_thought.getText().toString();
        String alternate = custom_alternate.getText().toString();

        editor.putString("custom_objective", objective);
        editor.putString("custom_thought", thought);
        editor.putString("custom_alternate", alternate);
        editor.apply();
    }

    /**
     * Activate first checks whether any of the other three objectives has text, then validates and
     * activates, restarts or replaces; deactivate clears the custom objective after confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activate_custom:
                //if there is no other objectives activated
                if (bitternessObjective.equals("") && arroganceObjective.equals("") && greedObjective.equals("")) {
                    // An empty objective field is flagged only when all three inputs are empty; an
                    // empty thought or alternate is flagged on its own and stops activation.
                    if (custom_objective.getText().toString().equals("") && custom_thought.getText().toString().equals("") && custom_alternate.getText().toString().equals("")) {
                        custom_objective.setError("Required Field");
                        custom_thought.setError("Required Field");
                        custom_alternate.setError("Required Field");
                    } else if (custom_thought.getText().toString().equals("")) {
                        custom_thought.setError("Required Field");
                    } else if (custom_alternate.getText().toString().equals("")) {
                        custom_alternate.setError("Required Field");
                    } else if (customObjective.equals("")) {
                        String thought = custom_thought.getText().toString();
                        // The thought field, not the objective field, becomes the stored objective
                        // text.
                        customObjective = thought;
                        customActive = 1;

                        // update() runs before the label changes below, so button_state saves the
                        // old label.
                        update();
                        Toast.makeText(getActivity().getApplicationContext(), "Your Objective is Activated", Toast.LENGTH_SHORT).show();
                        // All five services are stopped before the new start day and timing are
                        // written, and two of them are started again afterwards.
                        getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                        getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                        getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                        getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                        getActivity().stopService(new Intent(getActivity(), YesServise.class));

                        // Only the day of the month is kept, as a string: activating on the 15th
                        // stores "15".
                        SharedPreferences Settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                        SharedPreferences.Editor editor = Settings1.edit();
                        Date date = new Date();
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        editor.putString("incremented_day", "" + day);
                        editor.apply();

                        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                        // The frequency is stored as a string in hours with default "6"; 6 * 60
                        // gives 360 total minutes. A non-numeric value makes Integer.parseInt
                        // throw NumberFormatException.
                        String text2 = sharedPreferences1.getString("frequency", "6");
                        int TotalMinutes = Integer.parseInt(text2) * 60;

                        SharedPreferences.Editor editorz = sharedPreferences1.edit();
                        editorz.putInt("totalminutes", TotalMinutes);
                        editorz.apply();

                        // Started only after both edits are applied, so the new values are already
                        // in the in-memory preferences.
                        getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                        getActivity().startService(new Intent(getActivity(), ActiveNotification.class));

                        // This is the activate button; its label now offers reactivation.
                        Button reactivate = (Button) myView.findViewById(R.id.activate_custom);
                        reactivate.setText(R.string.re_activate);


                    } else {
                        // Restarting repeats the steps of a fresh activation and also increments
                        // restart_count.
                        AlertDialog.Builder restart = new AlertDialog.Builder(getActivity());
                        restart.setTitle("Custom Objectives");
                        restart.setIcon(R.drawable.stairs);
                        // On Yes the current thought text replaces the stored objective, even if
                        // it was edited since activation.
                        restart.setMessage("Do you want to restart this Objective").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                customObjective = custom_thought.getText().toString();
                                customActive = 1;
                                update();
                                Toast.makeText(getActivity().getApplicationContext(), "Objective Restarted", Toast.LENGTH_SHORT).show();
                                getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                getActivity().stopService(new Intent(getActivity(), YesServise.class));

                                SharedPreferences Settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                SharedPreferences.Editor editor = Settings1.edit();
                                Date date = new Date();
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                editor.putString("incremented_day", "" + day);
                                editor.apply();

                                SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                String text2 = sharedPreferences1.getString("frequency", "6");
                                int TotalMinutes = Integer.parseInt(text2) * 60;

                                SharedPreferences.Editor editorz = sharedPreferences1.edit();
                                editorz.putInt("totalminutes", TotalMinutes);
                                editorz.apply();

                                SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                // The count is kept as a string: stored "2" becomes 3 and is
                                // written back as "3"; a missing key starts from "0".
                                restart_count = Integer.parseInt(settingz.getString("restart_count", "0"));
                                restart_count = restart_count + 1;
                                SharedPreferences.Editor editorzz = settingz.edit();
                                editorzz.putString("restart_count", "" + restart_count);
                                editorzz.apply();

                                getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                            }
                        });
                        // No only shows a toast; nothing is saved and no service changes.
                        restart.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });
                        restart.create().show();
                    }
                }

                //if another objective is already activated (ask whether to replace it)
                else {
                    // Same input rules as the first branch before the replace dialog opens.
                    if (custom_objective.getText().toString().equals("") && custom_thought.getText().toString().equals("") && custom_alternate.getText().toString().equals("")) {
                        custom_objective.setError("Required Field");
                        custom_thought.setError("Required Field");
                        custom_alternate.setError("Required Field");
                    } else if (custom_thought.getText().toString().equals("")) {
                        custom_thought.setError("Required Field");
                    } else if (custom_alternate.getText().toString().equals("")) {
                        custom_alternate.setError("Required Field");
                    } else {
                        AlertDialog.Builder replace = new AlertDialog.Builder(getActivity());
                        replace.setTitle("Custom Objectives");
                        replace.setIcon(R.drawable.stairs);
                        replace.setMessage("Do you want to start another objective. Your previous Objective will be deactivated")
                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // The three named objectives and their flags are
                                        // cleared so update() stores them as empty text and 0.
                                        // That satisfies the "no other objective" test on the next
                                        // click.
                                        customObjective = custom_thought.getText().toString();
                                        customActive = 1;

                                        bitternessObjective = "";
                                        bitternessDeactivated = 0;
                                        arroganceObjective = "";
                                        arroganceDeactivated = 0;

                                        greedObjective = "";
                                        greedDeactivated = 0;

                                        update();

                                        Button reactivate = (Button) myView.findViewById(R.id.activate_custom);
                                        reactivate.setText(R.string.re_activate);
                                        Toast.makeText(getActivity().getApplicationContext(), "Done...", Toast.LENGTH_LONG).show();
                                        // Four services are stopped on this path; YesServise is
                                        // not among them.
                                        getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                        getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                        getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));

                                        SharedPreferences Settings1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        SharedPreferences.Editor editor = Settings1.edit();
                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        int day = cal.get(Calendar.DAY_OF_MONTH);
                                        editor.putString("incremented_day", "" + day);
                                        editor.apply();

                                        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                        String text2 = sharedPreferences1.getString("frequency", "6");
                                        int TotalMinutes = Integer.parseInt(text2) * 60;

                                        SharedPreferences.Editor editorz = sharedPreferences1.edit();
                                        editorz.putInt("totalminutes", TotalMinutes);
                                        editorz.apply();
                                        getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                                        getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
                                    }
                                });
                        replace.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                            }
                        });
                        replace.create().show();
                    }
                }
                break;
            case R.id.deactivate_custom:
                // Tests the in-memory customObjective, filled in onCreateView or by an activation
                // during this view's life.
                if (customObjective.equals("")) {
                    // Not Active
                    Toast.makeText(getActivity().getApplicationContext(), "No Active Objective Found", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder deactivate = new AlertDialog.Builder(getActivity());
                    deactivate.setTitle("Custom Objectives");
                    deactivate.setIcon(R.drawable.stairs);
                    deactivate.setMessage("Do you want to Deactivate this Objective")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // An empty objective and a flag of 0 make update() store
                                    // empty custom text and a deactivation flag of 0. onCreateView
                                    // then restores an empty objective.
                                    customObjective = "";
                                    customDeactivated = 0;
                                    // customActive keeps its value, but activated_custom is also
                                    // saved empty, so a flag of 1 still loads empty text.
                                    update();
                                    // The label is reset after update(), so the saved button_state
                                    // is still the previous label.
                                    activate.setText(R.string.btn_activate);
                                    getActivity().stopService(new Intent(getActivity(), MyAlarmService.class));
                                    getActivity().stopService(new Intent(getActivity(), DecrementService.class));
                                    getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                                    getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                                    getActivity().stopService(new Intent(getActivity(), YesServise.class));

                                    SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    // Counted like restarts: read as a string, incremented,
                                    // written back as a string.
                                    deactivate_count = Integer.parseInt(settingz.getString("deactivate_count", "0"));
                                    deactivate_count = deactivate_count + 1;
                                    SharedPreferences.Editor editorz = settingz.edit();
                                    editorz.putString("deactivate_count", "" + deactivate_count);
                                    editorz.apply();

                                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    // With the key removed, no start day stays stored while no
                                    // objective is active.
                                    editor.remove("incremented_day");
                                    editor.apply();
                                    Toast.makeText(getActivity().getApplicationContext(), "Objective Deactivated", Toast.LENGTH_SHORT).show();
                                }
                            });
                    deactivate.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Toast.makeText(getActivity().getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                        }
                    });
                    deactivate.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Persists the custom objective and the other objectives' deactivated state. violation_value
     * is reset to 0 in the file named "PREFS_NAME"; everything else goes to "MyPrefsFile".
     */
    public void update() {
        SharedPreferences Settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor1 = Settings.edit();
        editor1.putInt("violation_value", 0);
        editor1.apply();
        // Saves the activate button's text as it is at call time; callers change the label, if at
        // all, only after update() returns.
        String button_state = activate.getText().toString();
        SharedPreferences Settings1 = getActivity().getSharedPreferences("MyPrefsFile", 0);
        SharedPreferences.Editor editor2 = Settings1.edit();

        // The same customObjective is written as both activated and deactivated text, so whichever
        // flag onCreateView acts on, it reads the same string.
        editor2.putString("activated_custom", customObjective);
        editor2.putInt("active_objective_custom", customActive);

        editor2.putString("button_state", button_state);

        editor2.putString("deactivated_custom", customObjective);
        editor2.putInt("deactive_objective_custom", customDeactivated);

        // Only the text and deactivation flag of the other three objectives are written; their
        // active flags stay as stored.
        editor2.putString("deactivated_bitterness", bitternessObjective);
        editor2.putString("deactivated_arrogance", arroganceObjective);
        editor2.putString("deactivated_greed", greedObjective);

        editor2.putInt("deactive_objective_bitterness", bitternessDeactivated);
        editor2.putInt("deactive_objective_arrogance", arroganceDeactivated);
        editor2.putInt("deactive_objective_greed", greedDeactivated);
        editor2.apply();
    }
}
