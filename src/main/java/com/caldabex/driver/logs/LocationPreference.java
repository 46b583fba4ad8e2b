/*
 * Stores one location record in the "location_log" preferences file under five fixed keys. Each
 * setLocationdata call overwrites the previous record, so only one is kept, and getLocationData
 * rebuilds it as a Locationdata.
 */
package com.caldabex.driver.logs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last location record that could not be sent, until it is sent.
 */
public class LocationPreference {

    private static final String PREF_LATITUDE = "latitude";
    private static final String PREF_LONGITUDE = "longitude";
    private static final String PREF_TIMESTAMP = "timestamp";
    /**
     * These two keys share names with InternetPreference's but live in a separate preferences
     * file, so the records do not overwrite each other.
     */
    private static final String PREF_DRIVER = "driverid";
    private static final String PREF_VEHICLE = "vehicleid";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("location_log", Context.MODE_PRIVATE);
    }

    public static void setLocationdata(Context context, String latitude, String longitude, String timestamp, String driverid, String vehicleid) {
        // commit() applies all five values as one atomic edit and writes to disk synchronously,
        // blocking the calling thread until done.
        getSharedPreferences(context).edit()
                .putString(PREF_LATITUDE, latitude)
                .putString(PREF_LONGITUDE, longitude)
                .putString(PREF_TIMESTAMP, timestamp)
                .putString(PREF_DRIVER, driverid)
                .putString(PREF_VEHICLE, vehicleid)
                .commit();
    }

    /**
     * Any value never stored comes back as an empty string.
     */
    public static Locationdata getLocationData(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // Callers cannot tell a never-stored record from one stored with empty strings.
        return new Locationdata(preferences.getString(PREF_LATITUDE, ""), preferences.getString(PREF_LONGITUDE, ""),
                preferences.getString(PREF_TIMESTAMP, ""), preferences.getString(PREF_DRIVER, ""),
                preferences.getString(PREF_VEHICLE, ""));
    }
}
