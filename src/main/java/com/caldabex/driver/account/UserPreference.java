/*
 * Saves four driver session strings (vehicle id, driver id, channel and status) in the default
 * shared preferences and reads them back together as a Userdata. It shares that store with
 * TokenPreferences, so its keys must stay distinct from the token key.
 */
package com.caldabex.driver.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserPreference {

    private static final String PREF_VEHICLE = "vehicle";
    private static final String PREF_DRIVER = "driver";
    private static final String PREF_CHANNEL = "channel";
    private static final String PREF_STATUS = "status";






    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * All four values go through one editor and are written together; commit after apply makes the
     * save synchronous, blocking the caller.
     */
    public static void setUserData(Context context, String vehicle_id, String driver_id, String channel,String status) {

        SharedPreferences.Editor editor = getSharedPreferences(context).edit();


        editor.putString(UserPreference.PREF_VEHICLE, vehicle_id);
        editor.putString(UserPreference.PREF_DRIVER,driver_id);
        editor.putString(UserPreference.PREF_CHANNEL, channel);
        editor.putString(UserPreference.PREF_STATUS,status);



        editor.apply();
        editor.commit();

    }

    /**
     * Each absent key reads as an empty string, so a session that was never saved yields four
     * empty fields.
     */
    public static Userdata getUserData(Context context){

        return  new Userdata(
                getSharedPreferences(context).getString(UserPreference.PREF_VEHICLE, ""),
                getSharedPreferences(context).getString(UserPreference.PREF_DRIVER, ""),
                getSharedPreferences(context).getString(UserPreference.PREF_CHANNEL, ""),
                getSharedPreferences(context).getString(UserPreference.PREF_STATUS, "")
        );

    }


}
