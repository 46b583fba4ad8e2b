/*
 * Runs on each connectivity broadcast and checks whether a Wi-Fi or mobile network is available.
 * When one is, it builds a location-update PendingIntent, picking a broadcast receiver target from
 * API 26 upward and an intent service target below that, then writes a debug log entry.
 */
package com.caldabex.driver.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

            // Both network types are looked up separately because either one being available is
            // enough to take the branch below.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeWIFIInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo activeMOBILEInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // getNetworkInfo returns null for a network type the device does not support, so each
            // result is null-checked before isAvailable is called.
            if ((activeWIFIInfo != null && activeWIFIInfo.isAvailable()) || (activeMOBILEInfo != null && activeMOBILEInfo.isAvailable())) {

                if (Build.VERSION.SDK_INT >= 26) {
                    Intent mLocIntent = new Intent(context, LocationUpdatesBroadcastReceiver.class);
                    mLocIntent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
                    PendingIntent mLocPendingintent = PendingIntent.getBroadcast(context, 0, mLocIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    Intent mLocIntent = new Intent(context, LocationUpdatesIntentService.class);
                    mLocIntent.setAction(LocationUpdatesIntentService.ACTION_PROCESS_UPDATES);
                    PendingIntent mLocPendingintent = PendingIntent.getService(context, 0, mLocIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Log.d("Network Available ", "Flag No 1");
            }
    }

}
