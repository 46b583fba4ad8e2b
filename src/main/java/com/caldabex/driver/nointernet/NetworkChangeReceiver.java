package com.caldabex.driver.nointernet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.supportive.Global;

/**
 * On each connectivity change, posts on the app bus whether the device is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MapApplication.getInstance().getBus().post(new NoInternetItem(new Global().isInternetAvailable(context)));
    }
}
