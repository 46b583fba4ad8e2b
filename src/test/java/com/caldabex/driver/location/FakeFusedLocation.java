package com.caldabex.driver.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services (the fused location provider) is not on this machine. This shadow of
 * LocationServices hands the app a client that keeps what the app registers, so a test can
 * deliver what Play services would; the settings check never answers.
 */
@Implements(LocationServices.class)
public class FakeFusedLocation {
    public static final List<LocationCallback> callbacks = new ArrayList<>();
    public static final List<PendingIntent> pendingIntents = new ArrayList<>();
    /** What getLastLocation() answers: the device's last fix, none on a fresh device. */
    public static Location lastLocation;

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return fake(FusedLocationProviderClient.class);
    }

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return fake(FusedLocationProviderClient.class);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return fake(SettingsClient.class);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return fake(SettingsClient.class);
    }

    /** Forgets what earlier tests registered; AppTest calls it before each test. */
    public static void reset() {
        callbacks.clear();
        pendingIntents.clear();
        lastLocation = null;
    }

    /** Hands a fix to the callback the app registered last, as Play services would. */
    public static void deliver(LocationResult result) {
        callbacks.get(callbacks.size() - 1).onLocationResult(result);
    }

    private static <T> T fake(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "requestLocationUpdates":
                    if (args[1] instanceof PendingIntent) {
                        pendingIntents.add((PendingIntent) args[1]);
                    } else {
                        callbacks.add((LocationCallback) args[1]);
                    }
                    return Tasks.forResult(null);
                case "removeLocationUpdates":
                    callbacks.remove(args[0]);
                    pendingIntents.remove(args[0]);
                    return Tasks.forResult(null);
                case "getLastLocation":
                    return Tasks.forResult(lastLocation);
                case "checkLocationSettings":
                    return new TaskCompletionSource<>().getTask();
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return Tasks.forResult(null);
            }
        }));
    }
}
