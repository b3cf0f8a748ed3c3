/*
 * Counts down the days left in an objective, once a day, and stores the count as the string "left"
 * in the preferences file named "PREFS_NAME". onCreate seeds the count with "days" plus one and
 * starts a Timer whose first tick runs at once, so the first stored count equals "days". Each
 * later start request rewrites the current count. The timer tick and onStartCommand share
 * left_days and lock on the service instance.
 */
package com.telmeno.androidapp.iEvolv.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.telmeno.androidapp.iEvolv.vari;

import java.util.Timer;
import java.util.TimerTask;

public class DecrementService extends Service {


    public String lefti="";
    public static final String PREFS_NAME = "MyPrefsFile";
    public String days;
    public int left_days;
    Timer timer ;
    /**
     * Checked only once, in onCreate; when it is false, ticks still count down but never store
     * "left".
     */
    public boolean service_status;
    public SharedPreferences settings;
    String bitternessObjectives = vari.bitterness_objectives;
    String arroganceObjectives = vari.arrogance_objectives;
    String greedObjectives = vari.greed_objectives;
    String customObjectives = vari.custom_objectives;
    int bitternessDeactivated = vari.bitterness_objective_deactivated;
    int arroganceDeactivated = vari.arrogance_objective_deactivated;
    int greedDeactivated = vari.greed_objective_deactivated;
    int customDeactivated = vari.custom_objective_deactivated;
    public String leftt="";



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    // Synchronized with the timer's tick, so neither writes a count the other has already changed.
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        settings = getSharedPreferences("PREFS_NAME", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("left", left_days+"");
        editor.apply();
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings = getSharedPreferences("PREFS_NAME", 0);
        days= settings.getString("days", "7");
        // A non-numeric "days" value throws NumberFormatException here.
        left_days=Integer.parseInt(days);
        left_days=left_days+1;
        timer = new Timer();
        service_status=isMyServiceRunning(DecrementService.class);
        // Delay 0 and a period of 86400000 ms, which is one day.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
              synchronized (DecrementService.this) {

                // The count stops at 0 and never goes negative. Example: days "7" seeds 8, and the
                // ticks store 7, 6 and so on down to 0, where the count stays.
                if(left_days>0)
                    left_days--;


                 if (service_status)
                 {
                     settings = getSharedPreferences("PREFS_NAME", 0);
                     SharedPreferences.Editor editor = settings.edit();
                     editor.putString("left", left_days+"");
                     editor.apply();

                 }
              }
            }}, 0, 86400000);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the daily ticks together with the service.
        timer.cancel();
    }

    /**
     * Scans the running services for a matching class name.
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
