/*
 * Requests high-accuracy fused location updates about once a minute for an activity and passes the
 * cached fix to a LocationManagers listener. Creating the helper builds the request and, via
 * createLocationCallBack, calls startLocationUpdates. That call asks for permission or registers a
 * PendingIntent for LocationUpdatesBroadcastReceiver or LocationUpdatesIntentService, then reads
 * the last known fix. enableLocationSettings and onActivityResult form a loop: a settings dialog
 * under code 1234 either restarts updates or triggers another check.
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

public class LocationHelper {

    private Activity activity;

    private LocationManagers listener;


    private FusedLocationProviderClient fusedLocationClient;

    /**
     * 1000 * 60 = 60 000 ms, so one fix about every minute; the fastest interval and the batching
     * wait set in createLocationRequest are also one minute.
     */
    private static final long INTERVAL = 1000 * 60;
    private static final long FAST_INTERVAL = 1000 * 60;
    private static final long MAX_WAIT_TIME = INTERVAL;

    private LocationRequest locationRequest;

    private Task<LocationSettingsResponse> task;

    // From R the system ignores a request for background location together with fine location.
    private static String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION };

    public LocationHelper(Activity activity, LocationManagers listener) {
        this.activity = activity;
        this.listener = listener;

        // The field is still null in the constructor, so this always creates the client.
        if (fusedLocationClient == null)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        // Order matters: the request must exist before startLocationUpdates, reached through the
        // next call, uses it.
        createLocationRequest();
        createLocationCallBack();

    }

    private LocationCallback locationCallback;

    private void createLocationCallBack() {

       // Only the first call builds the callback; every call still restarts updates below.
       if (locationCallback == null) {
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(@Nullable LocationResult locationResult) {
                    super.onLocationResult(locationResult);

                    // A null result, or a null location in it, is skipped rather than
                    // dereferenced.
                    if (locationResult != null) {
                        for (Location location : locationResult.getLocations()) {
                            if (location != null && listener != null) {
                                if (listener != null) {
                                    listener.onLocationChanged(location);
                                }
                            }
                        }
                    }
                }
            };
        }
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
        // Continues when at least one of fine or background location is granted; asks for
        // permission only if both are denied.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The grant is reported to the activity's onRequestPermissionsResult under code 1234,
            // not handled by this class.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1234);
            return;
        }

        // A repeat call with an equal PendingIntent replaces the prior request rather than
        // stacking another.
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
            // Request code 0 keeps this PendingIntent distinct from LocationChangeHelper's code
            // 100 while staying equal across calls here, which stopLocationUpdates depends on.
            // FLAG_MUTABLE is needed for the location service to add the result extras.
            return PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            Intent intent = new Intent(activity, LocationUpdatesIntentService.class);
            intent.setAction(LocationUpdatesIntentService.ACTION_PROCESS_UPDATES);
            return PendingIntent.getService(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

    }

    public void enableLocationSettings() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Each call replaces task with a fresh settings check.
        task = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());

        // Activity-scoped listeners: they run on the main thread and detach when the activity
        // stops.
        task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                createLocationCallBack();

            }
        });
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ResolvableApiException) {
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // The result returns under code 1234 and must be forwarded to
                        // onActivityResult.
                        resolvable.startResolutionForResult(activity, 1234);
                    } catch (IntentSender.SendIntentException sendEx) {
                        // ignore here
                    }
                }
            }


        });


    }


    public void stopLocationUpdates() {

        // Removes only the registration matching code 0 and this action.
        fusedLocationClient.removeLocationUpdates(getPendingIntent());
    }

    private void getLastKnownLocation() {
        if (fusedLocationClient == null)
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // A cache miss still succeeds, with a null location, which the check below filters.
        fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null && listener != null) {

                    if (listener != null) {
                        listener.getLastKnownLocation(location);
                    }
                }
            }
        });
    }

    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234) {
            // RESULT_OK restarts updates; a refusal calls enableLocationSettings, which prompts
            // again while the setting is still off.
            if (resultCode == Activity.RESULT_OK) {
                createLocationCallBack();
            } else {
                enableLocationSettings();
            }
        }
    }



}
