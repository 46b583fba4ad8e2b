/*
 * Decides which screen the driver app opens at launch. onCreate sets up the window, records the
 * device identifier and app version, creates the notification channel and saves the push token.
 * onResume checks internet and location providers. It then routes a fleet session by a stored
 * screen code, or runs checkversion. checkversion posts the app version, copies the returned
 * endpoints into Global, and either opens the update screen or sends pending logs and continues to
 * logintask or the welcome screen. logintask posts the saved driver, vehicle, device and location,
 * fills Global and preferences from the reply, connects the socket and opens the home screen.
 */
package com.caldabex.driver.splash;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.account.TokenPreferences;
import com.caldabex.driver.account.UpdateActivity;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.autoattachment.ChooseVehicleActivity;
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.fragment.OnboardingFragment;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.logs.InternetPreference;
import com.caldabex.driver.logs.LocationPreference;
import com.caldabex.driver.socket.SocketManager;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.NoGPS;
import com.caldabex.driver.supportive.NoInternet;
import com.caldabex.driver.supportive.Requesthandler;
import com.caldabex.driver.welcome.WelcomeActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both background tasks read appPreference and socketAppAppPreference from the application
 * instance. checkversion also reads pinfo, which onCreate sets.
 */
public class SplashActivity extends AppCompatActivity {
    private LoginAppPreference appPreference;
    private SocketAppAppPreference socketAppAppPreference;
    /**
     * Set from the login reply's socketBaseURL, then both stored in preferences and passed to
     * SocketManager.connect.
     */
    private String socketsBaseUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These flags are added before super.onCreate. They let the splash wake the display, show
        // over the lock screen and stay full screen.
        final Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        super.onCreate(savedInstanceState);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.activity_splash);
         // onResume assigns this field again, and onResume is the only method here that reads it.
         locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        appPreference = MapApplication.getInstance().getLoginAppPreference();
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        try {
            // versionName feeds Global.version and the version check request, and it becomes part
            // of that request's path.
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            Log.wtf("HomeLog", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            // The Android ID becomes the device_id sent by logintask. The login reply's
            // mobile_device_id is compared against it.
            Global.deviceid=Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            appPreference.putDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("reqqqq", pinfo.versionName);

        // Text carried in the screen and homeaction extras is only shown as short toasts.
        if (getIntent().getStringExtra("screen") != null)
            Toast.makeText(this, getIntent().getStringExtra("screen"), Toast.LENGTH_SHORT).show();

        if (getIntent().getStringExtra("homeaction") != null)
            Toast.makeText(this, getIntent().getStringExtra("homeaction"), Toast.LENGTH_SHORT).show();
        // Global keeps a static reference to this activity.
        Global.splashactivity = this;
        Global.version = "Version " + pinfo.versionName;
        // Runs on every create, before any login request. logintask sends a push token only if
        // this helper's callback has already stored one.
        pushnotificationhelper();
        // locationdisabled is updated only when fine, coarse and background location are all
        // granted. Otherwise it keeps whatever value it already had.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!gps_enabled && !network_enabled) {
                Global.locationdisabled = true;

            } else {
                Global.locationdisabled = false;

            }
        }
    }

    LocationManager locationManager;

    /**
     * The checks live in onResume, so coming back from the NoInternet or NoGPS screen runs them
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Global global = new Global();
        // Internet is checked first. The location check only runs when a connection is present.
        if (!global.isInternetAvailable(SplashActivity.this)) {
            startActivity(new Intent(SplashActivity.this, NoInternet.class));
        } else if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // Reached only when the network and GPS providers are both off. One enabled provider
            // is enough to continue.
            startActivity(new Intent(SplashActivity.this, NoGPS.class));

        }else{
            // A fleet session never runs the version check. None of these branches finishes the
            // splash.
            if (appPreference.isFmsLoggedIn()) {
                // Screen code "2" opens driver upload if a vehicle was already chosen, otherwise
                // the vehicle chooser. "3" opens auto upload, "4" opens payment, and any other
                // code opens the vehicle list. Each of the first four passes the fleet device ID
                // as the "class" extra.
                if (appPreference.getfmsscreen().equalsIgnoreCase("2")) {
                    if (appPreference.isFmsChooseVehicle()) {
                        Intent intent = new Intent(SplashActivity.this, DirverUploadActivity.class);
                        intent.putExtra("class", appPreference.getFmsDeviceId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, ChooseVehicleActivity.class);
                        intent.putExtra("class", appPreference.getFmsDeviceId());
                        startActivity(intent);
                    }

                } else if (appPreference.getfmsscreen().equalsIgnoreCase("3")) {
                    Intent intent = new Intent(SplashActivity.this, AutoUploadActivity.class);
                    intent.putExtra("class", appPreference.getFmsDeviceId());
                    startActivity(intent);
                } else if (appPreference.getfmsscreen().equalsIgnoreCase("4")) {
                    Intent intent = new Intent(SplashActivity.this, PaymentActivity.class);
                    intent.putExtra("class", appPreference.getFmsDeviceId());
                    startActivity(intent);
                } else {

                    // Covers every other screen code, including an empty one.
                    startActivity(new Intent(this, VehicleListActivity.class));
                }

            } else {

                // Only drivers without a fleet session reach the version check. The login flow
                // starts from there.
                checkversion(SplashActivity.this);
            }
        }


    }

    /**
     * Starts a background POST and handles the reply on the main thread. It must run before
     * logintask, because logintask builds its address from the Global.baseloginurl set here.
     */
    public void checkversion(final Context context) {
        @SuppressLint("StaticFieldLeak")
        class serverhit extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... voids) {

                // The version is sent both as the "version" field and inside the request path as
                // Version_ followed by the version name.
                Requesthandler rh = new Requesthandler();
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("version", pinfo.versionName);
                Log.d("req 1 >>>", pinfo.versionName);
                String result = rh.sendPostRequest("https://versions.example/stage/App/Android/Driver/Version_" + pinfo.versionName + "/version.php", data, context);
                Log.d("req>>>", result.trim());
                return result.trim();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // On an empty reply only a log line is written. No screen is started, so the
                // splash stays up.
                if (!s.equals("")) {
                    Log.e("ssssssversion", s);
                    JSONObject jOBJ = null;
                    String action = "";
                    try {
                        // Only this constructor can throw here, so a reply that isn't JSON sets
                        // none of the Global fields and leaves action empty. Missing keys become
                        // "" through optString and 0 through optLong.
                        jOBJ = new JSONObject(s);
                        // The same baseurl goes to both the login base and the general base.
                        // logintask later overwrites Global.baseurl with the login reply's value.
                        Global.baseloginurl = jOBJ.optString("baseurl");
                        Global.baseurl = jOBJ.optString("baseurl");
                        Global.appurl = jOBJ.optString("appurl");
                        action = jOBJ.optString("action");
                        Global.vehicleIDLogin=jOBJ.optString("vehicle_id_login");
                        Global.otpLogin=jOBJ.optString("otp_login");
                        Global.frequency=jOBJ.optLong("frequency");
                        appPreference.putVehicleIDLogin(jOBJ.optString("vehicle_id_login"));
                        appPreference.putPhoneIDLogin(jOBJ.optString("otp_login"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // The match is exact and case-sensitive. Any other action, including an empty
                    // one, continues to the log upload and login steps.
                    if (action.equals("update")) {
                        startActivity(new Intent(SplashActivity.this, UpdateActivity.class));
                        finish();

                    } else {
                        // A stored network record exists when its datetime is non-empty. It is
                        // handed to lastnetworkstatus and blanked right away, so a later launch
                        // does not send it again.
                        if (!InternetPreference.getInternetData(SplashActivity.this).datetime.equalsIgnoreCase("")) {
                            Global global=new Global();
                            global.lastnetworkstatus(SplashActivity.this,InternetPreference.getInternetData(SplashActivity.this).network,
                                    InternetPreference.getInternetData(SplashActivity.this).datetime,
                                    InternetPreference.getInternetData(SplashActivity.this).driverid,
                                    InternetPreference.getInternetData(SplashActivity.this).vehicleid);

                            InternetPreference.setInternetdata(SplashActivity.this,"","","","");
                        }
                        // The location record works the same way, keyed on a non-empty timestamp,
                        // and all five fields are blanked after the hand-off.
                        if (!LocationPreference.getLocationData(SplashActivity.this).timestamp.equalsIgnoreCase("")) {
                            Global global=new Global();
                            global.lastlocationstatus(SplashActivity.this,LocationPreference.getLocationData(SplashActivity.this).latitude,
                                    LocationPreference.getLocationData(SplashActivity.this).longitude,
                                    LocationPreference.getLocationData(SplashActivity.this).timestamp,
                                    LocationPreference.getLocationData(SplashActivity.this).driverid,
                                    LocationPreference.getLocationData(SplashActivity.this).vehicleid);
                            LocationPreference.setLocationdata(SplashActivity.this,"","","","","");
                        }
                        // For a logged-in driver, the stored IDs are passed to logintask. There
                        // they only fill Global.driverid and Global.vehicleid, because the request
                        // body takes its IDs from appPreference.
                        if (appPreference.isLoggedIn()) {

                            logintask(SplashActivity.this, UserPreference.getUserData(SplashActivity.this).driver_id, UserPreference.getUserData(SplashActivity.this).vehicle_id);


                        } else {
                            // A user who is not logged in goes to the welcome screen, and the
                            // splash is finished.
                            startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                            finish();

                        }

                    }

                } else {
                    Log.d("exx>>", s);
                }

            }
        }

        serverhit bg = new serverhit();
        bg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts an auto-login request and branches on the reply's status. success with a matching
     * device ID opens home. A mismatched device, unauthorized or an unknown status clears the
     * session and opens onboarding. failed, using and lock show a message and leave the splash
     * open.
     */
    public void logintask(final Context context, final String driver, final String vehicle) {
        @SuppressLint({"StaticFieldLeak", "LongLogTag"})
        class serverhit extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... voids) {
                Requesthandler rh = new Requesthandler();
                HashMap<String, String> data = new HashMap<>();
                // Branch code "CH", in any case, sends the plain driver and vehicle IDs. Every
                // other branch code sends the ID codes instead.
                if (appPreference.getBranchCode().equalsIgnoreCase("CH")) {
                    data.put("driver_id", appPreference.getDriverId());
                    data.put("vehicle_id", appPreference.getVehicleId());

                } else {
                    data.put("driver_id", appPreference.getDriverIdCode());
                    data.put("vehicle_id", appPreference.getVehicleIdCode());

                }
                // This is the Android ID stored in onCreate. The success branch requires the
                // server to echo it back.
                data.put("device_id", appPreference.getDeviceId());
                data.put("Lat", socketAppAppPreference.getfeederCurrentLat());
                data.put("Long", socketAppAppPreference.getfeederCurrentLong());
                data.put("current_location", socketAppAppPreference.getfeederCurrentAddress());
                // The device_token field is left out entirely until a push token has been stored.
                if (TokenPreferences.getTokenData(context).token != null) {
                    data.put("device_token", TokenPreferences.getTokenData(context).token);
                }
                data.put("type", "auto_login");
                data.put("version_tracking", "1.26.7.3");
                Log.d("sssssssplogin input2>>>", Global.baseloginurl + "login.php" + data.toString());
                // The address depends on Global.baseloginurl from checkversion. If that reply gave
                // no baseurl, the prefix is empty.
                return rh.sendPostRequest(Global.baseloginurl + "login.php", data, context);

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                Log.d("sssssssplogin output 2", s);

                // An empty reply is ignored without a log line or a message, and the splash stays
                // on screen.
                if (!s.equals("")) {
                    JSONObject jOBJ = null;
                    try {
                        jOBJ = new JSONObject(s);
                        if (jOBJ.optString("status").equals("success")) {
                                // only continue when the account is bound to this device
                                if (jOBJ.optString("mobile_device_id").equalsIgnoreCase(appPreference.getDeviceId())) {

                                // Global takes its driver and vehicle IDs from the method
                                // arguments, not from the reply.
                                Global.driverid = driver;
                                Global.vehicleid = vehicle;
                                Global.drivername = jOBJ.optString("drivername");
                                Global.driverstatus = jOBJ.optBoolean("driverstatus");
                                Global.cancelinsert = jOBJ.optBoolean("cancelinsert");
                                Global.profile = jOBJ.optString("driver_photo");
                                Global.channel = jOBJ.optString("channel");
                                Global.reg_no = jOBJ.optString("reg_no");
                                Global.branchid = jOBJ.optString("branch_id");
                                Global.vehicle_type = jOBJ.optString("vehicle_type");
                                Global.plan_mode = jOBJ.optString("plan_mode");
                                Global.current_balance = jOBJ.optDouble("current_balance");
                                Global.drivermobile = jOBJ.optString("driver_mobile");
                                // This replaces the Global.baseurl set by checkversion with the
                                // login reply's value. The same value is also saved in both
                                // preference stores below.
                                Global.baseurl = jOBJ.optString("baseurl");
                                socketsBaseUrl = jOBJ.optString("socketBaseURL");
                                String showreachedbutton = jOBJ.optString("reached_button_show");
                                String departuretime = jOBJ.optString("departure_time");
                                int showfeedermenu = jOBJ.optInt("show_feeder_in_menu");
                                // Both timer fields arrive in minutes as numeric text. For
                                // example, "5" becomes 300. optLong yields 0 when a timer is
                                // missing or not numeric.
                                long location_update_socket_timer = jOBJ.optLong("location_update_socket_timer")*60L;
                                long location_update_api_timer = jOBJ.optLong("location_update_api_timer")*60L;
                                // The timers are saved in seconds, after the minute conversion
                                // above.
                                appPreference.putLocationupdatesockettimer(location_update_socket_timer);
                                appPreference.putLocationupdateapitimer(location_update_api_timer);
                                String locationupdateduringlogout = jOBJ.optString("location_update_during_logout");
                                appPreference.putLocationupdateduringlogout(locationupdateduringlogout);
                                socketAppAppPreference.putshowreachedbutton(showreachedbutton);
                                socketAppAppPreference.putdeparturetime(departuretime);
                                socketAppAppPreference.putshowfeedermenu(showfeedermenu);
                                appPreference.putPaymentOption(jOBJ.optString("payment_option"));
                                appPreference.putMapViewShow(jOBJ.optString("show_map"));
                                appPreference.putOdometerstatus(jOBJ.optString("odometer_option"));
                                // The socket address is stored before connecting, so other screens
                                // can read it from preferences.
                                socketAppAppPreference.putSocketUrl(socketsBaseUrl);
                                socketAppAppPreference.putAppBaseurl(jOBJ.optString("baseurl"));
                                appPreference.putBaseurl(jOBJ.optString("baseurl"));
                                // The rating is always set to the fixed text "4.5", whatever the
                                // reply contains.
                                Global.rating = "4.5";
                                // The socket connects before HomeActivity starts.
                                SocketManager.INSTANCE.connect(socketsBaseUrl, SplashActivity.this);
                                // The user record's status is "active" when driverstatus is true,
                                // and empty otherwise.
                                if (Global.driverstatus) {
                                    UserPreference.setUserData(SplashActivity.this, Global.vehicleid, Global.driverid, Global.channel, "active");
                                } else {
                                    UserPreference.setUserData(SplashActivity.this, Global.vehicleid, Global.driverid, Global.channel, "");
                                }
                                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                // When this launch carried an "app" extra, the booking extras are
                                // copied to HomeActivity, and "app" is always sent as
                                // "background". Extras that are absent are forwarded as null.
                                if (getIntent().getStringExtra("app") != null) {
                                    intent.putExtra("app", "background");
                                    intent.putExtra("type", getIntent().getStringExtra("type"));
                                    intent.putExtra("customer_id", getIntent().getStringExtra("customer_id"));
                                    intent.putExtra("mobile", getIntent().getStringExtra("mobile"));
                                    intent.putExtra("price", getIntent().getStringExtra("price"));
                                    intent.putExtra("customer", getIntent().getStringExtra("customer"));
                                    intent.putExtra("source_lat", getIntent().getStringExtra("source_lat"));
                                    intent.putExtra("source_long", getIntent().getStringExtra("source_long"));
                                    intent.putExtra("via_lat", getIntent().getStringExtra("via_lat"));
                                    intent.putExtra("via_long", getIntent().getStringExtra("via_long"));
                                    intent.putExtra("destination_lat", getIntent().getStringExtra("destination_lat"));
                                    intent.putExtra("destination_long", getIntent().getStringExtra("destination_long"));
                                    intent.putExtra("request_id", getIntent().getStringExtra("request_id"));
                                    intent.putExtra("booking_type", getIntent().getStringExtra("booking_type"));
                                    intent.putExtra("alternative_mobile", getIntent().getStringExtra("alternative_mobile"));
                                    intent.putExtra("landmark", getIntent().getStringExtra("landmark"));
                                    intent.putExtra("pickuptime", getIntent().getStringExtra("pickuptime"));
                                }

                                SplashActivity.this.startActivity(intent);
                                finish();

                            } else {
                                // A device mismatch ends the session: socket preferences are
                                // cleared and the user record is blanked before onboarding opens.
                                socketAppAppPreference.clearPreferences();
                                UserPreference.setUserData(SplashActivity.this, "", "", "", "");
                                startActivity(new Intent(SplashActivity.this, OnboardingFragment.class));
                                finish();
                            }
                        } else if (jOBJ.optString("status").equals("failed")) {
                            // A failed login only shows the server's error_msg. Nothing is cleared
                            // and no screen is started.
                            Global global = new Global();
                            global.showtoast(SplashActivity.this, jOBJ.optString("error_msg"));

                        } else if (jOBJ.optString("status").equals("unauthorized")) {
                            // Unauthorized shows the message and then clears the session the same
                            // way as a device mismatch.
                            Global global = new Global();
                            global.showtoast(SplashActivity.this, jOBJ.optString("error_msg"));
                            socketAppAppPreference.clearPreferences();
                            UserPreference.setUserData(SplashActivity.this, "", "", "", "");
                            startActivity(new Intent(SplashActivity.this, OnboardingFragment.class));
                            finish();

                        } else if (jOBJ.optString("status").equals("using")) {
                            // The alert has no navigation attached, so the splash stays after Ok.
                            showAlert(SplashActivity.this, "Alert!", "Driver ID is already used by the another vehicle. " +
                                    "Kindly contact Swiftway administrator for more details.");

                        } else if (jOBJ.optString("status").equals("lock")) {
                            // The reason text is inserted into the locked-account message. The
                            // dialog cannot be cancelled and Ok only dismisses it.
                            String reason = jOBJ.optString("reason");
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashActivity.this);
                            alertDialogBuilder.setMessage("Your account has been locked.Due to the reason is " + reason + " Kindly contact Swiftway administrator for more details.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        } else {
                            // Reached for any other status, including a missing one. The user
                            // record is blanked, but socket preferences are kept.
                            UserPreference.setUserData(SplashActivity.this, "", "", "", "");
                            startActivity(new Intent(SplashActivity.this, OnboardingFragment.class));
                            finish();
                        }

                    } catch (JSONException e) {
                        // A reply that isn't JSON only prints a stack trace and leaves the splash
                        // open.
                        e.printStackTrace();
                    }
                }
            }
        }

        serverhit bg = new serverhit();
        bg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The dialog cannot be cancelled, so only Ok closes it.
     */
    void showAlert(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Stays null until onCreate fills it from the package manager.
     */
    PackageInfo pinfo = null;

    /**
     * Asks the geocoder for at most one result and returns its first address line. An IO error, an
     * empty or null list, or any failure reading the result leaves the return value as "".
     */
    String getlocationname(double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        String address = "";
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            try {
                address = addresses.get(0).getAddressLine(0);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return address;
    }

    //======================================create notification channel and fetch the FCM token=====================================================

    public void pushnotificationhelper() {
        // Channels exist only from API 26. Calling createNotificationChannel again with the same
        // ID on later launches does not reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            mChannel.setDescription(Constants.CHANNEL_DESCRIPTION);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            // The array alternates wait and vibrate durations in milliseconds, starting with a 100
            // ms wait.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            nm.createNotificationChannel(mChannel);
        }
        // get token and store it
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String mToken = instanceIdResult.getToken();
            System.out.println("FCM TOKEN" + mToken);
            TokenPreferences.setTokenData(SplashActivity.this, mToken);
        });

    }

}
