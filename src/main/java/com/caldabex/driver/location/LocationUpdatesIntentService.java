/*
 * Handles fused location updates delivered as a started service intent, doing the same per-fix
 * work as LocationUpdatesBroadcastReceiver. onHandleIntent runs on the IntentService worker
 * thread, one intent at a time, so the blocking address lookup stays off the main thread. For each
 * fix it geocodes, then either logs a slow-network record and opens NoInternet or sends the fix to
 * the server with updateloacaion. It finally posts a Locations event on the application bus. All
 * context work uses the application context.
 */
package com.caldabex.driver.location;

import android.annotation.SuppressLint;
import android.app.IntentService;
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
 * Handles incoming location updates.
 * <p>
 * For apps targeting API level 25 ("Nougat") or lower, location updates may be requested
 * using {@link android.app.PendingIntent#getService(Context, int, Intent, int)} or
 * {@link android.app.PendingIntent#getBroadcast(Context, int, Intent, int)}. For apps targeting
 * API level O, only {@code getBroadcast} should be used.
 * <p>
 * Note: Apps running on "O" devices (regardless of targetSdkVersion) may receive updates
 * less frequently than the interval specified in the
 * {@link com.google.android.gms.location.LocationRequest} when the app is no longer in the
 * foreground.
 */
public class LocationUpdatesIntentService
        extends IntentService {

    private static final String TAG = LocationUpdatesIntentService.class.getSimpleName();

    /**
     * Identical to the receiver's action value; an intent must carry exactly this action or
     * onHandleIntent ignores it.
     */
    public static final String ACTION_PROCESS_UPDATES =
            "com.caldabex.driver.location.action" + ".PROCESS_UPDATES";
    public LocationUpdatesIntentService() {
        // Name the worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_PROCESS_UPDATES.equals(action)) {
                // Null when the intent holds no location result, in which case nothing happens.
                LocationResult result = LocationResult.extractResult(intent);
                if (result != null) {

                    for (Location location : result.getLocations()) {

                        float speed = location.getSpeed();


                        // Blocks the worker thread until the geocoder answers or fails.
                        String locationname = getlocationname(location.getLatitude(), location.getLongitude());
                        String networkType = new Global().getNetworkType(getApplicationContext());
                        // Case-insensitive match: "2G" and "2g" both divert this fix away from the
                        // upload.
                        if (networkType.equalsIgnoreCase("2g")) {
                            // Records the network type, the current time, and the driver and
                            // vehicle ids held in Global's static fields.
                            InternetPreference.setInternetdata(getApplicationContext(),new Global().getNetworkType(getApplicationContext()), new Global().getSystemdatetime(),Global.driverid, Global.vehicleid);
                            // A service context has no task of its own, so FLAG_ACTIVITY_NEW_TASK
                            // is required.
                            getApplicationContext().startActivity(new Intent(getApplicationContext(), NoInternet.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            Log.d("speeeeddddd", "" +networkType);
                        }else {
                            // Bearing and speed are sent as their float text, so a speed of 8.5
                            // m/s becomes "8.5"; travel time and distance go out as empty strings.
                            updateloacaion(getApplicationContext(), location,"" + location.getBearing(),MapApplication.getInstance().getAppPreference().getRequestid(), locationname, "", "", "" + location.getSpeed(), MapApplication.getInstance().getAppPreference().getTrip());
                            Log.d("speeeeddddd", "" +networkType);

                        }
                        // Posted for every fix, whether it was uploaded or not.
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
     * Yields the first address line of the top Geocoder match. It returns "" without a lookup when
     * either coordinate is exactly 0. It also returns "" when no address is found or when the
     * geocoder throws IOException or IllegalArgumentException, which are only printed.
     */
    String getlocationname(double Currentlatitude, double Currentlongitude) {
        String locationName = "";
        if ((Currentlatitude != 0) && (Currentlongitude != 0)) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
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



    /**
     * Starts one AsyncTask per fix; the POST runs on the AsyncTask executor while this method and
     * onHandleIntent go on immediately.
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
                // Logs a fixed word; the server reply in s is not used.
                Log.d("ssssssupdatelocation", "Location");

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
                // HomeActivity.currenttype is read when the task runs, so it holds the value from
                // that moment.
                stringStringHashMap.put("mystatus", HomeActivity.currenttype);

                Log.d("sssssslocation", stringStringHashMap.toString());
                Log.d("sssssslocation", MapApplication.getInstance().getLoginAppPreference().getBaseurl() + "updatelocation.php");
                // Posts the form to the saved base URL followed by updatelocation.php and returns
                // the reply as the task result.
                return requesthandler.sendPostRequest(MapApplication.getInstance().getLoginAppPreference().getBaseurl() + "updatelocation.php", stringStringHashMap, context);

            }
        }
        serverhit serverhit = new serverhit();
        serverhit.execute();
    }
}
