/*
 * Stores app settings: the socket and app base URLs, the app id, show-flags for toll, permit,
 * parking, odometer and selfie capture, call, cancel, direction and reached button settings,
 * collection totals, and current and feeder positions, each with a get and a put. It opens the
 * same private SharedPreferences file as LoginAppPreference, so the two classes share one store
 * and one clear. Every value is a string defaulting to "" except the feeder menu setting, an int
 * defaulting to 0. Each put applies its own edit, which later reads see at once while the disk
 * write runs in the background.
 */
package com.caldabex.driver.home;

import android.content.Context;
import android.content.SharedPreferences;

public class SocketAppAppPreference {

    /**
     * Must match LoginAppPreference's file name for the two classes to share data. Key strings
     * here must differ from every key there, or one class overwrites the other's value.
     */
    private static final String APP_PREFERENCE = "DRIVER_APPS_PREFERENCESs";

    private static final String SOCKETBASEURL = "SOCKETBASEURL";
    private static final String APPBASEURL = "APPBASEURL";
    private static final String APPID = "APPID";
    private static final String LOGINVIEW = "LOGINVIEW";
    private static final String SHOWTOLL = "SHOWTOLL";
    private static final String SHOWAUTOTOLL = "SHOWAUTOTOLL";
    private static final String SHOWPERMIT = "SHOWPERMIT";
    private static final String SHOWPARKING = "SHOWPARKING";
    /**
     * The constant's name and its stored string differ. "CAPTUREODOMETERIMG" is what lives in the
     * file, so that string must not change.
     */
    private static final String CAPTUREODAMETERIMG = "CAPTUREODOMETERIMG";
    private static final String CAPTUREDRIVERSELFIMG = "CAPTUREDRIVERSELFIMG";
    /**
     * Used by the CorporateLocalTrip accessors. The stored key is "SHOWODOMETERLOCALTRIP", not the
     * constant's name.
     */
    private static final String SHOWODOMETERCORPORATE = "SHOWODOMETERLOCALTRIP";
    /**
     * Mixed-case key string. Keys are matched exactly, so a change of case loses stored values.
     */
    private static final String SHOWACCEPTODOMETERFORALLCORPORATE = "Showacceptodometerforallcorporate";
    private static final String SHOWDIRECTIONBUTTON = "SHOWDIRECTIONBUTTON";
    private static final String SHOWCANCELBUTTON = "SHOWCANCELBUTTON";
    private static final String SHOWCALLBUTTON = "SHOWCALLBUTTON";
    private static final String TOTALCOLLECTION = "TOTALCOLLECTION";
    private static final String SKIPPEDCOUNT = "SKIPPEDCOUNT";
    private static final String CURRENTLAT = "CURRENTLAT";
    private static final String CURRENTLONG = "CURRENTLONG";
    private static final String DRIVERSELFIMGGIVEN = "DRIVERSELFIMGGIVEN";
    private static final String CORPORATEACCEPTODOMETERGIVEN = "CORPORATEACCEPTODOMETERGIVEN";
    private static final String SHOWREACHEDBUTTON = "SHOWREACHEDBUTTON";
    private static final String FEEDERDESTIONATIONID = "FEEDERDESTIONATIONID";
    private static final String DEPARTURETIME = "DEPARTURETIME";
    private static final String SHOWFEEDERMENU = "SHOWFEEDERMENU";
    private static final String FEEDERVEHICLESTATUS = "FEEDERVEHICLESTATUS";
    private static final String FEDDERCURRENTLAT = "FEDDERCURRENTLAT";
    private static final String FEEDERCURRENTLONG = "FEEDERCURRENTLONG";
    private static final String FEEDERCURRENTADDRESS = "FEEDERCURRENTADDRESS";

    /**
     * Assigned once in the constructor and used by all accessors.
     */
    private SharedPreferences preferences;

    /**
     * Returns the process-wide instance for this file name, so writes made through
     * LoginAppPreference are visible here without reloading.
     */
    public SocketAppAppPreference(Context context) {
        preferences = context.getSharedPreferences(APP_PREFERENCE,
                Context.MODE_PRIVATE);
    }

    /**
     * Wipes the whole shared file. Login state, driver and vehicle ids and timers kept by
     * LoginAppPreference are cleared too, not only this class's keys.
     */
    public void clearPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * An unset URL reads as "". No fallback URL is supplied here.
     */
    public String getSocketUrl() {
        return preferences.getString(SOCKETBASEURL, "");
    }

    /**
     * A null argument removes the key, so the next get returns "". This holds for every string put
     * in this class.
     */
    public void putSocketUrl(String socketUrl) {
        preferences.edit().putString(SOCKETBASEURL, socketUrl).apply();
    }

    public String getLoginview() {
        return preferences.getString(LOGINVIEW, "");
    }

    public void putLoginview(String loginview) {
        preferences.edit().putString(LOGINVIEW, loginview).apply();
    }

    public void putAppBaseurl(String appBaseurl) {
        preferences.edit().putString(APPBASEURL, appBaseurl).apply();
    }

    public String getAppBaseurl() {
        return preferences.getString(APPBASEURL, "");
    }

    public void putAppId(String appId) {
        preferences.edit().putString(APPID, appId).apply();
    }

    public String getAppId() {
        return preferences.getString(APPID, "");
    }


    /**
     * The show-flags are kept as strings, not booleans. This class does not interpret them, so the
     * caller decides which text means shown.
     */
    public void putshowtoll(String showtoll) {
        preferences.edit().putString(SHOWTOLL, showtoll).apply();
    }

    public String getshowtoll() {
        return preferences.getString(SHOWTOLL, "");
    }

    public void putshowautotoll(String showautotoll) {
        preferences.edit().putString(SHOWAUTOTOLL, showautotoll).apply();
    }

    public String getshowautotoll() {
        return preferences.getString(SHOWAUTOTOLL, "");
    }

    /**
     * The key string keeps the spelling "FEEDERDESTIONATIONID". Changing it would leave earlier
     * saved ids unread.
     */
    public void putfeederdestionationID(String feederdestionationID) {
        preferences.edit().putString(FEEDERDESTIONATIONID, feederdestionationID).apply();
    }

    public String getfeederdestionationID() {
        return preferences.getString(FEEDERDESTIONATIONID, "");
    }

    public void putdeparturetime(String departuretime) {
        preferences.edit().putString(DEPARTURETIME, departuretime).apply();
    }

    public String getdeparturetime() {
        return preferences.getString(DEPARTURETIME, "");
    }

    public void putshowreachedbutton(String showreachedbutton) {
        preferences.edit().putString(SHOWREACHEDBUTTON, showreachedbutton).apply();
    }

    public String getshowreachedbutton() {
        return preferences.getString(SHOWREACHEDBUTTON, "");
    }

    /**
     * Stored as an int. Reading this key with getString elsewhere would throw ClassCastException.
     */
    public void putshowfeedermenu(int showfeedermenu) {
        preferences.edit().putInt(SHOWFEEDERMENU, showfeedermenu).apply();
    }

    /**
     * Returns a boxed Integer, 0 when unset or after clearPreferences.
     */
    public Integer getshowfeedermenu() {
        return preferences.getInt(SHOWFEEDERMENU, 0);
    }

    public void putfeedervehiclestatus(String feedervehiclestatus) {
        preferences.edit().putString(FEEDERVEHICLESTATUS, feedervehiclestatus).apply();
    }

    public String getfeedervehiclestatus() {
        return preferences.getString(FEEDERVEHICLESTATUS, "");
    }


    public void putshowpermit(String showpermit) {
        preferences.edit().putString(SHOWPERMIT, showpermit).apply();
    }

    public String getshowpermit() {
        return preferences.getString(SHOWPERMIT, "");
    }


    public void putshowparking(String showparking) {
        preferences.edit().putString(SHOWPARKING, showparking).apply();
    }

    public String getshowparking() {
        return preferences.getString(SHOWPARKING, "");
    }


    /**
     * Reads the CAPTUREODOMETERIMG key, the value set by putShowCaptureImg.
     */
    public String getShowCaptureImg() {
        return preferences.getString(CAPTUREODAMETERIMG, "");
    }

    public void putShowCaptureImg(String showCaptureImg) {
        preferences.edit().putString(CAPTUREODAMETERIMG, showCaptureImg).apply();
    }

    public String getShowDriverselfieImg() {
        return preferences.getString(CAPTUREDRIVERSELFIMG, "");
    }

    public void putShowDriverselfieImg(String showDriverselfieImg) {
        preferences.edit().putString(CAPTUREDRIVERSELFIMG, showDriverselfieImg).apply();
    }

    /**
     * Uses a separate key from the show-selfie setting above, so the recorded selfie state and
     * that setting do not overwrite each other.
     */
    public String getDriverselfieImggiven() {
        return preferences.getString(DRIVERSELFIMGGIVEN, "");
    }

    public void putDriverselfieImggiven(String driverselfieImggiven) {
        preferences.edit().putString(DRIVERSELFIMGGIVEN, driverselfieImggiven).apply();
    }

    public String getShowCorporateLocalTrip() {
        return preferences.getString(SHOWODOMETERCORPORATE, "");
    }

    public void putShowCorporateLocalTrip(String showCorporateLocalTrip) {
        preferences.edit().putString(SHOWODOMETERCORPORATE, showCorporateLocalTrip).apply();
    }

    public String getCorporateacceptodometergiven() {
        return preferences.getString(CORPORATEACCEPTODOMETERGIVEN, "");
    }

    public void putCorporateacceptodometergiven(String corporateacceptodometergiven) {
        preferences.edit().putString(CORPORATEACCEPTODOMETERGIVEN, corporateacceptodometergiven).apply();
    }


    public String getShowacceptodometerforallcorporate() {
        return preferences.getString(SHOWACCEPTODOMETERFORALLCORPORATE, "");
    }

    public void putShowacceptodometerforallcorporate(String showacceptodometerforallcorporate) {
        preferences.edit().putString(SHOWACCEPTODOMETERFORALLCORPORATE, showacceptodometerforallcorporate).apply();
    }

    public String getShowcallbutton() {
        return preferences.getString(SHOWCALLBUTTON, "");
    }

    public void putShowcallbutton(String showcallbutton) {
        preferences.edit().putString(SHOWCALLBUTTON, showcallbutton).apply();
    }

    public String getShowcancelbutton() {
        return preferences.getString(SHOWCANCELBUTTON, "");
    }


    public void putShowcancelbutton(String showcancelbutton) {
        preferences.edit().putString(SHOWCANCELBUTTON, showcancelbutton).apply();
    }


    public String getShowdirectionbutton() {
        return preferences.getString(SHOWDIRECTIONBUTTON, "");
    }


    public void putShowdirectionbutton(String showdirectionbutton) {
        preferences.edit().putString(SHOWDIRECTIONBUTTON, showdirectionbutton).apply();
    }


    /**
     * Kept as a string. No arithmetic or parsing happens here, so a total round-trips as the exact
     * text saved.
     */
    public String getTotalcollection() {
        return preferences.getString(TOTALCOLLECTION, "");
    }


    public void putTotalcollection(String totalcollection) {
        preferences.edit().putString(TOTALCOLLECTION, totalcollection).apply();
    }

    public String getSkippedcount() {
        return preferences.getString(SKIPPEDCOUNT, "");
    }


    public void putSkippedcount(String skippedcount) {
        preferences.edit().putString(SKIPPEDCOUNT, skippedcount).apply();
    }


    /**
     * CURRENTLAT is a separate key from LoginAppPreference's LAT, so writing one does not change
     * the other. clearPreferences removes both.
     */
    public String getCurrentLat() {
        return preferences.getString(CURRENTLAT, "");
    }


    public void putCurrentLat(String currentLat) {
        preferences.edit().putString(CURRENTLAT, currentLat).apply();
    }

    public String getCurrentLong() {
        return preferences.getString(CURRENTLONG, "");
    }


    public void putCurrentLong(String currentLong) {
        preferences.edit().putString(CURRENTLONG, currentLong).apply();
    }


    /**
     * Backed by the key "FEDDERCURRENTLAT", while the longitude uses "FEEDERCURRENTLONG". The two
     * spellings differ, and each must stay as it is to find saved data.
     */
    public String getfeederCurrentLat() {
        return preferences.getString(FEDDERCURRENTLAT, "");
    }


    public void putfeederCurrentLat(String feederCurrentLat) {
        preferences.edit().putString(FEDDERCURRENTLAT, feederCurrentLat).apply();
    }


    public String getfeederCurrentLong() {
        return preferences.getString(FEEDERCURRENTLONG, "");
    }


    public void putfeederCurrentLong(String feederCurrentLong) {
        preferences.edit().putString(FEEDERCURRENTLONG, feederCurrentLong).apply();
    }


    /**
     * The address is stored as free text beside the feeder coordinates. Each put applies
     * separately, so nothing keeps the three values in step.
     */
    public String getfeederCurrentAddress() {
        return preferences.getString(FEEDERCURRENTADDRESS, "");
    }


    public void putfeederCurrentAddress(String feederCurrentAddress) {
        preferences.edit().putString(FEEDERCURRENTADDRESS, feederCurrentAddress).apply();
    }

}
