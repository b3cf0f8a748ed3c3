/*
 * Settings screen for notifications. It shows the saved notification toggle, custom notification
 * text, number of days and notification frequency, and writes them back when the save button is
 * pressed. onCreateView first resolves the four objective strings from the preference file named
 * by PREFS_NAME. onViewCreated wires the widgets and fills them from a second preference file
 * whose name is the literal "PREFS_NAME", and onClick validates and stores the inputs there. On
 * save, the objective strings decide whether the IncrementDays and ActiveNotification services are
 * restarted, and switching the toggle off stops ActiveNotification and clears the notifications.
 */
package com.telmeno.androidapp.iEvolv;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.telmeno.androidapp.iEvolv.services.ActiveNotification;
import com.telmeno.androidapp.iEvolv.services.IncrementDays;
import com.telmeno.androidapp.iEvolv.services.MyAlarmService;

public class SeventhFragment extends Fragment  implements View.OnClickListener{

    View myView;
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String DAYS_FILE = "Days";
    /**
     * Static, so every instance shares it; onViewCreated fills it from the saved "days" value,
     * while onClick declares a local of the same name and leaves this field unchanged.
     */
    static  String days;
    public String frequency;
    public EditText number_of_days;
    public EditText notification_frequency;
    public EditText custom_notification;
    public Switch notifications_toggle;
    public boolean checked;
    public boolean ischecked;
    public SharedPreferences settings;
    public int check;
    public Button save_button;
    /**
     * These four start from vari's values, and onCreateView may replace each one before any click
     * can read it.
     */
    String bitternessObjectives = vari.bitterness_objectives;
    String arroganceObjectives = vari.arrogance_objectives;
    String greedObjectives = vari.greed_objectives;
    String customObjectives = vari.custom_objectives;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        myView = inflater.inflate(R.layout.seventh_layout, container, false);
        // Mode 0 is private mode; this file holds only the objective flags and strings, apart from
        // the notification settings file used in onViewCreated and onClick.
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // A missing flag reads as 0.
        int active_objective = settings.getInt("active_objective_bitterness", 0);
        if (active_objective == 1){
            bitternessObjectives = settings.getString("activated_bitterness", "");
        }

        int deactive_objective = settings.getInt("deactive_objective_bitterness", 0);

        // The deactivated check runs second, so it wins: with the active flag at 1 and the
        // deactive flag unset (read as 0), the field ends as "deactivated_bitterness", not
        // "activated_bitterness". The three blocks below follow the same order.
        if (deactive_objective == 0){
            bitternessObjectives = settings.getString("deactivated_bitterness", "");
        }

        int active_arrogance = settings.getInt("active_objective_arrogance", 0);

        if (active_arrogance == 1){
            arroganceObjectives = settings.getString("activated_arrogance", "");
        }

        int deactive_arrogance = settings.getInt("deactive_objective_arrogance", 0);

        if (deactive_arrogance == 0){
            arroganceObjectives = settings.getString("deactivated_arrogance", "");
        }


        int active_greed = settings.getInt("active_objective_greed", 0);

        if (active_greed == 1){
            greedObjectives = settings.getString("activated_greed", "");
        }

        int deactive_greed = settings.getInt("deactive_objective_greed", 0);

        if (deactive_greed == 0){
            greedObjectives = settings.getString("deactivated_greed", "");
        }

        int active_custom = settings.getInt("active_objective_custom", 0);

        if (active_custom == 1){
            customObjectives = settings.getString("activated_custom", "");
        }

        int deactive_custom = settings.getInt("deactive_objective_custom", 0);

        if (deactive_custom == 0){
            customObjectives = settings.getString("deactivated_custom", "");
        }

        return myView;

    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        Typeface font = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/custom.ttf");
        number_of_days = (EditText) view.findViewById(R.id.et_Days);
        // The field is read here before it has been filled; the saved "days" value near the end of
        // this method replaces it.
        days = number_of_days.getText().toString();
        number_of_days.setOnClickListener(this);
        number_of_days.setTypeface(font, Typeface.NORMAL);

        notification_frequency = (EditText) view.findViewById(R.id.et_notification_frequency);
        frequency = notification_frequency.getText().toString();
        notification_frequency.setOnClickListener(this);
        notification_frequency.setTypeface(font, Typeface.NORMAL);

        save_button = (Button) view.findViewById(R.id.save_button);
        save_button.setOnClickListener(this);
        save_button.setTypeface(font, Typeface.NORMAL);

        custom_notification = (EditText) view.findViewById(R.id.et_custom_notification);
        custom_notification.setTypeface(font, Typeface.NORMAL);

        notifications_toggle = (Switch) view.findViewById(R.id.toggle_notifications);

        notifications_toggle.setTypeface(font, Typeface.NORMAL);

        // Switching on only records true; switching off also cancels the notifications this app
        // has posted and stops ActiveNotification, then records false.
        notifications_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                            //Save that its Checked
                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("toggle_status", isChecked);
                            editor.apply();
                }
                    else{
                            //Notification manager to cancel all notifications
                            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();
                            SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
                            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putBoolean("toggle_status", isChecked);
                            editor.apply();

                        }

            }
                });

       //STUFF FOR ACCESSING NOTIFICATION SHARED PREFERENCES
        //Access Shared Preferences
        SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
        // A missing key shows the switch on. The listener is already attached, so if the stored
        // value differs from the switch's current state the listener runs, and for false it
        // cancels the notifications and stops the service again.
        notifications_toggle.setChecked(settings.getBoolean("toggle_status", true));

        //access custom text from shared preferences
        String text2 = settings.getString("custom_notification_text", "");
        custom_notification.setText(text2);

        //access days
        days = settings.getString("days", "");
        number_of_days.setText(days);

        //access frequency
        String saved_frequency = settings.getString("frequency", "");
        notification_frequency.setText(saved_frequency);

        //Check if service is running
        boolean isServiceRunning;
        // The result is only written to the log; nothing else in this class depends on it.
        isServiceRunning = isMyServiceRunning(MyAlarmService.class);
        String status = Boolean.toString(isServiceRunning);
        Log.d("Service_status", status);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();



    }

    @Override
    public void onStop() {
        super.onStop();


    }


        @Override
        public void onClick(View v) {
            // Only the save button is handled; the days and frequency fields also send clicks
            // here, but they match no case and do nothing.
            switch (v.getId())
            {
                case R.id.save_button:

                    //access days
                    SharedPreferences settings = getActivity().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);

                    //Accesses the Preferences to Save the data into it
                    SharedPreferences.Editor editor = settings.edit();

                    //Access everything from the custom notification
                    System.out.println("Custom Notification Text: " + custom_notification.getText().toString());

                    //Save the Text From Notification in Preferences
                    editor.putString("custom_notification_text", custom_notification.getText().toString());
                    // The custom text, and the frequency just below, are stored before the days
                    // check, so they are saved even when the days value is rejected.
                    editor.apply();

                    //update frequency string and save
                    //updates the copy of whats on the screen frequency_string with what has been typed
                    frequency = notification_frequency.getText().toString();
                    //if there is no entry it saves 6 as default
                    if(frequency.equals("")) {
                        frequency = "6";
                    }
                    // A fresh editor; this same editor is reused for the days value further down.
                    editor = settings.edit();
                    editor.putString("frequency", frequency);
                    editor.apply();


                    //Number of Days Error Handling
                    String days = number_of_days.getText().toString();

                    // Empty input becomes 0, so it gets the "Minimum 1" error below instead of
                    // going through parsing.
                    if (days.length() == 0){
                        check = 0;
                    }else {
                        try {
                            check = Integer.valueOf(days);
                        } catch (NumberFormatException e) {
                            // The field takes digits only, so this is a number beyond int range,
                            // which fails the "Maximum 7" check.
                            check = Integer.MAX_VALUE;
                        }
                    }

                    // Worked cases: "0" or an empty field gives "Minimum 1"; "9" gives "Maximum 7"
                    // and nothing is stored; "3" passes, is stored under "days" and shows the
                    // toast. The raw text is what gets stored, so "03" is saved as "03".
                    if(check == 0){
                        number_of_days.setError("Minimum 1");
                    }else if (Integer.toString(check).equals("")) {
                        number_of_days.setError("Required Field");
                    }
                    else if (check > 7) {
                        number_of_days.setError("Maximum 7");
                    }
                    else{
                        //Save Days in Shared Preferences
                        editor.putString("days", days);
                        editor.apply();

                        Toast toast= Toast.makeText(getActivity().getApplicationContext(),
                                "Your Settings Have been Saved", Toast.LENGTH_SHORT);
                        toast.show();}

                    // The services are restarted whenever at least one objective string is
                    // non-empty, whatever the result of the days check. Stopping before starting
                    // means a running instance is stopped before the new start request is sent.
                    if(bitternessObjectives.equals("") && arroganceObjectives.equals("") && greedObjectives.equals("") && customObjectives.equals("")){}else{
                    getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
                    getActivity().startService(new Intent(getActivity(), IncrementDays.class));
                    getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
                    getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
            }
                    break;
            }
        }

    // Custom method to determine whether a service is running
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }




        }
