/*
 * Shows a static information screen from the info_greed layout, with its toolbar as action bar and
 * a colorPrimary status bar.
 */
package com.telmeno.androidapp.iEvolv;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class InfoGreed extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_greed);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setStatusBarColor(R.color.colorPrimary);
    }
    /**
     * Matches the onClick handler signature for layouts; the view is unused and the activity
     * simply finishes.
     */
    public void destroy(View v){
        finish();
    }
    /**
     * Clears translucent status and enables bar backgrounds so the color, a resource id read
     * through ContextCompat, is drawn.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }
}
