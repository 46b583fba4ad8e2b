/*
 * Keeps a single network record of four strings in the private "internet_log" preferences file.
 * setInternetdata overwrites all four keys together, so only the latest record survives, and
 * getInternetData reads them back as an Internetdata.
 */
package com.caldabex.driver.logs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last network record that could not be sent (a weak connection), until it is sent.
 */
public class InternetPreference {

    private static final String PREF_NETWORK = "network";
    private static final String PREF_DATETIME = "datetime";
    private static final String PREF_DRIVER = "driverid";
    private static final String PREF_VEHICLE = "vehicleid";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("internet_log", Context.MODE_PRIVATE);
    }

    public static void setInternetdata(Context context, String network, String datetime, String driverid, String vehicleid) {
        // commit() writes synchronously, so the record is on disk when this returns, even if the
        // process dies right after.
        getSharedPreferences(context).edit()
                .putString(PREF_NETWORK, network)
                .putString(PREF_DATETIME, datetime)
                .putString(PREF_DRIVER, driverid)
                .putString(PREF_VEHICLE, vehicleid)
                .commit();
    }

    public static Internetdata getInternetData(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        // A key never written reads as "", so before the first save every field is empty.
        return new Internetdata(preferences.getString(PREF_NETWORK, ""), preferences.getString(PREF_DATETIME, ""),
                preferences.getString(PREF_DRIVER, ""), preferences.getString(PREF_VEHICLE, ""));
    }
}
