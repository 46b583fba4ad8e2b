/*
 * Turns each location update delivered by the fused provider into a server report and an in-app
 * event. onReceive accepts only intents carrying its action and a LocationResult. For every fix it
 * looks up a street address, checks the network type, and then either records a slow-network entry
 * and opens the NoInternet screen or posts the fix to the server through updateloacaion. In both
 * branches the fix's latitude, longitude and speed are then posted on the application's event bus.
 * The address lookup runs synchronously inside onReceive; only the upload moves to a background
 * task.
 */
package com.caldabex.driver.location;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.logs.InternetPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.NoInternet;
import com.caldabex.driver.supportive.Requesthandler;
import com.google.android.gms.location.LocationResult;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Receiver for handling location updates.
 * <p>
 * For apps targeting API level O
 * {@link android.app.PendingIntent#getBroadcast(Context, int, Intent, int)} should be used when
 * requesting location updates. Due to limits on background services,
 * {@link android.app.PendingIntent#getService(Context, int, Intent, int)} should not be used.
 * <p>
 * Note: Apps running on "O" devices (regardless of targetSdkVersion) may receive updates
 * less frequently than the interval specified in the
 * {@link com.google.android.gms.location.LocationRequest} when the app is no longer in the
 * foreground.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "LUBroadcastReceiver";

    /**
     * Evaluates to "com.caldabex.driver.location.action.PROCESS_UPDATES". Intents with any other
     * action are ignored.
     */
    public static final String ACTION_PROCESS_UPDATES =
            "com.caldabex.driver.location.action" + ".PROCESS_UPDATES";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The constant comes first in equals, so a null action simply fails the match.
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // extractResult returns null when the intent carries no location result, which
                // skips the loop.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {


                    for (Location location : result.getLocations()) {

                        float speed = location.getSpeed();
                        double latitude = location.getLatitude();
                        Log.d("UpdateLocation", "" + location);
                        // Empty string when geocoding is skipped or fails; see getlocationname.
                        String locationname = getlocationname(location.getLatitude(), location.getLongitude(), context);
                        String networkType = new Global().getNetworkType(context);
                        // Only a type reported as "2g", in any letter case, stops the upload for
                        // this fix; every other value uploads.
                        if (networkType.equalsIgnoreCase("2g")) {
                            InternetPreference.setInternetdata(context, new Global().getNetworkType(context), new Global().getSystemdatetime(), Global.driverid, Global.vehicleid);
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // receiver's context.
                            context.startActivity(new Intent(context, NoInternet.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            Log.d("speeeeddddd", "" + networkType);
                        } else {
                            // Bearing and speed become text by concatenation, so a bearing of 90.0
                            // degrees is sent as "90.0". Travel time and distance are sent empty,
                            // and the request id and trip are read from the app preferences at
                            // this moment.
                            updateloacaion(context, location, "" + location.getBearing(), MapApplication.getInstance().getAppPreference().getRequestid(), locationname, "", "", "" + location.getSpeed(), MapApplication.getInstance().getAppPreference().getTrip());
                            Log.d("speeeeddddd", "" + networkType);

                        }
                        // Posted whether or not the upload ran, so bus subscribers see every fix.
                        Locations event = new Locations();
                        event.setLat(location.getLatitude());
                        event.setLon(location.getLongitude());
                        event.setSpeed(location.getSpeed());
                        MapApplication.getInstance().getBus().post(event);
                    }
                }
            }
        }
    }


    /**
     * Fires one asynchronous POST per fix and returns at once; nothing waits for the request or
     * retries it.
     */
    private void updateloacaion(Context context, Location location, String bearing, String request_id, String current_address, String travel_time, String travel_distance, String speed, String ontrip) {
        @SuppressLint("StaticFieldLeak")
        class serverhit extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("ssssssupdatelocation", s);

            }

            @Override
            protected String doInBackground(Void... params) {
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("latitude", String.valueOf(location.getLatitude()));
                stringStringHashMap.put("longitude", String.valueOf(location.getLongitude()));
                stringStringHashMap.put("bearing", String.valueOf(bearing));
                stringStringHashMap.put("driver_id", MapApplication.getInstance().getLoginAppPreference().getDriverId());
                stringStringHashMap.put("vehicle_id", MapApplication.getInstance().getLoginAppPreference().getVehicleId());
                stringStringHashMap.put("request_id", request_id);
                stringStringHashMap.put("current_address", current_address);
                stringStringHashMap.put("travel_time", travel_time);
                stringStringHashMap.put("travel_distance", travel_distance);
                stringStringHashMap.put("device_id", MapApplication.getInstance().getLoginAppPreference().getDeviceId());
                stringStringHashMap.put("speed", speed);
                stringStringHashMap.put("ontrip", ontrip);
                // The static field is read on the worker thread at send time, not when the fix was
                // received.
                stringStringHashMap.put("mystatus", HomeActivity.currenttype);

                Log.d("sssssslocation", stringStringHashMap.toString());
                Log.d("sssssslocation", MapApplication.getInstance().getLoginAppPreference().getBaseurl() + "updatelocation.php");
                // Form fields go to the saved base URL plus updatelocation.php; the reply string
                // is handed to onPostExecute for logging.
                return requesthandler.sendPostRequest(MapApplication.getInstance().getLoginAppPreference().getBaseurl() + "updatelocation.php", stringStringHashMap, context);

            }
        }
        serverhit serverhit = new serverhit();
        serverhit.execute();
    }


    /**
     * Returns the first address line of the first Geocoder match, or an empty string. A zero
     * latitude or longitude skips the lookup, so (0.0, 36.8) returns "" without a call. An
     * IOException from the geocoder service or an IllegalArgumentException for out-of-range
     * coordinates is printed and also yields "".
     */
    String getlocationname(double Currentlatitude, double Currentlongitude, Context context) {
        String locationName = "";
        if ((Currentlatitude != 0) && (Currentlongitude != 0)) {
            try {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(Currentlatitude, Currentlongitude, 1);
                    // Use the first address line of the first result, if any
                    if (addresses != null && addresses.size() > 0) {
                        locationName = addresses.get(0).getAddressLine(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }
        return locationName;
    }


}
