/*
 * Starts high-accuracy fused location updates for an activity and passes cached fixes to a
 * LocationManagerss listener. Construction already builds the request and calls
 * createLocationCallBack, which calls startLocationUpdates. That call either asks for permission
 * or registers a PendingIntent aimed at LocationUpdatesBroadcastReceiver or
 * LocationUpdatesIntentService, then fetches the last known fix. enableLocationSettings checks
 * device settings against the same request and may show a system dialog, whose result the activity
 * must forward to onActivityResult. Code 12345 serves both the permission request and that dialog.
 */
package com.caldabex.driver.location;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationChangeHelper {

    private Activity activity;

    private LocationManagerss listener;


    private FusedLocationProviderClient fusedLocationClient;

    /**
     * Milliseconds: createLocationRequest asks for a fix about every 5 s, accepts none closer than
     * 7 s apart, and passes FAST_INTERVAL as the batching wait.
     */
    private static final long INTERVAL = 5000;
    private static final long FAST_INTERVAL = 7000;
    private static final long MAX_WAIT_TIME = 7000;

    private LocationRequest locationRequest;

    private Task<LocationSettingsResponse> task;

    /**
     * Requested only when neither one is granted. From R the system ignores a request that asks
     * for background location together with fine location, so there only fine location is asked.
     */
    private static String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION };

    public LocationChangeHelper(Activity activity, LocationManagerss listener) {
        this.activity = activity;
        this.listener = listener;



        if (fusedLocationClient == null)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

         // Must run first: createLocationCallBack reaches startLocationUpdates, which hands
         // locationRequest to the client.
         createLocationRequest();
        createLocationCallBack();

    }

    private LocationCallback locationCallback;

    private void createLocationCallBack() {

        // Built once per helper; later calls from the settings paths reuse it and only restart
        // updates.
        if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(@Nullable LocationResult locationResult) {
                    super.onLocationResult(locationResult);

                    if (locationResult != null) {
                        for (Location location : locationResult.getLocations()) {
                            if (location != null && listener != null) {
                                if (listener != null) {
                                    listener.onLocationChangeds(location);
                                }
                            }
                        }
                    }
                }
            };
        }

        // Runs on every call, so each call re-registers updates or asks for permission again.
        startLocationUpdates();

    }

    private void createLocationRequest() {
        
        locationRequest = new LocationRequest();
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FAST_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setMaxWaitTime(FAST_INTERVAL);


    }

    public void startLocationUpdates() {
        // Stops only when both fine and background location are denied; either one is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in the activity's onRequestPermissionsResult, not in
            // onActivityResult below, so nothing in this class resumes on its own.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 12345);
            return;
        }

        // Registering an equal PendingIntent again replaces the earlier request instead of adding
        // a second one.
        fusedLocationClient.requestLocationUpdates(locationRequest, getPendingIntent());
        getLastKnownLocation();

    }
    private PendingIntent getPendingIntent() {
        // Note: for apps targeting API level 25 ("Nougat") or lower, either
        // PendingIntent.getService() or PendingIntent.getBroadcast() may be used when requesting
        // location updates. For apps targeting API level O, only
        // PendingIntent.getBroadcast() should be used. This is due to the limits placed on services
        // started in the background in "O".

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(activity, LocationUpdatesBroadcastReceiver.class);
            intent.setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES);
            // Code 100 with a fixed action gives an equal PendingIntent on each call, so
            // stopLocationUpdates can remove it; LocationHelper uses code 0, which keeps the two
            // registrations apart. FLAG_MUTABLE lets the location service attach the
            // LocationResult extras.
            return PendingIntent.getBroadcast(activity, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            Intent intent = new Intent(activity, LocationUpdatesIntentService.class);
            intent.setAction(LocationUpdatesIntentService.ACTION_PROCESS_UPDATES);
            return PendingIntent.getService(activity, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }

    public void enableLocationSettings() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // The listeners below run on the main thread and are removed when the activity stops.
        task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

        task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                createLocationCallBack();

            }
        });
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only resolvable failures, such as location turned off, get a dialog; other
                // failures end here without retry.
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The user's choice returns to the activity with code 12345.
                        resolvable.startResolutionForResult(activity, 12345);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // ignore here
                    }
                }
            }


        });


    }


    public void stopLocationUpdates() {

        // Matches the registration only because getPendingIntent builds an equal PendingIntent.
        fusedLocationClient.removeLocationUpdates(getPendingIntent());
    }

    private void getLastKnownLocation() {
        if (fusedLocationClient == null)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Success can still carry a null location when nothing is cached.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null && listener != null) {

                    if (listener != null) {
                        listener.getLastKnownLocations(location);
                    }
                }
            }
        });
    }

    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12345) {
            // Accepted: start updates. Any other result reruns the settings check, which shows the
            // dialog again while location stays off.
            if (resultCode == Activity.RESULT_OK) {
                createLocationCallBack();
            } else {
                enableLocationSettings();
            }
        }
        else  if (requestCode == 100) {
            // Code 100 only writes a console line.
            if (resultCode == Activity.RESULT_OK) {
                System.out.println("valuesoffbackgroundbackground_myself");
            }
        }


    }



}
