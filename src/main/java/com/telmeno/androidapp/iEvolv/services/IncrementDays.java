/*
 * Works out, when the service is created, how many days of the objective remain, using the day of
 * month stored at the start under "incremented_day" and the length stored under "days", and writes
 * the result as "left". If no start day is stored, it stops this service and four related ones. If
 * no days remain, it resets the violation counters, clears the active and deactive flags,
 * increments "complete_count", removes the start day, posts a completion notice and stops the same
 * services. All of this runs only in onCreate; start requests only return START_STICKY.
 */
package com.telmeno.androidapp.iEvolv.services;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.telmeno.androidapp.iEvolv.MainActivity;
import com.telmeno.androidapp.iEvolv.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class IncrementDays extends Service {

    public static final String PREFS_NAME = "MyPrefsFile";
    public boolean x;
    public int increment_day;
    Timer timer ;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int month,day;
        SharedPreferences settings1 = getSharedPreferences("PREFS_NAME", 0);
        // "0" is both the default and the marker for no objective; a non-numeric value throws
        // NumberFormatException.
        int StartedDate = Integer.parseInt(settings1.getString("incremented_day", "0"));
        System.out.println("Objective Started Date: "+StartedDate);
        Intent increment_day1,decrement_service,alarm_service,active_notification,yes_service;
        // Stopping every service, this one included, ends all countdowns and reminders.
        if(StartedDate==0)
        {
            decrement_service= new Intent(this, DecrementService.class);
            this.stopService(decrement_service);
            increment_day1= new Intent(this, IncrementDays.class);
            stopService(increment_day1);
            alarm_service= new Intent(this, MyAlarmService.class);
            stopService(alarm_service);
            active_notification= new Intent(this, ActiveNotification.class);
            stopService(active_notification);
            yes_service= new Intent(this, YesServise.class);
            stopService(yes_service);}
        else
            {
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            day = cal.get(Calendar.DAY_OF_MONTH);
            // StartedDate stays decremented for the calculations below
            if(day<(--StartedDate))
            {
                // A current day below the start day means the month has rolled over; adding the
                // previous month's length puts both days on one scale. Example: a stored start of
                // 30 becomes 29, and if today is the 2nd after a 31-day month, day becomes 33.
                // Lenient Calendar turns month -1 in January into December of the year before.
                month=cal.get(Calendar.MONTH);
                month=month-1;
                cal.set(Calendar.MONTH, month);
                int maxDays=cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                System.out.println("Maximum Days:  "+(maxDays));
                day=day+maxDays;
                }
                SharedPreferences settings = getSharedPreferences("PREFS_NAME", 0);
                // This reads through settings1; both handles point to the same "PREFS_NAME" file.
                int TotalDays=Integer.parseInt(settings1.getString("days", "7"));
                System.out.println("TotalDays for the Objective:   "+TotalDays);
                SharedPreferences.Editor editor = settings.edit();
                // Example: a stored start of 10 becomes 9; with today the 12th and 7 days, 9 + 7 -
                // 12 = 4, and adding 1 gives 5 days left. The string written next equals LEFT.
                int LEFT=(StartedDate+TotalDays)-day;
                LEFT++;
                editor.putString("left", (StartedDate+TotalDays)-day+1 + "");
                editor.apply();
                // Zero or fewer days left means the objective has run its full length.
                if(LEFT<1)
                {
                    System.out.println("Values are ZERO");
                    SharedPreferences.Editor editor11 = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit();
                    editor11.remove("violation_value");
                    editor11.remove("day2");
                    editor11.remove("day3");
                    editor11.remove("day4");
                    editor11.remove("day5");
                    editor11.remove("day6");
                    editor11.remove("day7");

                    // Overwrites the count written just above; "left" is also read by YesServise
                    // and written by DecrementService.
                    editor11.putString("left", "-5");

                    editor11.apply();


                    // The activation flags live in "MyPrefsFile", the file that ActiveNotification
                    // and MyAlarmService read, so zeroing them leaves those services with no
                    // active objective.
                    SharedPreferences.Editor editorz = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
                    editorz.putInt("deactive_objective_bitterness", 0);
                    editorz.putInt("deactive_objective_arrogance", 0);
                    editorz.putInt("deactive_objective_greed", 0);
                    editorz.putInt("deactive_objective_custom", 0);

                    editorz.putInt("active_objective_bitterness", 0);
                    editorz.putInt("active_objective_arrogance", 0);
                    editorz.putInt("active_objective_greed", 0);
                    editorz.putInt("active_objective_custom", 0);

                    editorz.apply();
                    SharedPreferences settings3 = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
                    int comp = settings3.getInt("complete_count", 0);
                    comp = comp + 1;
                    SharedPreferences.Editor editorzz = settings3.edit();
                    editorzz.putInt("complete_count", comp);
                    editorzz.apply();

                    SharedPreferences.Editor editor119 = getSharedPreferences("PREFS_NAME",Context.MODE_PRIVATE).edit();
                    // Once the start day is removed, the next creation of this service reads "0"
                    // and takes the stop-all path.
                    editor119.remove("incremented_day");
                    editor119.apply();

                    NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());


                    Intent yesIntent = new Intent(this, MainActivity.class);

                    // Unlike the reminder's Yes action, this one opens MainActivity instead of
                    // sending a broadcast.
                    PendingIntent pendingIntentYes = PendingIntent.getActivity(getApplicationContext(), 1, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    b.addAction(R.drawable.tick, "Yes", pendingIntentYes);

                    b.setContentTitle("telmeNo");
                    b.setContentText("You have completed your objective");

                    b.setSmallIcon(R.mipmap.specific);
                    b.setVibrate(new long[]{0L, 500});

                    // The notice uses id 100, the same id as the reminders, so it replaces any
                    // reminder still shown.
                    NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Note that we use the same ID for the second notification
                    // in order to replace the first notification
                    mgr.notify(100, b.build());

                    // Objective is completed, so removing all other services
                    decrement_service= new Intent(this, DecrementService.class);
                    this.stopService(decrement_service);
                    increment_day1= new Intent(this, IncrementDays.class);
                    stopService(increment_day1);

                    alarm_service= new Intent(this, MyAlarmService.class);
                    stopService(alarm_service);
                    active_notification= new Intent(this, ActiveNotification.class);
                    stopService(active_notification);
                    yes_service= new Intent(this, YesServise.class);
                    stopService(yes_service);
                }


                 }}


    /**
     * Scans the running services for a class name match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
