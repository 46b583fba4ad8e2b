/*
 * Blocks the screen while location is off and offers a button to the system location settings. The
 * check runs in onResume, so returning from settings with GPS or network location enabled closes
 * the screen at once. If both stay off, the screen remains.
 */
package com.caldabex.driver.supportive;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.R;

/**
 * Shown while both location providers are off; closes once one is on again.
 */
public class NoGPS extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nogps);
        Button settings = findViewById(R.id.btn_location_settings);
        settings.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough to leave; only when both are disabled does the screen stay.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            finish();
        }
    }
}
