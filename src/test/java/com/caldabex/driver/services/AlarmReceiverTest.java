/*
 * Checks how AlarmReceiver reminds the driver to pick up the customer, depending on which screen
 * the system reports at the top of the task. inFront registers the alarm sound with
 * ShadowMediaPlayer and sets a one-task list whose top activity is the given screen. With home on
 * top the receiver shows a dialog, vibrates and sends a broadcast. With another screen, or no task
 * at all, it posts a notification instead, and that notification opens home, which shows the same
 * dialog.
 */
package com.caldabex.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.splash.SplashActivity;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class AlarmReceiverTest extends SignedInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The task list the system reports, with the given screen in front; the alarm sound plays. */
    private void inFront(Class<?> screen) {
        // Builds the android.resource URI of the raw alarm sound. ShadowMediaPlayer needs media
        // info for that exact source, here a 500 ms duration with no preparation delay, or playing
        // it would fail.
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sound_observe);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void homeOnTopGetsTheBroadcastAndShowsThePickupReminder() {
        // The driver pressed the phone's Home button: home is paused and stopped, still the top of the task.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        inFront(HomeActivity.class);
        new AlarmReceiver().onReceive(app, new Intent());
        // The dialog is shown asynchronously, so the test polls for it before reading the message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Please PickUp Your Customer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast sent is checked: its action must be the home screen's alarm
        // action, with "AlertShow" under the receiver's key.
        assertEquals(HomeActivity.ALRM_RECEIVER, sent.get(sent.size() - 1).getAction());
        assertEquals("AlertShow", sent.get(sent.size() - 1).getStringExtra(AlarmReceiver.KEY_ALARM));
        // With home on top no notification may be posted; the in-app dialog replaces it.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void otherwiseTheNotificationOpensHome() {
        inFront(SplashActivity.class);
        new AlarmReceiver().onReceive(app, new Intent());

        // The notification is posted with id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Please PickUp Your Customer", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent opens HomeActivity with the extra Alarm set to
        // "AlertShow1"; starting home with that intent shows the reminder dialog.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("AlertShow1", open.getStringExtra("Alarm"));
        Robolectric.buildActivity(HomeActivity.class, open).setup();
        assertEquals("Please PickUp Your Customer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withNoTaskTheNotificationIsShown() {
        inFront(SplashActivity.class);
        // The task list is cleared after inFront, so the sound is still registered but no task is
        // reported; the receiver still posts exactly one notification.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
