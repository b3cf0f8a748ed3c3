/*
 * Records the answer to a reminder's Yes and No actions. For "yes", it finds the current day of
 * the objective from the stored "days" and "left" values and adds one to that day's violation
 * counter in the file named "PREFS_NAME". It also adds one to an overall count in "VIOLATION_STAT"
 * for every "yes". "No" only shows a toast, and other actions are ignored.
 */
package com.telmeno.androidapp.iEvolv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

public class YesServise extends BroadcastReceiver {
    public static final String PREFS_NAME = "MyPrefsFile";


    @Override
    public void onReceive(Context context, Intent intent)  {
        String action = intent.getAction();

        if ("yes".equals(action)) {
            Toast.makeText(context,"YES CALLED",Toast.LENGTH_SHORT).show();
            SharedPreferences settings = context.getSharedPreferences("PREFS_NAME", 0);
            // A missing "left" or "days" defaults to "7", which gives day 1; non-numeric values
            // throw NumberFormatException.
            String leftt = settings.getString("left", "7");
            int TotalDays=Integer.parseInt(settings.getString("days", "7"));
            // Example: days 7 and left 5 give 7 + 1 - 5 = 3. After completion, "left" is "-5",
            // which gives day 13 and matches no branch.
            int currentDay=TotalDays+1-Integer.parseInt(leftt);
            // A day-one violation is counted under "violation_value", and the day2 to day7
            // counters are removed so they start again from 0.
            if(currentDay==1)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("violation_value", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("violation_value", violation);
                editor.remove("day2");
                editor.remove("day3");
                editor.remove("day4");
                editor.remove("day5");
                editor.remove("day6");
                editor.remove("day7");
                editor.apply();
            }

            else if(currentDay==2)
            {
                // Days 2 to 7 each keep their own counter, with a missing one reading as 0; any
                // day outside 1 to 7 updates no per-day counter.
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day2", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day2", violation);
                editor.apply();
            }
            else if(currentDay==3)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day3", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day3", violation);
                editor.apply();
            }
            else if(currentDay==4)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day4", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day4", violation);
                editor.apply();
            }
            else if(currentDay==5)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day5", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day5", violation);
                editor.apply();
            }

            else if(currentDay==6)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day6", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day6", violation);
                editor.apply();
            }

            else if(currentDay==7)
            {
                SharedPreferences settings1 = context.getSharedPreferences("PREFS_NAME", 0);
                int violation = settings1.getInt("day7", 0);
                violation = violation + 1;
                SharedPreferences.Editor editor = settings1.edit();
                editor.putInt("day7", violation);
                editor.apply();
            }

            // Counted for every "yes", whatever the day, in a separate preferences file.
            SharedPreferences settings2 = context.getSharedPreferences("VIOLATION_STAT", 0);
            int violation_stat = settings2.getInt("violation_stat", 0);
            violation_stat = violation_stat + 1;
            SharedPreferences.Editor editor2 = settings2.edit();
            editor2.putInt("violation_stat", violation_stat);
            // apply() writes to disk in the background, while the new value is visible at once to
            // readers in this process.
            editor2.apply();
        }

        else if ("No".equals(action)) {
            // Nothing is stored for a "No".
            Toast.makeText(context,"No CALLED",Toast.LENGTH_SHORT).show();
        }
    }


}
