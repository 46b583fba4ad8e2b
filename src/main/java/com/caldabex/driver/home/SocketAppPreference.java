/*
 * Keeps five driver, vehicle and branch strings in one private SharedPreferences file, read and
 * written one key at a time. Every getter falls back to an empty string when its key has never
 * been stored or was cleared, so callers cannot tell an unset value from a stored empty one. Every
 * setter and clearPreferences commit with apply(), which updates the in-memory copy at once and
 * writes to disk in the background.
 */
package com.caldabex.driver.home;

import android.content.Context;
import android.content.SharedPreferences;

public class SocketAppPreference {
    /**
     * The file name is used exactly as written; changing the literal opens a different, empty
     * store.
     */
    private final static String APP_PREFERENCE = "DRIVER_APPS_PREFERENCESs";

    private final static String DRIVERID = "DRIVERID";
    private final static String VEHICLEID = "VEHICLEID";
    private final static String BRANCHID = "BRANCHID";
    private final static String VEHICLETYPE = "VEHICLETYPE";
    private final static String BIT = "BIT";

    private SharedPreferences preferences;

    public SocketAppPreference(Context context) {
        preferences = context.getSharedPreferences(APP_PREFERENCE, Context.MODE_PRIVATE);
    }

    public void clearPreferences() {
        preferences.edit().clear().apply();
    }


    public String getDriverId() {
        return preferences.getString(DRIVERID, "");
    }

    public void putDriverId(String driverId) {
        preferences.edit().putString(DRIVERID, driverId).apply();
    }


    public String getVehicleId() {
        return preferences.getString(VEHICLEID, "");
    }

    public void putVehicleId(String vehicleid) {
        preferences.edit().putString(VEHICLEID, vehicleid).apply();
    }


    public String getBranchid() {
        return preferences.getString(BRANCHID, "");
    }

    public void putBranchid(String branchid) {
        preferences.edit().putString(BRANCHID, branchid).apply();
    }

    public String getVehicletype() {
        return preferences.getString(VEHICLETYPE, "");
    }

    public void putVehicletype(String vehicletype) {
        preferences.edit().putString(VEHICLETYPE, vehicletype).apply();
    }


    public String getBit() {
        return preferences.getString(BIT, "");
    }

    public void putBit(String bit) {
        preferences.edit().putString(BIT, bit).apply();
    }

}
