/*
 * Keeps a flag in the default shared preferences saying whether location updates are being
 * requested, and formats a Location as readable text. The getter and the setter use the same
 * KEY_REQUESTING_LOCATION_UPDATES key, so requestingLocationUpdates reads back what
 * setRequestingLocationUpdates last wrote, and false before any write.
 */
package com.caldabex.driver.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;

/**
 * Class to keep track of the necessary location update parameters and provide helper methods.
 */
public class LocationUtils {
    public static boolean requestingLocationUpdates(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_REQUESTING_LOCATION_UPDATES, false);
    }

    /**
     * The new value is visible in memory at once, while apply writes it to disk in the background.
     */
    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(KEY_REQUESTING_LOCATION_UPDATES, requestingLocationUpdates)
                .apply();
    }

    public static String getLocationText(Location location) {
        // A null location gives a fixed placeholder; otherwise latitude and longitude are joined
        // in parentheses, e.g. 51.5 and -0.12 give (51.5, -0.12).
        return location == null ? "Unknown location" :
                "(" + location.getLatitude() + ", " + location.getLongitude() + ")";
    }

    /**
     * Returns true only when fine location is granted, so a grant of coarse location alone gives
     * false.
     */
    boolean checkPermissions(Context context) {
        int permissionState = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    public static String getLocationTitle(Context context) {
        return "";
    }

    static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting_location_updates";
}
