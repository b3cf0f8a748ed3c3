package com.telmeno.androidapp.iEvolv.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.androidapp.iEvolv.services.CountDownService;

public class CountDownRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast reaching this receiver starts CountDownService. The receiver keeps no
        // state of its own.
        Intent myIntent= new Intent(context, CountDownService.class);
        context.startService(myIntent);

    }
}
