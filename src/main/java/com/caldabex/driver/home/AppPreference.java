/*
 * Persists the driver's trip and location state as key/value pairs in a private SharedPreferences
 * file, so the values survive process restarts. Each getter reads one key and returns "" for
 * strings or false for booleans when the key was never written or has been cleared. Each setter
 * opens its own editor and calls apply(), which updates the in-memory map at once and writes to
 * disk in the background, so consecutive setters are separate, unbatched writes. Latitudes,
 * longitudes and readings are all stored as strings, so parsing and validation are left to
 * callers.
 */
package com.caldabex.driver.home;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {

    /**
     * Every instance uses this file name. It differs from BookingAppPreference's file name, so the
     * REQUESTID and NOTIFICATION keys that both classes define hold independent values.
     */
    private static final String APP_PREFERENCE = "DRIVER_APP_PREFERENCES";

    /**
     * Each constant's string is the key saved on disk. Editing a string leaves previously saved
     * values under the old key, where no getter reads them.
     */
    private static final String DISTANCE = "DISTANCE";
    private static final String REQUESTID = "REQUESTID";
    private static final String LAT = "LAT";
    private static final String LON = "LON";
    private static final String LOCATIONUP = "LOCATIONUP";
    private static final String TRIP = "TRIP";
    private static final String SLAT = "SLAT";
    private static final String SLON = "SLON";
    private static final String TRIPLOCATION = "TRIPLOCATION";
    private static final String NOTIFICATION = "NOTIFICATION";
    private static final  String STARTPACKAGEREADING="STARTPACKAGEREADING";
    /**
     * The stored key is "OUTSTATIONREADING", not the constant's name. Both outstation-start
     * methods use this constant, so they agree with each other.
     */
    private static final  String STARTOUTSTATIONREADING="OUTSTATIONREADING";
    private static final  String STARTLOCALREADING="STARTLOCALREADING";
    /**
     * Stored under the key exactly as spelled here, "STARTLCOALCORPORATE"; any other reader of
     * this file must use the same spelling.
     */
    private static final  String STARTLOCALCORPORATEREADING="STARTLCOALCORPORATE";
    private static final  String STOPLOCALREADING="STOPLOCALREADING";
    private static final  String STOPOUTSTATIONREADING="STOPOUTSTATIONREADING";
    private static final  String STOPPACKAGEREADING="STOPPACKAGEREADING";
    private static final  String ACCEPTREADING="ACCEPTREADING";

    private SharedPreferences preferences;

    public AppPreference(Context context) {
        // Mode 0 is Context.MODE_PRIVATE. The platform returns the same SharedPreferences object
        // for a given name within a process, so separate AppPreference instances see each other's
        // writes immediately.
        this.preferences = context.getSharedPreferences(APP_PREFERENCE,0);
    }

    public void clearPreferences() {
        // Removes every key in this file, including readings and coordinates, but nothing in
        // BookingAppPreference's file. Afterwards all getters return their defaults.
        preferences.edit().clear().apply();
    }


    public String getDistance() {
        return preferences.getString(DISTANCE,"");
    }

    public void putDistance(String distance) {
        preferences.edit().putString(DISTANCE,distance).apply();
    }
    public String getRequestid() {
        return preferences.getString(REQUESTID,"");
    }

    public void putRequestid(String requestid) {
        preferences.edit().putString(REQUESTID,requestid).apply();
    }
    public String getLatitude() {
        return preferences.getString(LAT,"");
    }

    /**
     * Latitude and longitude are written by separate apply() calls, so another thread can briefly
     * read a new latitude paired with an old longitude.
     */
    public void putLatitude(String lat) {
        preferences.edit().putString(LAT,lat).apply();
    }
    public String getLongitude() {
        return preferences.getString(LON,"");
    }

    public void putLongitude(String lon) {
        preferences.edit().putString(LON,lon).apply();
    }
    public boolean getLocationUp() {
        return preferences.getBoolean(LOCATIONUP,false);
    }

    public void putLocationUp(boolean locationUp) {
        preferences.edit().putBoolean(LOCATIONUP,locationUp).apply();
    }
    public String getTrip() {
        return preferences.getString(TRIP,"");
    }

    public void putTrip(String trip) {
        preferences.edit().putString(TRIP,trip).apply();
    }

    /**
     * SLAT and SLON are a second coordinate pair, kept apart from LAT and LON; writing one pair
     * never touches the other.
     */
    public String getSLatitude() {
        return preferences.getString(SLAT,"");
    }

    public void putSLatitude(String lat) {
        preferences.edit().putString(SLAT,lat).apply();
    }
    public String getSLongitude() {
        return preferences.getString(SLON,"");
    }

    public void putSLongitude(String lon) {
        preferences.edit().putString(SLON,lon).apply();
    }
    public boolean getTripLocation() {
        return preferences.getBoolean(TRIPLOCATION,false);
    }

    public void putTripLocation(boolean tripLocation) {
        preferences.edit().putBoolean(TRIPLOCATION,tripLocation).apply();
    }
    public void putNotification(String notify) {
        preferences.edit().putString(NOTIFICATION,notify).apply();
    }
    public String getNotification() {
        return preferences.getString(NOTIFICATION,"");
    }
    public String getStartPackagereading() {
        return preferences.getString(STARTPACKAGEREADING,"");
    }

    public void putStartPackagereading(String readin) {
        preferences.edit().putString(STARTPACKAGEREADING,readin).apply();
    }

    public String getStartOutstationreading() {
        return preferences.getString(STARTOUTSTATIONREADING,"");
    }

    public void putStartOutstationreading(String readin) {
        preferences.edit().putString(STARTOUTSTATIONREADING,readin).apply();
    }

    public String getStartlocalreading() {
        return preferences.getString(STARTLOCALREADING,"");
    }

    /**
     * Despite the method name, this writes STARTLOCALREADING, the key that getStartlocalreading
     * reads.
     */
    public void putStartlocaleading(String readin) {
        preferences.edit().putString(STARTLOCALREADING,readin).apply();
    }

    public String getStoplocalreading() {
        return preferences.getString(STOPLOCALREADING,"");
    }

    public void putStoplocalreading(String readin) {
        preferences.edit().putString(STOPLOCALREADING,readin).apply();
    }

    public String getStopOutstationreading() {
        return preferences.getString(STOPOUTSTATIONREADING,"");
    }

    public void putStopOutstationreading(String readin) {
        preferences.edit().putString(STOPOUTSTATIONREADING,readin).apply();
    }

    public String getStopPackagereading() {
        return preferences.getString(STOPPACKAGEREADING,"");
    }

    public void putStopPackagereading(String readin) {
        preferences.edit().putString(STOPPACKAGEREADING,readin).apply();
    }

    public void putStartLocalReadingCorporate(String readings) {
        preferences.edit().putString(STARTLOCALCORPORATEREADING,readings).apply();
    }
    public String getStartLocalReadingCorporate() {
        return preferences.getString(STARTLOCALCORPORATEREADING,"");
    }
}
