package com.telmeno.androidapp.iEvolv.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.androidapp.iEvolv.services.DecrementService;

public class CountDownRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast reaching this receiver starts DecrementService, the daily countdown. The
        // receiver keeps no state of its own.
        Intent myIntent= new Intent(context, DecrementService.class);
        context.startService(myIntent);

    }
}
