/*
 * Shows the progress of the user's current objective and closes it out when it is finished.
 * onCreateView loads four objective strings (bitterness, arrogance, greed, custom) from
 * MyPrefsFile and restarts the IncrementDays and ActiveNotification services for each active one.
 * onViewCreated then reads a separate file named "PREFS_NAME" for the days left, the notification
 * toggle and the daily violation counts, and plots those counts on a GraphView. A stored "left" of
 * "-5" opens a completion dialog whose OK handler clears the objective keys, relaunches the app
 * and stops the services. When every objective string is empty, the content frame is swapped for
 * NinthFragment.
 */
package com.telmeno.androidapp.iEvolv;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telmeno.androidapp.iEvolv.services.ActiveNotification;
import com.telmeno.androidapp.iEvolv.services.DecrementService;
import com.telmeno.androidapp.iEvolv.services.IncrementDays;
import com.telmeno.androidapp.iEvolv.services.MyAlarmService;
import com.telmeno.androidapp.iEvolv.services.YesServise;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.Viewport;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

public class EighthFragment extends Fragment {


    /**
     * Each objective string starts from vari's field and is then overwritten from MyPrefsFile in
     * onCreateView. An empty string means no objective of that kind: four empties route to
     * NinthFragment, and the completion dialog writes empties back.
     */
    String bitternessObjective = vari.bitterness_objectives;

    String arroganceObjective = vari.arrogance_objectives;

    String greedObjective = vari.greed_objectives;

    String customObjective = vari.custom_objectives;


    /**
     * These flags are written back only by the completion dialog, which sets each to 0 and stores
     * it under the deactive_objective_* keys.
     */
    int bitternessDeactivated = vari.bitterness_objective_deactivated;

    int arroganceDeactivated = vari.arrogance_objective_deactivated;

    int greedDeactivated = vari.greed_objective_deactivated;

    int customDeactivated = vari.custom_objective_deactivated;

    public String days = "";

    public String value_x = "";

    public int x_axis = 0;

    private int lastX = 0;

    /**
     * Used as scratch space: onViewCreated first takes its current value for the graph's top
     * bound, then refills it with each day's violation count in turn.
     */
    public int y_axis = 0;

    public String lefti = "";

    public String leftt = "";

    public int one = 0;

    public String two = "";

    public int complete_count = 0;

    /**
     * Held as a field so that a later call to showcompletedialogue can dismiss the dialog an
     * earlier call showed.
     */
    public AlertDialog alert;


    public TextView active_text;


    public TextView notification_status_text;


    public TextView days_left_text;

    public static final String PREFS_NAME = "MyPrefsFile";

    public SharedPreferences settings;

    public GraphView graph;

    private static final Random RANDOM = new Random();

    public Timer time;
    private LineGraphSeries<DataPoint> series;

    public int left;
    
    /**
     * Only the dialog's OK handler sets this to 1. From then on showcompletedialogue dismisses the
     * stored alert instead of building a new one.
     */
    public int coun;

    View myView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below reads the MyPrefsFile file named by PREFS_NAME, not the literal
        // "PREFS_NAME" file that onViewCreated uses. The objective strings set here must be in
        // place before onViewCreated tests them.
        myView = inflater.inflate(R.layout.eighth_layout, container, false);

        //*** check here and fetch active bitterness objectives accordingly***//
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        // A flag of 1 loads activated_bitterness and restarts both services. Stopping before
        // starting makes each service start over rather than only receive another start request.
        int active_objective = settings.getInt("active_objective_bitterness", 0);
        System.out.println("Active_Objective Valye is : " + active_objective);
        if (active_objective == 1) {
            System.out.println("STILL ACTIVE");
            bitternessObjective = settings.getString("activated_bitterness", "");

            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
            getActivity().startService(new Intent(getActivity(), IncrementDays.class));

            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
        }

        // This check runs after the active one, so while the flag is at its default 0 it overrides
        // the objective. For example, active 1 with deactive 0 ends holding
        // deactivated_bitterness, which the completion dialog sets to "".
        int deactive_objective = settings.getInt("deactive_objective_bitterness", 0);
        if (deactive_objective == 0) {
            bitternessObjective = settings.getString("deactivated_bitterness", "");
        }

        //***check here and fetch active arrogance objectives accordingly***//
        int active_objective_arrogance = settings.getInt("active_objective_arrogance", 0);
        // Same pattern as bitterness. With several objectives active, both services are stopped
        // and restarted once per active objective, up to four times.
        if (active_objective_arrogance == 1) {
            arroganceObjective = settings.getString("activated_arrogance", "");

            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
            getActivity().startService(new Intent(getActivity(), IncrementDays.class));

            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
        }

        // As with bitterness, a deactive flag of 0 replaces whatever the active branch loaded.
        int deactive_objective_arrogance = settings.getInt("deactive_objective_arrogance", 0);
        if (deactive_objective_arrogance == 0) {
            arroganceObjective = settings.getString("deactivated_arrogance", "");
        }

        //***check here and fetch active greed objectives accordingly***//
        int active_objective_greed = settings.getInt("active_objective_greed", 0);
        if (active_objective_greed == 1) {
            greedObjective = settings.getString("activated_greed", "");

            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
            getActivity().startService(new Intent(getActivity(), IncrementDays.class));

            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
        }

        int deactive_objective_greed = settings.getInt("deactive_objective_greed", 0);
        if (deactive_objective_greed == 0) {
            greedObjective = settings.getString("deactivated_greed", "");
        }

        //***check here and fetch active custom objectives accordingly***//
        int active_objective_custom = settings.getInt("active_objective_custom", 0);
        if (active_objective_custom == 1) {
            customObjective = settings.getString("activated_custom", "");

            getActivity().stopService(new Intent(getActivity(), IncrementDays.class));
            getActivity().startService(new Intent(getActivity(), IncrementDays.class));

            getActivity().stopService(new Intent(getActivity(), ActiveNotification.class));
            getActivity().startService(new Intent(getActivity(), ActiveNotification.class));
        }

        // The last override. After the completion dialog has written "" and 0 for every kind, all
        // four strings end up empty here.
        int deactive_objective_custom = settings.getInt("deactive_objective_custom", 0);
        if (deactive_objective_custom == 0) {
            customObjective = settings.getString("deactivated_custom", "");
        }


        return myView;
    }


    /**
     * All reads here use the file named "PREFS_NAME", which holds the day count, days left, toggle
     * state and daily violation values.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        // get the left days from the file
        settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
        // "left" defaults to "7" when nothing is stored. The exact string "-5" marks a finished
        // objective and opens the completion dialog before any view is filled.
        leftt = settings.getString("left", "7");
        if (leftt.equals("-5")) {

            showcompletedialogue();

        }


        FragmentManager fragmentManager = getFragmentManager();
        // FragmentTransaction.commit is scheduled rather than run at once, so the rest of this
        // method still fills the views even after the replacement is queued.
        if (bitternessObjective.equals("") && arroganceObjective.equals("") && greedObjective.equals("") && customObjective.equals(""))
            fragmentManager.beginTransaction().replace(R.id.content_frame, new NinthFragment()).commit();


        //******active_text******//
        active_text = (TextView) view.findViewById(R.id.active_text);
        // The first non-empty objective, in the order bitterness, arrogance, greed, custom, picks
        // the label. If all four are empty, the layout's own text stays.
        if (!bitternessObjective.equals(""))
            active_text.setText(R.string.eight_1);
        else if (!arroganceObjective.equals(""))
            active_text.setText(R.string.eight_2);
        else if (!greedObjective.equals(""))
            active_text.setText(R.string.eight_3);
        else if (!customObjective.equals(""))
            active_text.setText(R.string.eight_4);

        //******notification_status_text******//
        notification_status_text = (TextView) view.findViewById(R.id.notification_status_text);
        settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
        // Notifications count as on unless toggle_status has been stored as false.
        boolean status = settings.getBoolean("toggle_status", true);
        if (status == true)
            notification_status_text.setText(R.string.on_status);
        else
            notification_status_text.setText(R.string.of_status);

        //******days_left_text******//
        days_left_text = (TextView) view.findViewById(R.id.days_left_text);
        leftt = settings.getString("left", "7");
        days_left_text.setText(leftt);


        //******graph******//

        graph = (GraphView) view.findViewById(R.id.graph);

        //*** Labels for axes *****/
        Viewport viewport = graph.getViewport();
        GridLabelRenderer gridlabel1 = graph.getGridLabelRenderer();
        gridlabel1.setHorizontalAxisTitle("Days");
        gridlabel1.setVerticalAxisTitle("Violations");
        int color = getActivity().getResources().getColor(R.color.legends_color);
        gridlabel1.setHorizontalAxisTitleColor(color);
        gridlabel1.setVerticalAxisTitleColor(color);
        viewport.setMinY(0);
        // y_axis has not been loaded from preferences yet, so the top bound uses its prior value.
        // On a new fragment that is 0, which gives a 0–30 range. The fixed x range of 0–8 fits the
        // origin plus up to seven days.
        graph.getViewport().setMaxY(y_axis + 30);
        graph.getViewport().setMinX(0);
        graph.getViewport().setMaxX(8);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
        ArrayList<DataPoint> data_arraylist = new ArrayList<DataPoint>();
        // The origin is always the first point, so a day count outside 1–7 still yields a
        // one-point series.
        DataPoint first = new DataPoint(0, 0);
        data_arraylist.add(first);
        settings = getActivity().getSharedPreferences("PREFS_NAME", 0);
        y_axis = settings.getInt("violation_value", 0);
        // Both "days" and "left" are stored as strings, and parseInt throws NumberFormatException
        // if either is not an integer. The day being tracked is days + 1 - left; for example, days
        // 7 with left 5 gives 3.
        int TotalDays = Integer.parseInt(settings.getString("days", "7"));
        TotalDays = TotalDays + 1 - Integer.parseInt(leftt);
        // Each branch adds points 1 through TotalDays. Point 1 comes from violation_value and each
        // later point from its dayN key. Only totals 1–7 match, so left "-5" with days 7 gives 13
        // and plots the origin alone.
        if (TotalDays == 1) {
            // Repeats the subtraction on the already reduced total. With days 7 and left 5,
            // TotalDays is 3 and x_axis becomes 3 + 1 - 5 = -1.
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);
        }
        if (TotalDays == 2) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);
        }
        if (TotalDays == 3) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);

            y_axis = settings.getInt("day3", 0);
            DataPoint dd3 = new DataPoint(3, y_axis);
            data_arraylist.add(dd3);
        }

        if (TotalDays == 4) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);

            y_axis = settings.getInt("day3", 0);
            DataPoint dd3 = new DataPoint(3, y_axis);
            data_arraylist.add(dd3);

            y_axis = settings.getInt("day4", 0);
            DataPoint dd4 = new DataPoint(4, y_axis);
            data_arraylist.add(dd4);

        }
        if (TotalDays == 5) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);

            y_axis = settings.getInt("day3", 0);
            DataPoint dd3 = new DataPoint(3, y_axis);
            data_arraylist.add(dd3);

            y_axis = settings.getInt("day4", 0);
            DataPoint dd4 = new DataPoint(4, y_axis);
            data_arraylist.add(dd4);

            y_axis = settings.getInt("day5", 0);
            DataPoint dd5 = new DataPoint(5, y_axis);
            data_arraylist.add(dd5);

        }
        if (TotalDays == 6) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);

            y_axis = settings.getInt("day3", 0);
            DataPoint dd3 = new DataPoint(3, y_axis);
            data_arraylist.add(dd3);

            y_axis = settings.getInt("day4", 0);
            DataPoint dd4 = new DataPoint(4, y_axis);
            data_arraylist.add(dd4);

            y_axis = settings.getInt("day5", 0);
            DataPoint dd5 = new DataPoint(5, y_axis);
            data_arraylist.add(dd5);

            y_axis = settings.getInt("day6", 0);
            DataPoint dd6 = new DataPoint(6, y_axis);
            data_arraylist.add(dd6);

        }
        // The seven-day branch reads every stored key from violation_value through day7, giving
        // eight points including the origin.
        if (TotalDays == 7) {
            x_axis = TotalDays + 1 - Integer.parseInt(leftt);
            DataPoint dd = new DataPoint(1, y_axis);
            data_arraylist.add(dd);

            y_axis = settings.getInt("day2", 0);
            DataPoint dd2 = new DataPoint(2, y_axis);
            data_arraylist.add(dd2);

            y_axis = settings.getInt("day3", 0);
            DataPoint dd3 = new DataPoint(3, y_axis);
            data_arraylist.add(dd3);

            y_axis = settings.getInt("day4", 0);
            DataPoint dd4 = new DataPoint(4, y_axis);
            data_arraylist.add(dd4);

            y_axis = settings.getInt("day5", 0);
            DataPoint dd5 = new DataPoint(5, y_axis);
            data_arraylist.add(dd5);

            y_axis = settings.getInt("day6", 0);
            DataPoint dd6 = new DataPoint(6, y_axis);
            data_arraylist.add(dd6);

            y_axis = settings.getInt("day7", 0);
            DataPoint dd7 = new DataPoint(7, y_axis);
            data_arraylist.add(dd7);

        }

        //for plotting graph based on data
        DataPoint[] datapoint = new DataPoint[data_arraylist.size()];
        // toArray fills the presized array, so the series receives the points in the order they
        // were added, origin first.
        DataPoint[] data_array = data_arraylist.toArray(datapoint);
        LineGraphSeries<DataPoint> series_graph = new LineGraphSeries<DataPoint>(data_array);
        series_graph.setThickness(10);
        graph.addSeries(series_graph);
        graph.refreshDrawableState();
    }

    /**
     * Builds the completion dialog, shows it on the UI thread and swaps the content for
     * NinthFragment. It runs only while the fragment is attached, and onViewCreated calls it when
     * "left" is "-5".
     */
    public void showcompletedialogue() {
        if (getActivity() != null) {
            // The content is swapped below, so this fragment is detached when the button is
            // pressed. The steps then use the activity the dialog was built on.
            final Activity activity = getActivity();

            AlertDialog.Builder completed = new AlertDialog.Builder(getActivity());
            completed.setTitle("telmeNo");
            completed.setIcon(R.mipmap.logo);
            completed.setMessage("You have completed your objective"); // Message
            completed.setPositiveButton("ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int id) {


                            // These blanks and zeros are saved under the deactivated_* and
                            // deactive_objective_* keys. On the next onCreateView, the flag-0 path
                            // therefore loads "" for every objective, which routes to
                            // NinthFragment.
                            bitternessObjective = "";
                            arroganceObjective = "";
                            greedObjective = "";
                            customObjective = "";

                            bitternessDeactivated = 0;
                            arroganceDeactivated = 0;
                            greedDeactivated = 0;
                            customDeactivated = 0;

                            // Marks the completion as handled so that any later call on this
                            // instance dismisses the alert rather than showing another.
                            coun=1;

                            System.out.println("CAME HERE");
                            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("deactivated_bitterness", bitternessObjective);
                            editor.putString("deactivated_arrogance", arroganceObjective);
                            editor.putString("deactivated_greed", greedObjective);
                            editor.putString("deactivated_custom", customObjective);

                            editor.putInt("deactive_objective_bitterness", bitternessDeactivated);
                            editor.putInt("deactive_objective_arrogance", arroganceDeactivated);
                            editor.putInt("deactive_objective_greed", greedDeactivated);
                            editor.putInt("deactive_objective_custom", customDeactivated);
                            editor.apply();
                            // Removing the violation keys from the "PREFS_NAME" file means the
                            // next graph reads 0 for every day.
                            SharedPreferences setting = activity.getSharedPreferences("PREFS_NAME", 0);
                            SharedPreferences.Editor edit = setting.edit();
                            edit.remove("violation_value");
                            edit.remove("day2");
                            edit.remove("day3");
                            edit.remove("day4");
                            edit.remove("day5");
                            edit.remove("day6");
                            edit.remove("day7");
                            edit.apply();
                            System.out.println("CAME HERE ALSO");

                            // Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP,
                            // then stops all five services so none keeps counting for the finished
                            // objective.
                            Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(i);

                            activity.stopService(new Intent(activity, MyAlarmService.class));
                            activity.stopService(new Intent(activity, DecrementService.class));
                            activity.stopService(new Intent(activity, IncrementDays.class));
                            activity.stopService(new Intent(activity, ActiveNotification.class));
                            activity.stopService(new Intent(activity, YesServise.class));

                            Toast.makeText(activity.getApplicationContext(), "Completed", Toast.LENGTH_SHORT).show();
                        }

                    });
            // coun is read when the Runnable runs, not when it is posted. Before OK has been
            // pressed a new dialog is created and shown; afterwards the stored alert is dismissed.
            if (getActivity() != null) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(coun==1){
                            alert.dismiss();}
                        else {
                            alert = completed.create();
                            alert.show();
                            }

                    }
                });
            }

            FragmentManager fragmentManager = getFragmentManager();
            // The swap runs right away, not after OK, so the dialog stays over NinthFragment until
            // the user presses OK.
            fragmentManager.beginTransaction().replace(R.id.content_frame, new NinthFragment()).commit();

            }
    }





    @Override
    public void onPause() {
        super.onPause();
    }

}
