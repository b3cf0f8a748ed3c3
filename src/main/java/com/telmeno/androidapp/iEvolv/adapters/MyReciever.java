/*
 * Relays a broadcast to MyAlarmService. The string extras "aa" and "bb" are copied into a fresh
 * Bundle and sent with a start request for that service, after "aa" is logged.
 */
package com.telmeno.androidapp.iEvolv.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telmeno.androidapp.iEvolv.services.MyAlarmService;

public class MyReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null when the broadcast carries no extras, so such a broadcast
        // throws here.
        String aa=intent.getExtras().getString("aa");
        String bb=intent.getExtras().getString("bb");

        Log.d("mubi-rec",aa+" recived");

        Intent service1 = new Intent(context, MyAlarmService.class);

        Bundle mBundle = new Bundle();
        mBundle.putString("aa",aa);
        mBundle.putString("bb",bb);
        service1.putExtras(mBundle);
        context.startService(service1);
    }
}
