/*
 * A JobIntentService that opens SplashActivity in a new task. enqueueWork queues the job, and
 * onHandleWork starts the splash screen from the job's worker thread. onDestroy starts the splash
 * screen again, so each completed job can launch it a second time.
 */
package com.caldabex.driver.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.caldabex.driver.splash.SplashActivity;

public class BootService extends JobIntentService {


  /**
   * JobIntentService requires that every enqueue for this class uses this same job ID.
   */
  public static final int JOB_ID = 1;
  public static void enqueueWork(Context context, Intent work) {
    enqueueWork(context, BootService.class, JOB_ID, work);
  }
  @Override
  protected void onHandleWork(@NonNull Intent intent) {

    Intent intentSplash = new Intent(this, SplashActivity.class);
    intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intentSplash);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Intent intentSplash = new Intent(this, SplashActivity.class);
    intentSplash.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intentSplash);
  }


}
