package com.caldabex.driver.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.caldabex.driver.utils.NotificationUtil;

/**
 * Keeps the app's process in the foreground with its ongoing notification, and tells whether the
 * app is running ("active") or was closed from the recent tasks ("inactive").
 */
public class StatusService extends Service {
    public static String appstatus = "";
    private static final int NOTIFICATION_ID = 101;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NOTIFICATION_ID, NotificationUtil.showNotification(this));
        appstatus = "active";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appstatus = "active";
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        appstatus = "inactive";
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        appstatus = "inactive";
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
