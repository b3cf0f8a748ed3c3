package com.telmeno.androidapp.iEvolv.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeno.androidapp.iEvolv.services.YesServise;

public class YesReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Every broadcast reaching this receiver is handed on to the YesServise receiver, with its
        // action.
        Intent myIntent= new Intent(context, YesServise.class);
        myIntent.setAction(intent.getAction());
        context.sendBroadcast(myIntent);

    }
}
