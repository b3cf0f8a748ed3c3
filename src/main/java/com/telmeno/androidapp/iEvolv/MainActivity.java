/*
 * Single-activity shell that swaps whole screens in one container. onCreate installs the toolbar
 * as the action bar and, on a fresh start only, puts EighthFragment into content_frame.
 * onOptionsItemSelected maps eight menu ids to new fragment instances and passes each to show,
 * which replaces whatever content_frame holds. Each menu tap builds a new fragment, so a screen
 * keeps nothing in memory between visits.
 */
package com.telmeno.androidapp.iEvolv;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Launcher activity. It opens on the status screen, and its options menu swaps each screen into
 * content_frame.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the previous screen itself; replacing it
        // here would throw away that restored screen and its state.
        if (savedInstanceState == null)
            show(new EighthFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_status:
                show(new EighthFragment());
                return true;
            case R.id.nav_bitterness:
                show(new FirstFragment());
                return true;
            case R.id.nav_arrogance:
                show(new SecondFragment());
                return true;
            case R.id.nav_greed:
                show(new ThirdFragment());
                return true;
            case R.id.nav_custom:
                show(new FourthFragment());
                return true;
            case R.id.nav_statistics:
                show(new FifthFragment());
                return true;
            case R.id.nav_settings:
                show(new SeventhFragment());
                return true;
            case R.id.nav_about:
                show(new SixthFragment());
                return true;
        }
        // Ids not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // commit() is asynchronous, so the new fragment is attached on a later main-loop pass.
        // Callers that look it up must first let the looper run or call
        // executePendingTransactions.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
