/*
 * Posts one reminder asking about a recent violation, with Yes and No broadcast actions, when the
 * service is created. It posts only if the switch in the file named "PREFS_NAME" is on and some
 * objective in "MyPrefsFile" is active with a non-empty activated string. The check and post
 * happen only in onCreate, so a start request to an instance that is already running posts
 * nothing. It uses the same id 100 as ActiveNotification, so whichever posts last is the one
 * shown.
 */
package com.telmeno.androidapp.iEvolv.services;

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

public class MyAlarmService extends Service {

    private NotificationManager mManager;
    public static final String PREFS_NAME = "MyPrefsFile";
    public String bitterness_alarm="";
    public String arrogance_alarm="";
    public String greed_alarm="";
    public String custom_alarm="";
    public String status,text2;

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
    public void onDestroy() {
        super.onDestroy();



    }



    @Override
    public void onCreate() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // A missing key reads as 0, an inactive objective.
        int active_objective = settings.getInt("active_objective_bitterness", 0);
        if (active_objective == 1) {
            bitterness_alarm = settings.getString("activated_bitterness", "");
            Log.d("AlarmService", bitterness_alarm);
        }

        active_objective = settings.getInt("active_objective_arrogance", 0);
        if (active_objective == 1) {
            arrogance_alarm = settings.getString("activated_arrogance", "");
            Log.d("AlarmService", arrogance_alarm);
        }

        active_objective = settings.getInt("active_objective_greed", 0);
        if (active_objective == 1) {
            greed_alarm = settings.getString("activated_greed", "");
            Log.d("AlarmService", greed_alarm);
        }

        active_objective = settings.getInt("active_objective_custom", 0);
        if (active_objective == 1) {
            custom_alarm = settings.getString("activated_custom", "");
            Log.d("AlarmService", custom_alarm);
        }
        // A missing switch counts as on.
        SharedPreferences settings1 = getSharedPreferences("PREFS_NAME", 0);
       boolean toggle_status = settings1.getBoolean("toggle_status", true);

        status = Boolean.toString(toggle_status);
        //Getting Custom Notification Text
        SharedPreferences settings2 = getSharedPreferences("PREFS_NAME", 0);
        // An empty custom text falls back to the default message below.
        text2 = settings2.getString("custom_notification_text", "");

        Intent intent1 = new Intent();


        // This is the same condition that ActiveNotification checks on each tick.
        if (status.equals("true") && (bitterness_alarm.length() != 0 || arrogance_alarm.length() != 0|| greed_alarm.length() != 0|| custom_alarm.length() != 0)) {
            NotificationCompat.Builder b = new NotificationCompat.Builder(this);
            // The notification is not dismissed when the user taps its body.
            b.setAutoCancel(false);

            Intent yesIntent = new Intent();
            yesIntent.setAction("yes");
            // Both actions share request code 1 but differ in action, so they remain separate
            // PendingIntents; YesServise.onReceive handles the two actions.
            PendingIntent pendingIntentYes = PendingIntent.getBroadcast(this, 1, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            b.addAction(R.drawable.tick, "Yes", pendingIntentYes);

            Intent noIntent = new Intent();
            noIntent.setAction("No");
            PendingIntent pendingIntentNo = PendingIntent.getBroadcast(this, 1, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            b.addAction(R.drawable.cancel, "No", pendingIntentNo);

        b.setContentTitle("telmeNo");
        if(text2.equals(""))
        {
            b.setContentText("Did You Violate Recently");
        }
        else
            b.setContentText(text2);
        b.setSmallIcon(R.mipmap.specific);

        // The highest priority sorts this notification above others.
        b.setPriority(NotificationCompat.PRIORITY_MAX);
        // Sets the notification's timestamp to 2 ms after the epoch instead of the posting time.
        b.setWhen(2L);
        b.setContentIntent(PendingIntent.getActivity(this, 0,
                intent1, 0));

        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Note that we use the same ID for the second notification
        // in order to replace the first notification
        mgr.notify(100, b.build());

        }
        super.onCreate();
    }
}
