/*
 * Holds the driver's session, the server addresses and cached lists as static fields that screens
 * read and write directly, with no synchronisation. It also offers instance helpers for toasts,
 * dates, connectivity and resending stored records. The helpers keep no state of their own, so any
 * new instance works. The two resend helpers build a form map and post it in the background to
 * baseurl plus a script name, so baseurl has to be set before they run.
 */
package com.caldabex.driver.supportive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.caldabex.driver.history.HistoryData;
import com.caldabex.driver.history.SkippedData;
import com.caldabex.driver.notification.NotificationData;
import com.caldabex.driver.payment.PaymentData;
import com.caldabex.driver.splash.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The driver's session and server settings shared by every screen, and the small helpers the
 * screens call through an instance.
 */
public class Global {
    /**
     * The string settings start as "" rather than null, so concatenating them before they are set
     * does not print "null".
     */
    public static String appurl = "";
    public static String baseloginurl = "";
    public static String baseurl = "";
    public static String branchid = "";
    public static String channel = "";
    public static String deviceid = "";
    public static String driverid = "";
    public static String drivermobile = "";
    public static String drivername = "";
    public static String groupType = "";
    public static String helpno = "";
    public static String otpLogin = "";
    public static String plan_mode = "";
    public static String profile = "";
    public static String rating = "";
    public static String reg_no = "";
    public static String vehicleIDLogin = "";
    public static String vehicle_type = "";
    public static String vehicleid = "";
    public static String version = "";

    /**
     * Until they are assigned, the flags are false and the balance and frequency are zero.
     */
    public static boolean cancelinsert;
    public static boolean driverstatus;
    public static boolean internetdisabled;
    public static boolean locationdisabled;
    public static boolean reachedshowed;
    public static boolean ridestatus;

    public static double current_balance;
    public static long frequency;

    /**
     * These are shared caches; an adapter built over one of them keeps the same list object, so
     * changes made here show after the adapter is refreshed.
     */
    public static ArrayList<HistoryData> historydatas = new ArrayList<>();
    public static ArrayList<NotificationData> notificationdatas = new ArrayList<>();
    public static ArrayList<PaymentData> paymentData = new ArrayList<>();
    public static ArrayList<SkippedData> skippeddatas = new ArrayList<>();

    public static SplashActivity splashactivity;

    public void showtoast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void blackstatusbar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.BLACK);
    }

    /** The date as the report screens show it and send it. */
    public String formattedDate(Date date) {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
    }

    public String getSystemdatetime() {
        // HH is the 24-hour clock, so 3 pm comes out as 15.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /** "wifi", "2g", "3g", "4g" or "5g" for the active network, "" with none. */
    public String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked first, because the mobile subtype only means something on a cellular
        // network.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            // IWLAN is grouped with LTE and reported as 4g.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Every subtype not listed above, the UMTS and HSPA family and NETWORK_TYPE_UNKNOWN
            // among them, counts as 3g.
            default:
                return "3g";
        }
    }

    /** Sends the network record kept while the connection was too weak. */
    public void lastnetworkstatus(Context context, String network, String datetime, String driverid, String vehicleid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("network", network);
        params.put("datetime", datetime);
        params.put("driver_id", driverid);
        params.put("vehicle_id", vehicleid);
        post(context, "updatenonet.php", params);
    }

    /** Sends the location record kept while it could not be sent. */
    public void lastlocationstatus(Context context, String latitude, String longitude, String timestamp, String driverid, String vehicleid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("timestamp", timestamp);
        params.put("driver_id", driverid);
        params.put("vehicle_id", vehicleid);
        post(context, "updatelocation.php", params);
    }

    @SuppressLint("StaticFieldLeak")
    private void post(final Context context, final String endpoint, final HashMap<String, String> params) {
        // The endpoint is appended to baseurl with no separator, so baseurl is expected to end
        // with a slash.
        final String url = baseurl + endpoint;
        // THREAD_POOL_EXECUTOR lets resends run in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return new Requesthandler().sendPostRequest(url, params, context);
            }

            @Override
            protected void onPostExecute(String s) {
                // The reply is only logged and nothing is retried. Requesthandler returns "" on
                // failure, so s is not null here.
                Log.d("lastrecord", s);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
