/*
 * A sticky started service that shows a draggable overlay window with the trip status and
 * distance. It listens for Location events on the application's Otto bus. Each fix saves the
 * latest coordinates to the login preference. While HomeActivity.currentview is "despatch" or
 * "stop_trip" and the device moves faster than 0.8 m/s, it adds the straight-line distance from
 * the last saved point to a running total in appPreference and shows that total on the overlay.
 * Tapping the overlay stops the service, which removes the window, and opens HomeActivity or the
 * splash screen. The overlay views live in static fields shared with other code.
 */
package com.caldabex.driver.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.AppPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.splash.SplashActivity;
import com.caldabex.driver.supportive.Global;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class KmServices extends Service implements View.OnClickListener {

    private LoginAppPreference loginAppPreference;
    /**
     * distance holds the last leg in km, and total holds the running sum that was just saved.
     */
    private float distance;
    private float total;
    private LatLng mcurrentlatlng;
    private AppPreference appPreference;
    private static boolean mshowing = true;
    /**
     * Being static, these fields always point at the overlay built by the most recent onCreate.
     */
    public static WindowManager windowManager;
    public static FrameLayout frameLayout;
    public static TextView mtitle;
    public static TextView msubtitle;
    private static ImageView mIcons;
    public static RelativeLayout backOnMap;


    /**
     * onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        loginAppPreference = MapApplication.getInstance().getLoginAppPreference();
        appPreference = MapApplication.getInstance().getAppPreference();
        // The overlay is built before the bus subscription, so msubtitle is set by the time the
        // first location event arrives.
        createFloatingBackButton();
        // Once registered, Otto calls the @Subscribe method getUpdateLocation for each Location
        // posted on the bus. The subscription is removed again in onDestroy.
        MapApplication.getInstance().getBus().register(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, the system recreates the service after it is killed, which runs
        // onCreate again and adds a new overlay.
        return START_STICKY;
    }


    /**
     * onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MapApplication.getInstance().getBus().unregister(this);
        // The overlay is removed only here, so stopping the service with stopSelf is what takes it
        // off the screen.
        windowManager.removeView(frameLayout);
    }

    /**
     * Create new View Which Include The Status OF  Trip ...
     */
    private void createFloatingBackButton() {

        WindowManager.LayoutParams params;
        // Android O and later require TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
        // Both need the draw-over-other-apps permission, or addView throws. FLAG_NOT_FOCUSABLE
        // sends key input to the app behind the overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        } else{
             params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,PixelFormat.TRANSLUCENT);
        }
        // With this gravity, x is measured from the left edge and y from the vertical center, so y
        // = 0 keeps the widget mid-screen.
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        frameLayout = new FrameLayout(KmServices.this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into frameLayout, which then becomes the overlay
        // window's single root.
        layoutInflater.inflate(R.layout.layout_km_floating_widget, frameLayout);
        System.out.println("onclickerlinsterenceonclickerlinsterence 1 " );
        backOnMap = frameLayout.findViewById(R.id.content);
        // The view has both a click listener and the touch listener below. Touches go to the touch
        // listener first.
        backOnMap.setOnClickListener(this);
        mtitle = frameLayout.findViewById(R.id.frame_title);

        msubtitle = frameLayout.findViewById(R.id.frame_emptykm);
        mIcons = frameLayout.findViewById(R.id.imagenotileft);

        mtitle.setText("Status : ONTRIP");
        msubtitle.setText("KM : " + appPreference.getDistance());

        backOnMap.setOnTouchListener(new View.OnTouchListener() {

            // This is the same params object that was passed to addView, so changing its x and y
            // and calling updateViewLayout moves the window.
            WindowManager.LayoutParams floatWindowLayoutUpdateParam = params;
            double x;
            double y;
            double px;
            double py;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // At touch-down, the window position and the raw screen position of the
                        // finger are saved as the starting point for the drag.
                        x = floatWindowLayoutUpdateParam.x;
                        y = floatWindowLayoutUpdateParam.y;

                        px = event.getRawX();
                        py = event.getRawY();

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The window moves by the finger's offset. For example, a start of x = 0
                        // with the finger down at rawX 100 and moved to 160 gives x = 60.
                        floatWindowLayoutUpdateParam.x = (int) ((x + event.getRawX()) - px);
                        floatWindowLayoutUpdateParam.y = (int) ((y + event.getRawY()) - py);

                        windowManager.updateViewLayout(frameLayout, floatWindowLayoutUpdateParam);

                        break;

                    case MotionEvent.ACTION_UP:
                        // A drag beyond the touch slop ends as a cancel, so only a tap reaches
                        // onClick.
                        if (Math.hypot(event.getRawX() - px, event.getRawY() - py) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        break;
                }
                // Returning false passes each event on to the view's own handling, which is what
                // turns a short tap into onClick.
                return false;
            }
        });
        // Show the floating widget
        windowManager.addView(frameLayout, params);

    }

    /**
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        if (v == backOnMap) {

            // If StatusService.appstatus is "active", the tap goes to HomeActivity, and otherwise
            // to the splash screen. With REORDER_TO_FRONT and SINGLE_TOP, an existing instance is
            // brought forward instead of a duplicate being created.
            if (StatusService.appstatus.equals("active")) {
                stopSelf();
                Intent intent = new Intent(KmServices.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } else {
                stopSelf();
                Intent intent = new Intent(KmServices.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }

        }

        if (v == msubtitle) {
            stopSelf();

        }
    }

    /**
     * @param location Driver Location Update
     */
    @Subscribe
    public void getUpdateLocation(Location location) {


        mcurrentlatlng = new LatLng(location.getLatitude(), location.getLongitude());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("driver_id", Global.driverid);
        map.put("vehicle_id", Global.vehicleid);
        map.put("vehicle_type", Global.vehicle_type);
        map.put("lat", String.valueOf(location.getLatitude()));
        map.put("long", String.valueOf(location.getLongitude()));
        map.put("bearing", String.valueOf(location.getBearing()));

        // The latest fix is saved on every event, whatever screen HomeActivity is showing.
        loginAppPreference.putLatitude(String.valueOf(location.getLatitude()));
        loginAppPreference.putLongitude(String.valueOf(location.getLongitude()));

        mcurrentlatlng = new LatLng(location.getLatitude(), location.getLongitude());


        // Distance is accumulated only while HomeActivity.currentview is "despatch" or
        // "stop_trip". The view can match only one of the two, so a fix is counted at most once.
        if (HomeActivity.currentview.equalsIgnoreCase("despatch")) {
            // Only fixes faster than 0.8 m/s, about 2.9 km/h, are counted, so GPS drift while
            // standing still adds nothing.
            if (location.getSpeed() != 0.0 && location.getSpeed() > 0.8) {
                // The first moving fix of a trip measures from HomeActivity.startlocation and sets
                // the locationUp flag. Every later fix takes the else branch and measures from the
                // point saved last.
                if (!appPreference.getLocationUp() && HomeActivity.locationup) {
                    appPreference.putLocationUp(true);
                    Location locationA = new Location("point A");
                    locationA.setLatitude(HomeActivity.startlocation.latitude);
                    locationA.setLongitude(HomeActivity.startlocation.longitude);
                    Location locationB = new Location("point B");
                    locationB.setLatitude(location.getLatitude());
                    locationB.setLongitude(location.getLongitude());
                    // distanceTo returns meters, so 1500 m becomes 1.5 km. This first leg
                    // overwrites any earlier total instead of adding to it.
                    distance = locationA.distanceTo(locationB) / 1000; // in km

                    appPreference.putDistance(String.valueOf(distance));
                    appPreference.putLatitude(String.valueOf(location.getLatitude()));
                    appPreference.putLongitude(String.valueOf(location.getLongitude()));
                   msubtitle.setText("Distance : " + appPreference.getDistance() + "  Km");
                } else {
                    // The saved coordinates and total are read back as text and parsed, so they
                    // must hold numbers, or the parse calls throw NumberFormatException.
                    Location locationA = new Location("point A");
                    locationA.setLatitude(Double.parseDouble(appPreference.getLatitude()));
                    locationA.setLongitude(Double.parseDouble(appPreference.getLongitude()));
                    Location locationB = new Location("point B");
                    locationB.setLatitude(location.getLatitude());
                    locationB.setLongitude(location.getLongitude());
                    distance = locationA.distanceTo(locationB) / 1000; // in km
                    // Worked example: a saved total of "1.5" and a 0.3 km leg store "1.8". The
                    // next leg then starts from this fix.
                    total = distance + Float.parseFloat(appPreference.getDistance());

                    appPreference.putDistance(String.valueOf(total));
                    Log.d(" locationUpdates", "" + Math.round(total));
                    msubtitle.setText("Distance : "+appPreference.getDistance()+"  Km");
                    appPreference.putLatitude(String.valueOf(location.getLatitude()));
                    appPreference.putLongitude(String.valueOf(location.getLongitude()));
                }

            }
        }
        // The "stop_trip" branch repeats the "despatch" steps exactly, so the distance keeps
        // growing while the trip is being closed.
        if (HomeActivity.currentview.equalsIgnoreCase("stop_trip")) {
            if (location.getSpeed() != 0.0 && location.getSpeed() > 0.8) {
                if (!appPreference.getLocationUp() && HomeActivity.locationup) {
                    appPreference.putLocationUp(true);
                    Location locationA = new Location("point A");
                    locationA.setLatitude(HomeActivity.startlocation.latitude);
                    locationA.setLongitude(HomeActivity.startlocation.longitude);
                    Location locationB = new Location("point B");
                    locationB.setLatitude(location.getLatitude());
                    locationB.setLongitude(location.getLongitude());
                    distance = locationA.distanceTo(locationB) / 1000; // in km
                    appPreference.putDistance(String.valueOf(distance));
                    appPreference.putLatitude(String.valueOf(location.getLatitude()));
                    appPreference.putLongitude(String.valueOf(location.getLongitude()));
                    msubtitle.setText("Distance : "+appPreference.getDistance()+"  Km");
                } else {
                    Location locationA = new Location("point A");
                    locationA.setLatitude(Double.parseDouble(appPreference.getLatitude()));
                    locationA.setLongitude(Double.parseDouble(appPreference.getLongitude()));
                    Location locationB = new Location("point B");
                    locationB.setLatitude(location.getLatitude());
                    locationB.setLongitude(location.getLongitude());
                    distance = locationA.distanceTo(locationB) / 1000; // in km
                    total = distance + Float.parseFloat(appPreference.getDistance());

                    appPreference.putDistance(String.valueOf(total));
                    Log.d(" locationUpdates", "" + Math.round(total));
                    Log.d(" locationUpdates", "" + Math.round(total));
                    msubtitle.setText("Distance : "+appPreference.getDistance()+"  Km");
                    appPreference.putLatitude(String.valueOf(location.getLatitude()));
                    appPreference.putLongitude(String.valueOf(location.getLongitude()));
                }
            }
        }
    }
}
