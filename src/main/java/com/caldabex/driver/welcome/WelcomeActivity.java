/*
 * Runs the welcome screen that gets location permission and then moves the driver on to
 * onboarding. onCreate wires the button to click() and shows a background-location notice. click()
 * creates the PermissionHelper and opens its dialog. System permission results reach that helper
 * through onRequestPermissionsResult, and the helper calls back onPermissionGranted or
 * onPermissionDenied. On grant, a LocationHelper is created and asked to enable location settings,
 * and onboarding starts at once. On denial the dialog reopens. The location callbacks can also
 * start onboarding and finish this screen.
 */
package com.caldabex.driver.welcome;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;
import com.caldabex.driver.fragment.OnboardingFragment;
import com.caldabex.driver.location.LocationHelper;
import com.caldabex.driver.location.LocationManagers;
import com.caldabex.driver.runtimepermission.PermissionHelper;

public class WelcomeActivity extends AppCompatActivity implements LocationManagers, PermissionHelper.PermissionListener {
    private Button getStartedButton;
    private Location location;
    private LocationHelper locationHelper;
    private PermissionHelper permissionHelper;
    private Double latitude, longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getStartedButton = findViewById(R.id.updates);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });
        // The notice is built in onCreate, so it appears again whenever the activity is recreated,
        // for example on rotation.
        showLocationNotice();
    }

    private void showLocationNotice(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Background Location Access");
        builder.setMessage("We collect drivers real time location from app and use it for dispatching bookings based on location, and tracking of cab after trip has been assigned to a particular driver and till the trip is completed from our platform. Location data collected from our applications are used only for dispatch and tracking of cabs and are not used for any advertising purposes or not shared with any third party agencies.");
        // Back press or tapping outside dismisses the notice. OK only cancels it, so neither path
        // starts the permission request.
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper is assigned only in click(), so this forwarding assumes the button was
        // tapped before any permission result arrives.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to locationHelper, which exists only after
        // onPermissionGranted has run.
        locationHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getLastKnownLocation(Location location) {
        // Acts only when latitude and longitude already hold values. It then overwrites them with
        // this fix's coordinates.
        if(latitude!=null&&longitude!=null)
        {
            this.location = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            // Location updates are stopped only on Android 10 (API 29) and above. Older versions
            // keep receiving them after this screen finishes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                locationHelper.stopLocationUpdates();
            }
            Intent intent = new Intent(this, OnboardingFragment.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if(latitude!=null&&longitude!=null)
        {
            this.location = location;
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                locationHelper.stopLocationUpdates();
            }
            Intent intent = new Intent(this, OnboardingFragment.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPermissionGranted() {
        // The helper is created here, after permission is granted, so location requests are made
        // only with permission in place.
        locationHelper = new LocationHelper(this, this);
        locationHelper.enableLocationSettings();
        Intent intent = new Intent(this, OnboardingFragment.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPermissionDenied(int requestFrom) {
        // Denial reopens the same dialog, so the driver stays on this screen until permission is
        // granted.
        permissionHelper.openPermissionDialog();
    }

    public void click() {
        // A new helper is made on every tap and replaces any earlier one. The later result
        // forwarding uses whichever helper was made last.
        permissionHelper = new PermissionHelper(141, this,
                this);
        permissionHelper.openPermissionDialog();
    }
}
