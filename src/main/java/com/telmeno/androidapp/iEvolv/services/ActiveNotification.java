/*
 * Runs a minute-by-minute countdown that posts a reminder asking whether an objective was
 * violated. Once per service instance, onCreate reads which objectives are active from
 * "MyPrefsFile", and reads the reminder switch and the frequency in hours from the file named
 * "PREFS_NAME". It then starts a Timer that ticks at once and then every minute. Each tick saves
 * the remaining minutes under "totalminutes". On the first tick, and whenever the count reaches 1,
 * a notification with Yes and No broadcast actions is posted, and reaching 1 also resets the count
 * to the full period.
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
import android.util.Log;

import com.telmeno.androidapp.iEvolv.R;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveNotification extends Service {

    /**
     * Minutes until the next reminder; after onCreate only the timer tick changes it.
     */
    int RemainingMinutes;
    public Timer time;
    public static final String PREFS_NAME = "MyPrefsFile";
    public int notification_count,saved_notification_count;
    public String bitterness_alarm="";
    public String arrogance_alarm="";
    public String greed_alarm="";
    public String custom_alarm="";
    public String status;
    /**
     * True until the first tick ends, so a reminder is posted as soon as the service is created.
     */
    public Boolean first=true;
    public int freq;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        // START_STICKY makes the system recreate a killed service, which reruns onCreate and
        // resumes from the saved "totalminutes".
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        System.out.println("ActiveNotification Generated");
        super.onCreate();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // A missing key reads as 0, an inactive objective.
        int active_objective = settings.getInt("active_objective_bitterness", 0);
        // Below, only whether each activated string is empty matters: any non-empty one allows the
        // reminder.
        if (active_objective == 1) {
            String activated = settings.getString("activated_bitterness", "");
            System.out.println("Activated String:  " + activated);
            bitterness_alarm = activated;
            Log.d("Active-notification", bitterness_alarm);
        }
        active_objective = settings.getInt("active_objective_arrogance", 0);
        if (active_objective == 1) {
            arrogance_alarm = settings.getString("activated_arrogance", "");
            Log.d("Active-notification", arrogance_alarm);
        }
        active_objective = settings.getInt("active_objective_greed", 0);
        if (active_objective == 1) {
            greed_alarm = settings.getString("activated_greed", "");
            Log.d("Active-notification", greed_alarm);
        }
        active_objective = settings.getInt("active_objective_custom", 0);
        if (active_objective == 1) {
            custom_alarm = settings.getString("activated_custom", "");
            Log.d("Active-notification", custom_alarm);

        }

        // The switch and the frequency come from the file literally named "PREFS_NAME", a
        // different file from the "MyPrefsFile" that PREFS_NAME holds; a missing switch counts as
        // on.
        SharedPreferences settings1 = getSharedPreferences("PREFS_NAME", 0);
        boolean toggle_status = settings1.getBoolean("toggle_status", true);

        status = Boolean.toString(toggle_status);
        //Notification Frequency
        String frequency = settings1.getString("frequency", "");
        if (frequency.equals("")) {
            freq = 6;
        } else {
            // A non-numeric frequency throws NumberFormatException here, and the service fails to
            // start.
            freq = Integer.parseInt(frequency);
            System.out.println("Frequency For Noti Is : "+freq);
        }

        SharedPreferences settings123 = getApplicationContext().getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
        // A saved countdown takes precedence; with none saved and a frequency of 6, the count
        // starts at 360.
        RemainingMinutes=settings123.getInt("totalminutes",freq*60);
        time=new Timer();
        // With delay 0 and a period of 60000 ms, the first tick runs immediately on the timer's
        // own thread and then once a minute; scheduleAtFixedRate runs late ticks in quick
        // succession to keep the rate.
        time.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run()  {

                System.out.println("CAME HEREE AGAIN");

                // The decrement comes before the check, so a count of 360 is stored as 359 on the
                // first tick.
                RemainingMinutes=RemainingMinutes-1;

                SharedPreferences  settings1234 = getSharedPreferences("PREFS_NAME", 0);
                SharedPreferences.Editor editor21 = settings1234.edit();
                editor21.putInt("totalminutes", RemainingMinutes);
                // Saved on every tick so that a recreated service continues the current period
                // instead of starting a new one.
                editor21.apply();


                // Example: starting at 360, tick one posts at 359 because first is true; the count
                // then falls to 1, which posts again and resets to 360, so later posts are 359
                // ticks apart.
                if(RemainingMinutes<=1 || first)
                {

                    System.out.println("Remaining Minute: "+RemainingMinutes);
                    SharedPreferences settings3 = getSharedPreferences("MyPrefsFile", 0);
                    // This local shadows the field; the counter in "MyPrefsFile" grows on every
                    // qualifying tick, even when nothing is posted.
                    int notification_count = settings3.getInt("notification_count", 0);

                    notification_count++;

                    SharedPreferences.Editor editor22 = settings3.edit();
                    editor22.putInt("notification_count", notification_count);
                    editor22.apply();
                    SharedPreferences settings = getSharedPreferences("PREFS_NAME", 0);
                    String text2 = settings.getString("custom_notification_text", "");

                    Intent intent1 = new Intent();


                    // Posting needs the switch on and at least one active objective with a
                    // non-empty activated string.
                    if (status.equals("true") && (bitterness_alarm.length() != 0 || arrogance_alarm.length() != 0 || greed_alarm.length() != 0 || custom_alarm.length() != 0)) {
                        NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext());


                        // The "yes" and "No" actions are implicit broadcasts matched by action, as
                        // YesServise.onReceive matches them.
                        Intent yesIntent = new Intent();
                        yesIntent.setAction("yes");
                        // Both PendingIntents use request code 1, but their actions differ, so
                        // Android keeps them separate; FLAG_UPDATE_CURRENT refreshes an existing
                        // match.
                        PendingIntent pendingIntentYes = PendingIntent.getBroadcast(getApplicationContext(), 1, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        b.addAction(R.drawable.tick, "Yes", pendingIntentYes);

                        Intent noIntent = new Intent();
                        noIntent.setAction("No");
                        PendingIntent pendingIntentNo = PendingIntent.getBroadcast(getApplicationContext(), 1, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        b.addAction(R.drawable.cancel, "No", pendingIntentNo);
                        b.setContentTitle("telmeNo");
                        if(text2.equals(""))
                        {
                            b.setContentText("Did you violate your Objective?");
                        }
                        else
                            b.setContentText(text2);

                        b.setSmallIcon(R.mipmap.specific);
                        b.setVibrate(new long[]{0L, 500});
                        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                                intent1, 0);
                        b.setContentIntent(pendingIntent);
                        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                        // Note that we use the same ID for the second notification
                        // in order to replace the first notification
                        mgr.notify(100, b.build());

                    }


                // The reset reads the frequency as it is stored now, defaulting to "6", so a
                // frequency changed since onCreate applies from the next period.
                if (RemainingMinutes<=1)
                {
                    SharedPreferences settings123 = getSharedPreferences("PREFS_NAME", 0);
                    String text21 = settings123.getString("frequency", "6");
                    // Empty means 6, as in onCreate.
                    int TotalMinutes=(text21.equals("") ? 6 : Integer.parseInt(text21))*60;
                    RemainingMinutes=TotalMinutes;

                    SharedPreferences.Editor editorz = settings123.edit();
                    editorz.putInt("totalminutes", TotalMinutes);
                    editorz.apply();


                }

                // Cleared after the first tick, so later ticks post only when the count reaches 1.
                if(first)
                    first=false;

            }}
        }, 0,  60000);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer thread; without this call, ticks would keep running after the service is
        // destroyed.
        time.cancel();
    }


    /**
     * Scans the running services for one whose class name equals the given class's name.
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
