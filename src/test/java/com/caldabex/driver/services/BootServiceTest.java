/*
 * Checks the path from device boot to an app relaunch. Sending ACTION_BOOT_COMPLETED leads to a
 * pending job with BootService.JOB_ID that runs BootService. Since the test cannot let the system
 * run that job, it calls onHandleWork itself and checks that SplashActivity starts in a new task.
 * The test extends AppTest, so no driver is signed in.
 */
package com.caldabex.driver.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BootServiceTest extends AppTest {

    @Test
    public void bootRelaunchesTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The job is scheduled asynchronously after the broadcast, so the test polls the
        // JobScheduler until it is pending.
        waitFor(() -> shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BootService.JOB_ID) != null);
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(BootService.JOB_ID);
        assertEquals(BootService.class.getName(), job.getService().getClassName());

        // the system runs the job
        Robolectric.buildService(BootService.class).create().get().onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = nextStarted();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is checked because an activity started from a service, outside
        // any activity, needs a new task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
