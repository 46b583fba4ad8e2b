/*
 * Builds the ongoing notification shown while location tracking runs, and tapping it opens
 * SplashActivity in a fresh task. showNotification first calls createNotificationChannel, so that
 * on Android O and later the channel exists before a notification is built under its id. On older
 * versions the id is null, which NotificationCompat.Builder accepts because channels do not exist
 * there.
 */
package com.caldabex.driver.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.caldabex.driver.R;
import com.caldabex.driver.splash.SplashActivity;

public class NotificationUtil {
    public static String createNotificationChannel(Context context) {
        // Notification channels exist only from API 26; below that nothing is created and null is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "location_app";
            String channelName = "Fetch Location";
            // IMPORTANCE_MIN sets how intrusive this channel is, and creating a channel again with
            // an existing id does not change the importance it already has.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription("Location Tracking");
            notificationChannel.enableVibration(false);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return null;
    }

    public static Notification showNotification(Context context) {
        String channelId = createNotificationChannel(context);
        final Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK replaces any existing task, so a tap restarts the app
        // from the splash screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every call and
        // updates it, rather than creating a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, 
                intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        // setOngoing(true) and setAutoCancel(false) keep the notification in place: it is not
        // cancelled when tapped.
        return notificationBuilder.setContentTitle("FT Driver is running")
                .setContentText("Location Tracking")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(NotificationManager.IMPORTANCE_MAX)
                .setOngoing(true)
                .setAutoCancel(false)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build();
    }
}
