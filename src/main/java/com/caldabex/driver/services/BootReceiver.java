package com.caldabex.driver.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the device's boot-completed broadcast to BootService, which relaunches the app.
 */
public class BootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      BootService.enqueueWork(context, intent);
    }
  }
}
