/*
 * Fills a statistics screen with counts read from several preference files. These are restarted
 * and deactivated objectives, recorded violations and completed objectives, shown alongside the
 * app's install date and a minutes value. Each figure is read once in onViewCreated and written
 * straight into its TextView.
 */
package com.telmeno.androidapp.iEvolv;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FifthFragment extends Fragment {
    public static final String PREFS_NAME = "MyPrefsFile";
    private static final String DAYS_FILE = "Days";

    public TextView total_days;
    public TextView notification_count_tv;
    public TextView restart_count_textview;
    public TextView deactivate_count_textview;
    public TextView completed_count;
    public TextView install_date;
    public TextView NextNoti;
    public long installed;
    Context context;

    /**
     * These copy static counters from the first four fragments when the fragment is constructed.
     * The screen shows preference values instead, and onViewCreated declares its own local add2.
     */
    int restart = FirstFragment.restart_count;
    int count1 = SecondFragment.count;
    int count2 = ThirdFragment.restart_count;
    int Count3 = FourthFragment.restart_count;
    int deactivate1 = FirstFragment.deactivate_count;
    int deactivate2 = SecondFragment.deactivate_count;
    int deactivate3 = ThirdFragment.deactivate_count;
    int deactivate4 = FourthFragment.deactivate_count;
    int add2 = deactivate1 + deactivate2 + deactivate3 + deactivate4;
    public TextView violation_value_text;

    View myView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fifth_layout, container, false);

        return myView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        restart_count_textview = (TextView) view.findViewById(R.id.objectives_restarted_count);
        deactivate_count_textview = (TextView) view.findViewById(R.id.objectives_deactivated_count);
        NextNoti = (TextView) view.findViewById(R.id.NextNoti123);

        SharedPreferences settingz = getActivity().getSharedPreferences("PREFS_NAME", 0);
        // The counts are stored as strings and pass through parseInt and toString, so "007"
        // displays as "7". A missing key shows "0", and a non-numeric value throws
        // NumberFormatException.
        int add = Integer.parseInt(settingz.getString("restart_count", "0"));
        String text = Integer.toString(add);
        restart_count_textview.setText(text);

        int add2 = Integer.parseInt(settingz.getString("deactivate_count", "0"));
        String text2 = Integer.toString(add2);
        deactivate_count_textview.setText(text2);


        SharedPreferences settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // This count comes from MyPrefsFile, unlike the counts above, which come from the file
        // literally named "PREFS_NAME".
        int notification_count = settings.getInt("notification_count", 0);

        // Opens a file literally named "DAYS_FILE", not the "Days" value of the DAYS_FILE
        // constant. The day count is only logged.
        SharedPreferences settings1 = getActivity().getApplicationContext().getSharedPreferences("DAYS_FILE", 0);
        String day_count = settings1.getString("days", "7");
        Log.d("days", day_count);

        SharedPreferences settings2 = getActivity().getSharedPreferences("VIOLATION_STAT", 0);
        int violation_stat = settings2.getInt("violation_stat", 0);
        String ttt = Integer.toString(violation_stat);
        violation_value_text=(TextView) view.findViewById(R.id.violations_recorded_count);
        violation_value_text.setText(ttt);

        SharedPreferences settings3 = getActivity().getSharedPreferences("PREFS_NAME", 0);
        int comp = settings3.getInt("complete_count", 0);
        String completed = Integer.toString(comp);
        completed_count=(TextView) view.findViewById(R.id.objectives_completed_count);
        completed_count.setText(completed);

        PackageManager pm = getActivity().getPackageManager();
        ApplicationInfo appInfo = null;
        // If the lookup throws, appInfo stays null and the sourceDir read below throws
        // NullPointerException.
        try {
            appInfo = pm.getApplicationInfo("com.telmeno.androidapp.iEvolv", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appFile = appInfo.sourceDir;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // The install date is taken as the APK file's last-modified time, formatted as day, month
        // and four-digit year joined by hyphens in the device's default time zone.
        String Installed = sdf.format(new Date(new File(appFile).lastModified()));
        install_date = (TextView) view.findViewById(R.id.app_install_date);
        install_date.setText(Installed);

        SharedPreferences settings123=getActivity().getSharedPreferences("PREFS_NAME",0);
        int RemainingMinutes=settings123.getInt("totalminutes",0);

        // totalminutes is shown as a bare number, or 0 when nothing has been stored.
        NextNoti.setText(RemainingMinutes+"");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
