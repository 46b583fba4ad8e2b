/*
 * Handles the pickup alarm broadcast. It vibrates for 8000 ms and plays the bundled sound through
 * a Ringtone. It then reads the app's front task. If HomeActivity is in front, it relays the alert
 * as a broadcast with the HomeActivity.ALRM_RECEIVER action and stops the sound at once. Otherwise
 * it posts a notification that opens HomeActivity, and the sound keeps playing to its end.
 */
package com.caldabex.driver.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
  /**
   * Both paths use this extra key, but with different values: "AlertShow" on the relayed broadcast
   * and "AlertShow1" on the notification's intent.
   */
  public static final String KEY_ALARM = "Alarm";
  /**
   * These are public, non-final statics, so a change made elsewhere affects the channel created by
   * the next notification.
   */
  public static String NOTIFICATION_CHANNEL_ID = "10001";
  public static String CHANNEL_NAME = "FtDriver";
  private Ringtone ringtone;
  @Override
  public void onReceive(Context context, Intent intent) {
    Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    // The argument is in milliseconds, so the device vibrates for 8 seconds.
    v.vibrate(8000);
    // The URI points at the raw resource by its numeric ID inside this app's package.
    Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_observe);
    ringtone = RingtoneManager.getRingtone(context, sound);
    ringtone.play();
    ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Only the front task is read. From API 21 this call returns only the app's own tasks, so the
    // list is empty when the app has none (e.g. removed from recents): then no screen is in front.
    List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(1);
    ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).topActivity;

    // The class name is compared in full, ignoring case, so only HomeActivity itself counts as in
    // front, not another screen of the app.
    if (componentInfo != null && componentInfo.getClassName().equalsIgnoreCase("com.caldabex.driver.home.HomeActivity")) {

      Intent broadcastIntent = new Intent(HomeActivity.ALRM_RECEIVER);

      Bundle bundle = new Bundle();
      bundle.putString(KEY_ALARM, "AlertShow");
      broadcastIntent.putExtras(bundle);
      context.sendBroadcast(broadcastIntent);

      // The sound is cut short only on this path. On the notification path nothing stops it.
      if (ringtone.isPlaying()) {
        ringtone.stop();
      }

    } else {
      Log.d("TAG", "showNotification1:worrkk");
      createNotification(context);
    }

  }

  /**
   * Both branches return the same launcher icon.
   */
  private int getNotificationIcon() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      return R.mipmap.ic_launcher;
    return R.mipmap.ic_launcher;
  }

  @SuppressLint({"WrongConstant", "NewApi"})
  public void createNotification(Context context) {
    long when = System.currentTimeMillis();
    Intent homeIntent = new Intent(context, HomeActivity.class);
    // The task stack holds only HomeActivity, so tapping the notification opens it as the root of
    // a new back stack.
    TaskStackBuilder stackbuilder = TaskStackBuilder.create(context);
    homeIntent.putExtra(KEY_ALARM,"AlertShow1");
    stackbuilder.addNextIntent(homeIntent);

    // Request code 0 with FLAG_UPDATE_CURRENT means each alarm reuses the same PendingIntent and
    // only replaces its extras.
    PendingIntent pendingIntent =
        stackbuilder.getPendingIntent(0,
            PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder mBuilder =
        new NotificationCompat.Builder(context)
            .setSmallIcon(getNotificationIcon())
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
            .setContentTitle("Scheduled Notification").setContentText("Please PickUp Your Customer").setAutoCancel(true)
            .setContentIntent(pendingIntent);
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // On Android O and later, creating a channel whose ID already exists does not change its
    // importance or vibration. The values set below apply only the first time.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
       int importance = NotificationManager.IMPORTANCE_HIGH;
      NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, importance);
      mChannel.enableLights(true);
      mChannel.enableVibration(true);
      // The pattern alternates off and on durations in milliseconds, starting with a 100 ms wait
      // and then 200 ms of vibration.
      mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
      mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
      notificationManager.createNotificationChannel(mChannel);
    }
    // The fixed ID 0 makes each new alarm replace the previous notification instead of stacking a
    // new one.
    notificationManager.notify(0,  mBuilder.build());
  }

}
