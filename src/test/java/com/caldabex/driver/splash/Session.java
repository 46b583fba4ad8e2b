/*
 * Prepares the Robolectric application for the login tests in two steps. device() gives the device
 * an id, grants location, camera, storage and contact permissions, turns both location providers
 * on with a simulated fix, and resets the shared statics in Global and HomeActivity. loggedIn()
 * then writes driver 101 and vehicle 501, their codes, the branch and the login flag into the
 * login preferences and the user data. NoInternetTest calls device() first, since it clears
 * Global.driverid and Global.vehicleid, and sets those statics again afterwards.
 */
package com.caldabex.driver.splash;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.supportive.Global;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

/** The device and stored session as the login tests need them. */
public final class Session {
    /**
     * Written both to the secure settings as the Android id and to Global.deviceid, so code
     * reading either source sees the same value.
     */
    public static final String DEVICE = "dev-1";

    private Session() {
    }

    /** This device's id, granted permissions, location on with a fix, and the process's statics fresh. */
    public static void device() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are enabled, so a test that wants location off has to disable both, as
        // locationOffOpensNoGps does.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(13.0827);
        fix.setLongitude(80.2707);
        // The simulated fix gives the location manager a last known position to return.
        shadowOf(lm).simulateLocation(fix);
        Global.deviceid = DEVICE;
        // Global statics outlive a single test in the same process, so each one is reset here;
        // empty ids and false flags are the state before any login.
        Global.driverid = "";
        Global.vehicleid = "";
        Global.driverstatus = false;
        Global.locationdisabled = false;
        HomeActivity.currentview = "";
        HomeActivity.currenttype = "";
    }

    /** The stored login of driver 101 on vehicle 501, as a phone login leaves it. */
    public static void loggedIn() {
        Context app = RuntimeEnvironment.getApplication();
        // Written through the application's own preference object, the one it reads the login
        // from.
        LoginAppPreference prefs = MapApplication.getInstance().getLoginAppPreference();
        prefs.putDriverId("101");
        prefs.putVehicleId("501");
        prefs.putDriverIdCode("CH101");
        prefs.putVehicleIdCode("CH501");
        prefs.putBranchCode("CH");
        prefs.setLoggedIn(true);
        // The user data repeats vehicle 501 and driver 101 with status active; NoInternetTest
        // later expects that status still to read active.
        UserPreference.setUserData(app, "501", "101", "chennai", "active");
    }
}
