/*
 * Full-screen blocking screen shown while the device has no connection. It wakes the display over
 * the lock screen, may loop an alert sound for at most twenty seconds, and waits for a
 * NoInternetItem event on the application's shared bus. When that event reports the network back,
 * it posts NoInternetSplash(true), reports the driver status if a base URL is stored, stops the
 * sound, starts StatusService and closes. The bus registration spans onCreate to onDestroy, and
 * the connectivity receiver spans onResume to onPause.
 */
package com.caldabex.driver.supportive;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.logs.InternetPreference;
import com.caldabex.driver.nointernet.MainThreadBus;
import com.caldabex.driver.nointernet.NetworkChangeReceiver;
import com.caldabex.driver.nointernet.NoInternetItem;
import com.caldabex.driver.nointernet.NoInternetSplash;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class NoInternet extends AppCompatActivity {

    private NetworkChangeReceiver networkChangeReceiver;
    private ProgressDialog dialog;
    private String appBaseUrl;
    private SocketAppAppPreference socketAppAppPreference;
    private MainThreadBus mainThreadBus;


    /**
     * Stays null unless onCreate decides to play the alert; netWork sets it back to null only if
     * it is still playing.
     */
    public MediaPlayer mp;


    /**
     * Delay in milliseconds before stopPlayerTask runs, so a looping alert lasts at most 20
     * seconds after onCreate.
     */
    private int endAt = 20000;
    /**
     * Stops the alert only if it exists and is playing, but does not release it; netWork releases
     * only a player that is still playing.
     */
    Runnable stopPlayerTask = new Runnable() {
        @Override
        public void run() {
            // Stop media player here
            if (mp != null && mp.isPlaying()) {
                mp.stop();
                mp.setLooping(false);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {


       // These flags are added before the layout is set, so the screen shows over the lock screen,
       // dismisses the keyguard, and turns the display on and keeps it on.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

       getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

       getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);




        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nointernet);


        // The receiver, preferences and bus are shared app-wide objects taken from the
        // application, not created here; the bus registration is undone in onDestroy.
        networkChangeReceiver = MapApplication.getInstance().getNetworkChangeReceiver();
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        mainThreadBus = MapApplication.getInstance().getBus();
        mainThreadBus.register(this);


        appBaseUrl = socketAppAppPreference.getAppBaseurl();


        // The alert is skipped when the view is stop_trip, start_trip or otp (otp ignoring case),
        // or when the type is break or logout. For example, view start_trip means silence whatever
        // the type.
        if(!((HomeActivity.currentview.equals("stop_trip") || HomeActivity.currenttype.equals("break")) ||
                HomeActivity.currenttype.equals("logout")|| (HomeActivity.currentview.equals("start_trip") || (HomeActivity.currentview.equalsIgnoreCase("otp"))))){
          // Both flags must also pass: the driver status must be true and Global.deviceid must be
          // non-null and non-empty.
          if(Global.driverstatus){
              if(!Global.deviceid.isEmpty()) {

                  mp = MediaPlayer.create(this, R.raw.nointernet);
                  mp.setLooping(true);
                  mp.start();
              }
          }

        }



        // Initialize Handler
        Handler mHandler = new Handler();
        // Scheduled whether or not a player was created; if mp is still null when it runs, the
        // task does nothing.
        mHandler.postDelayed(stopPlayerTask, endAt);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }


    }

    /**
     * Posts the driver's status to updatestatus.php on the thread pool and applies the server's
     * one-word reply on the main thread. The reply is trimmed and compared ignoring case; an empty
     * reply changes nothing, and any other word is only logged.
     */
    @SuppressLint("StaticFieldLeak")
    public void updatestatus(final Context context, final Boolean status){

        class serverhit extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The dialog is shown only if the field already holds one; this method never
                // creates it.
                if(dialog != null){
                    dialog.setTitle("Loading...");
                    dialog.setMessage("Please wait...");
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.e("sssssupdatestatus",s);
                if(dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

                if(!s.equals("")){

                    if(s.trim().equalsIgnoreCase("failed")){
                        new Global().showtoast(NoInternet.this,"Unable to complete the request. Try again later.");

                    }else if(s.trim().equalsIgnoreCase("vacant")){
                        // vacant marks the driver free: the ride flag goes off and the driver flag
                        // on, and the stored user record keeps its vehicle, driver and channel but
                        // takes status active.
                        Global.ridestatus = false;
                        Global.driverstatus = true;
                        UserPreference.setUserData(NoInternet.this, UserPreference.getUserData(NoInternet.this).vehicle_id, UserPreference.getUserData(NoInternet.this).driver_id, UserPreference.getUserData(NoInternet.this).channel,"active");

                        // The stored outage record is reported before it is blanked, so this order
                        // must stay; clearing it first would send four empty strings.
                        new Global().lastnetworkstatus(NoInternet.this, InternetPreference.getInternetData(NoInternet.this).network, InternetPreference.getInternetData(NoInternet.this).datetime, InternetPreference.getInternetData(NoInternet.this).driverid, InternetPreference.getInternetData(NoInternet.this).vehicleid);
                        InternetPreference.setInternetdata(NoInternet.this,"","","","");
                        Global.internetdisabled = false;

                    }else if(s.trim().equalsIgnoreCase("break")){
                        // break mirrors vacant: the driver flag goes off and the ride flag on, the
                        // same outage report and reset follow, and the user status becomes an
                        // empty string.
                        Global.driverstatus = false;
                        Global.ridestatus = true;
                        new Global().lastnetworkstatus(NoInternet.this, InternetPreference.getInternetData(NoInternet.this).network, InternetPreference.getInternetData(NoInternet.this).datetime, InternetPreference.getInternetData(NoInternet.this).driverid, InternetPreference.getInternetData(NoInternet.this).vehicleid);
                        InternetPreference.setInternetdata(NoInternet.this,"","","","");
                        Global.internetdisabled = false;


                        UserPreference.setUserData(NoInternet.this, UserPreference.getUserData(NoInternet.this).vehicle_id, UserPreference.getUserData(NoInternet.this).driver_id, UserPreference.getUserData(NoInternet.this).channel,"");

                    }
                }

            }

            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> params = new HashMap<>();
                // The Boolean is sent as the text true or false; a null status would send the text
                // null.
                params.put("status", String.valueOf(status));
                params.put("vehicle_id", Global.vehicleid);
                params.put("driver_id", Global.driverid);

                return requesthandler.sendPostRequest(appBaseUrl + "updatestatus.php",params,context);
            }
        }

        serverhit ut = new serverhit();
        ut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the driver, vehicle and given request id to connect.php in the background; the reply
     * is not acted on.
     */
    @SuppressLint("StaticFieldLeak")
    public void connecttask(final String request_id){

        class serverhit extends AsyncTask<Void, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

            }

            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler requesthandler = new Requesthandler();

                HashMap<String, String> params = new HashMap<>();
                params.put("driver_id", Global.driverid);
                params.put("vehicle_id", Global.vehicleid);
                params.put("request_id", request_id);

                return requesthandler.sendPostRequest(appBaseUrl + "connect.php",params,NoInternet.this);
            }
        }

        serverhit ut = new serverhit();
        ut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void netWork(){

        if(!appBaseUrl.equals("")){
            updatestatus(NoInternet.this,Global.driverstatus);
        }
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = null;
            }
        }
        startService(new Intent(NoInternet.this, StatusService.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainThreadBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unregisterReceiver in onPause so the receiver listens only while this screen
        // is in the foreground; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        registerReceiver(networkChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    /**
     * Called by the bus for each NoInternetItem. A report of no network is ignored and the screen
     * stays up; otherwise splash subscribers are told first, then netWork runs.
     */
    @Subscribe
    public void getnetwork(NoInternetItem response) {

        if(response.isNetweorkEnable()){
            mainThreadBus.post(new NoInternetSplash(true));
            finish();
             netWork();
        }
    }





    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkChangeReceiver);

    }

    /**
     * Left empty, so Back does nothing and the screen closes only through getnetwork.
     */
    @Override
    public void onBackPressed() {

    }
}
