/*
 * Persists driver login state, ids, vehicle and branch details, location, timer intervals and
 * display settings in one private SharedPreferences file, with a get and a put for each key. The
 * constructor opens the file once. Each put starts its own editor and calls apply, so the next get
 * sees the value at once while the disk write runs in the background, and separate puts are not
 * grouped into one change. For a missing key, string getters return "", the boolean getters return
 * false, getVoice returns 0 and both timer getters return 5000. SocketAppAppPreference opens the
 * same file, so the two classes share one store.
 */
package com.caldabex.driver.home;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginAppPreference {

    /**
     * SocketAppAppPreference uses the same file name, so both classes share one store. A key added
     * here must not match a key string there. A value saved with one type throws
     * ClassCastException when it is read back through another type's getter.
     */
    private static final String APP_PREFERENCE = "DRIVER_APPS_PREFERENCESs";

    private static final String DRIVER = "DRIVER";
    private static final String DEVICEID = "DEVICEID";
    private static final String ODOMETERSTATUS = "ODOMETERSTATUS";

    private static final String VEHICLEID = "VEHICLEID";
    private static final String VEHBRANCHCODE = "VEHBRANCHCODE";
    private static final String VEHICLETYPE = "VEHICLETYPE";
    private static final String BRANCHID = "BRANCHID";


    private static final String DRIBRANCHCOAD = "DRIBRANCHCOAD";
    private static final String COLORVALUE = "COLORVALUE";
    private static final String BRANCHSHORT = "BRANCHSHORT";
    private static final String BOOKINGTYPE = "BOOKINGTYPE";
    private static final String BASEURL = "BASEURL";

    private static final String LAT = "LAT";
    private static final String LON = "LON";
    private static final String SHOWPAY = "SHOWPAY";
    private static final String PREF_IS_FMS_LOGGED_IN = "PREF_IS_FMS_LOGGED_IN";
    private static final String PREF_IS_FMS_CHOOSEVEHICLE = "PREF_IS_FMS_CHOOSEVEHICLE";
    private static final String PREF_IS_FMS_SCREEN = "PREF_IS_FMS_SCREEN";
    private static final String PREF_IS_FMS_MOBNO = "PREF_IS_FMS_MOBNO";
    private static final String PREF_IS_FMS_VEHICLE_OPTION = "PREF_IS_FMS_VEHICLE_OPTION";
    private static final String NOTIFICATION = "NOTIFICATION";

    private static final String PLAYVOICE = "PLAYVOICE";

    /**
     * Unlike the other keys, this one's value is mixed case. Keys are matched exactly, so the
     * stored key is "mapViewShow" as written.
     */
    private static final String mapViewShow = "mapViewShow";

    private static final String VOICE = "VOICE";

    private SharedPreferences preferences;


    private static final String PREF_IS_LOGGED_IN = "PREF_IS_LOGGED_IN";

    /**
     * These key names are public and not final. Assigning a new string to one makes the matching
     * get and put use the new key, and values saved under the old key are no longer read.
     */
    public static String FMSDRIVERID = "FMSDRIVERID";
    public static String FMSDRIVERID1 = "FMSDRIVERID1";
    public static String FMSOWNERID = "FMSOWNERID";
    public static String PAYMENTOPTION = "PAYMENTOPTION";


    /**
     * The default interval of both timers.
     */
    public static final Long LOCATIONUPDATESOCKETTIMER = (long) 5000;
    /**
     * Equal to the socket timer. Besides being the default, this value becomes the API timer's
     * storage key "5000". Changing the number moves the key.
     */
    public static final Long LOCATIONUPDATEAPITIMER = LOCATIONUPDATESOCKETTIMER;
    /**
     * The socket timer's own key, so that the two intervals are stored apart.
     */
    private static final String SOCKETTIMER = "LOCATIONUPDATESOCKETTIMER";
    /**
     * Public key strings. The stored key is the string value, so renaming a constant keeps
     * existing data, but editing a value leaves earlier data under the old key unread.
     */
    public static final String LOCATIONUPDATEDURINGLOGOUT = "LOCATIONUPDATEDURINGLOGOUT";
    public static final String VEHICLEIDLOGIN = "vehicleIDLogin";
    public static final String PHONEIDLOGIN = "phoneIDLogin";

    // Constructor
    public LoginAppPreference(Context context) {
        // Android returns one SharedPreferences object per name within a process. Several
        // instances of this class, and of SocketAppAppPreference, therefore see each other's
        // writes at once.
        preferences = context.getSharedPreferences(APP_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the shared file, including those written by SocketAppAppPreference.
     * Afterwards the string getters return "", isLoggedIn returns false and both timers fall back
     * to 5000.
     */
    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * Returns "" both when no id was saved and when "" was saved, so callers cannot tell the two
     * apart.
     */
    public String getDriverId() {
        return preferences.getString(DRIVER, "");
    }

    /**
     * A null argument removes the key, because SharedPreferences treats a null string as a remove,
     * so the next get returns "". The same holds for every string put here.
     */
    public void putDriverId(String driverId) {
        preferences.edit().putString(DRIVER, driverId).apply();
    }


    public void putPaymentOption(String data) {
        preferences.edit().putString(PAYMENTOPTION, data).apply();
    }

    public String getPaymentOption() {
        return preferences.getString(PAYMENTOPTION, "");
    }

    public void putVehicleIDLogin(String vehicleIDLogin) {
        preferences.edit().putString(VEHICLEIDLOGIN, vehicleIDLogin).apply();
    }

    public String getVehicleIDLogin() {
        return preferences.getString(VEHICLEIDLOGIN, "");
    }

    public void putPhoneIDLogin(String phoneIDLogin) {
        preferences.edit().putString(PHONEIDLOGIN, phoneIDLogin).apply();
    }

    public String getPhoneIDLogin() {
        return preferences.getString(PHONEIDLOGIN, "");
    }


    public String getDeviceId() {
        return preferences.getString(DEVICEID, "");
    }

    /**
     * Writes FMSDRIVERID, the key that getFmsDeviceId reads. No separate key exists for an FMS
     * device id.
     */
    public void putFmsDriverId(String data) {
        preferences.edit().putString(FMSDRIVERID, data).apply();
    }

    /**
     * Reads FMSDRIVERID, the value set by putFmsDriverId.
     */
    public String getFmsDeviceId() {
        return preferences.getString(FMSDRIVERID, "");
    }

    public void putFmsOwnerId(String data) {
        preferences.edit().putString(FMSOWNERID, data).apply();
    }

    public String getFmsOwnerId() {
        return preferences.getString(FMSOWNERID, "");
    }

    public void putFmsDriverId1(String data) {
        preferences.edit().putString(FMSDRIVERID1, data).apply();
    }

    public String getFmsDriverId1() {
        return preferences.getString(FMSDRIVERID1, "");
    }

    public void putDeviceId(String deviceId) {
        preferences.edit().putString(DEVICEID, deviceId).apply();
    }

    public String getOdometerstatus() {
        return preferences.getString(ODOMETERSTATUS, "");
    }

    public void putOdometerstatus(String odometerstatus) {
        preferences.edit().putString(ODOMETERSTATUS, odometerstatus).apply();
    }


    public String getLocationupdateduringlogout() {
        return preferences.getString(LOCATIONUPDATEDURINGLOGOUT, "");
    }

    public void putLocationupdateduringlogout(String locationupdateduringlogout) {
        preferences.edit().putString(LOCATIONUPDATEDURINGLOGOUT, locationupdateduringlogout).apply();
    }

    /**
     * Returns a boxed Long. The default is the literal 5000L, not LOCATIONUPDATESOCKETTIMER, so
     * changing that constant leaves this default unchanged.
     */
    public Long getLocationupdatesockettimer() {
        // With nothing stored this returns 5000.
        return preferences.getLong(SOCKETTIMER, 5000L);
    }

    public void putLocationupdatesockettimer(long value) {
        preferences.edit().putLong(SOCKETTIMER, value).apply();
    }


    /**
     * The key is rebuilt from the constant on each call, so get and put stay paired as long as
     * both use LOCATIONUPDATEAPITIMER. The default does not follow the constant.
     */
    public Long getLocationupdateapitimer() {
        // Stored under key "5000"; with nothing stored this returns 5000.
        return preferences.getLong(String.valueOf(LOCATIONUPDATEAPITIMER), 5000L);
    }

    /**
     * Uses the same derived key as the getter. For example, after
     * putLocationupdateapitimer(10000), getLocationupdateapitimer() returns 10000, while
     * getLocationupdatesockettimer() still returns its own value or 5000.
     */
    public void putLocationupdateapitimer(long value) {
        preferences.edit().putLong(String.valueOf(LOCATIONUPDATEAPITIMER), value).apply();
    }


    public String getVehicleId() {
        return preferences.getString(VEHICLEID, "");
    }

    public void putVehicleId(String vehicleId) {
        preferences.edit().putString(VEHICLEID, vehicleId).apply();
    }

    public String getVehicleIdCode() {
        return preferences.getString(VEHBRANCHCODE, "");
    }

    public void putVehicleIdCode(String vehicleIdCode) {
        preferences.edit().putString(VEHBRANCHCODE, vehicleIdCode).apply();
    }

    public String getVehicletype() {
        return preferences.getString(VEHICLETYPE, "");
    }

    public void putVehicletype(String vehicletype) {
        preferences.edit().putString(VEHICLETYPE, vehicletype).apply();
    }

    public String getBranchid() {
        return preferences.getString(BRANCHID, "");
    }

    public void putBranchid(String branchid) {
        preferences.edit().putString(BRANCHID, branchid).apply();
    }

    /**
     * The stored key is spelled "DRIBRANCHCOAD" and must stay that way to reach saved values.
     */
    public String getDriverIdCode() {
        return preferences.getString(DRIBRANCHCOAD, "");
    }

    public void putDriverIdCode(String driverIdCode) {
        preferences.edit().putString(DRIBRANCHCOAD, driverIdCode).apply();
    }

    public String getColourValue() {
        return preferences.getString(COLORVALUE, "");
    }

    public void putColourValue(String colourValue) {
        preferences.edit().putString(COLORVALUE, colourValue).apply();
    }

    public String getBranchCode() {
        return preferences.getString(BRANCHSHORT, "");
    }


    public void putBranchCode(String branchCode) {
        preferences.edit().putString(BRANCHSHORT, branchCode).apply();
    }

    public String getBookingType() {
        return preferences.getString(BOOKINGTYPE, "");
    }


    public void putBookingType(String bookingType) {
        preferences.edit().putString(BOOKINGTYPE, bookingType).apply();
    }


    public String getBaseurl() {
        return preferences.getString(BASEURL, "");
    }


    public void putBaseurl(String baseurl) {
        preferences.edit().putString(BASEURL, baseurl).apply();
    }

    /**
     * Latitude is kept as text. Nothing here parses or checks it, so any string round-trips
     * unchanged.
     */
    public String getLatitude() {
        return preferences.getString(LAT, "");
    }


    public void putLatitude(String latitude) {
        preferences.edit().putString(LAT, latitude).apply();
    }


    public String getNotification() {
        return preferences.getString(NOTIFICATION, "");
    }


    public void putNotification(String notification) {
        preferences.edit().putString(NOTIFICATION, notification).apply();
    }


    public String getLongitude() {
        return preferences.getString(LON, "");
    }


    public void putLongitude(String longitude) {
        preferences.edit().putString(LON, longitude).apply();
    }


    public String getPay() {
        return preferences.getString(SHOWPAY, "");
    }


    public void putPay(String pay) {
        preferences.edit().putString(SHOWPAY, pay).apply();
    }


    /**
     * Returns false until setLoggedIn(true) is called, and again after clearPreferences. This flag
     * is independent of the FMS login flag.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean(PREF_IS_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean isLoggedIn) {
        preferences.edit().putBoolean(PREF_IS_LOGGED_IN, isLoggedIn).apply();
    }


    public boolean isFmsLoggedIn() {
        return preferences.getBoolean(PREF_IS_FMS_LOGGED_IN, false);
    }

    /**
     * Writes PREF_IS_FMS_LOGGED_IN, not PREF_IS_LOGGED_IN, so isLoggedIn is unaffected.
     */
    public void setisFmsLoggedIn(boolean isLoggedIn) {
        preferences.edit().putBoolean(PREF_IS_FMS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isFmsChooseVehicle() {
        return preferences.getBoolean(PREF_IS_FMS_CHOOSEVEHICLE, false);
    }

    /**
     * The parameter is named isLoggedIn, but the value goes to the choose-vehicle flag that
     * isFmsChooseVehicle reads.
     */
    public void setisFmsChooseVehicle(boolean isLoggedIn) {
        preferences.edit().putBoolean(PREF_IS_FMS_CHOOSEVEHICLE, isLoggedIn).apply();
    }


    public String getfmsscreen() {
        return preferences.getString(PREF_IS_FMS_SCREEN, "");
    }

    public void putfmsscreen(String data) {
        preferences.edit().putString(PREF_IS_FMS_SCREEN, data).apply();
    }


    public String getfmsmobno() {
        return preferences.getString(PREF_IS_FMS_MOBNO, "");
    }

    public void putfmsmobno(String data) {
        preferences.edit().putString(PREF_IS_FMS_MOBNO, data).apply();
    }

    public String getfmsvehicleoption() {
        return preferences.getString(PREF_IS_FMS_VEHICLE_OPTION, "");
    }

    public void putfmsvehicleoption(String data) {
        preferences.edit().putString(PREF_IS_FMS_VEHICLE_OPTION, data).apply();
    }

    public String getPlayVoice() {
        return preferences.getString(PLAYVOICE, "");
    }


    public void putPlayVoice(String playVoice) {
        preferences.edit().putString(PLAYVOICE, playVoice).apply();
    }

    /**
     * Stored as an int and boxed on return. It returns 0 when unset, so a stored 0 and no value
     * look the same.
     */
    public Integer getVoice() {
        return preferences.getInt(VOICE, 0);
    }


    public void putVoice(int voice) {
        preferences.edit().putInt(VOICE, voice).apply();
    }

    public String getMapViewShow() {
        return preferences.getString(mapViewShow, "");
    }


    public void putMapViewShow(String show) {
        preferences.edit().putString(mapViewShow, show).apply();
    }

}
