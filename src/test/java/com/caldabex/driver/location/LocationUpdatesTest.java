/*
 * Follows a location fix from the fused provider to an upload into Store's background area and a
 * Locations event on the app's Otto bus. The fix travels through the PendingIntents
 * FakeFusedLocation keeps, then into the broadcast receiver or the intent service. signedIn grants
 * location and storage permissions, stores base URL and ids as a login would, subscribes a
 * collector for Locations events and sets an LTE mobile network, and leaveBus unsubscribes it
 * afterwards. fix() builds the intent a fired PendingIntent would carry, and waitForUpload waits
 * for driver 101's stored position and checks its latitude.
 */
package com.caldabex.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.logs.InternetPreference;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.NoInternet;
import com.caldabex.driver.welcome.WelcomeActivity;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonElement;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LocationUpdatesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Instance fields, so each test starts with an empty event list and its own subscriber.
     */
    private final List<Locations> events = new ArrayList<>();
    private final Object bus = new Object() {
        // Otto calls this for each Locations event posted while the object is registered.
        @Subscribe
        public void onLocation(Locations event) {
            events.add(event);
        }
    };

    @Before
    public void signedIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // as login stores them
        LoginAppPreference login = MapApplication.getInstance().getLoginAppPreference();
        // The ids are stored both in the preference and in Global, as after a login, and uploads
        // are keyed by driver id 101.
        login.putBaseurl("https://driverapi.example/api/");
        login.putDriverId("101");
        login.putVehicleId("501");
        Global.driverid = "101";
        Global.vehicleid = "501";
        MapApplication.getInstance().getBus().register(bus);
        // The default is an LTE connection, so fixes are uploaded; on2gTheRecordIsKeptForLater
        // switches to EDGE.
        network(TelephonyManager.NETWORK_TYPE_LTE);
    }

    private void network(int type) {
        // Reports a connected mobile network of the given subtype as the active network.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, type, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void leaveBus() {
        // Unregistering stops later tests' events from reaching this instance's list.
        MapApplication.getInstance().getBus().unregister(bus);
    }

    /** What Play services puts in the PendingIntent it fires: one fix near Gandhipuram. */
    private static Intent fix() {
        Location location = new Location("fused");
        location.setLatitude(11.0168);
        location.setLongitude(76.9558);
        location.setBearing(45f);
        // Wraps the single location in a LocationResult under the extra key named here.
        return new Intent().putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT",
                LocationResult.create(Collections.singletonList(location)));
    }

    private static JsonElement lastPosition() {
        // Driver 101's last stored position, which stays null until an upload arrives.
        return Store.area("background").getAsJsonObject("last_positions").get("101");
    }

    private void waitForUpload() {
        waitFor(() -> lastPosition() != null);
        assertEquals("11.0168", lastPosition().getAsJsonObject().get("latitude").getAsString());
    }

    @Test
    public void fixIsUploadedAndPosted() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Clicking updates registers location updates with a PendingIntent, and firing the first
        // one delivers the fix.
        welcome.findViewById(R.id.updates).performClick();

        FakeFusedLocation.pendingIntents.get(0).send(app, 0, fix());
        waitForUpload();
        // Exactly one event is posted. It carries the fix's longitude, and the delta of 0 demands
        // an exact match.
        assertEquals(1, events.size());
        assertEquals(76.9558, events.get(0).getLongitude(), 0);
    }

    @Test
    public void fastUpdatesGoToTheSameReceiver() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing LocationChangeHelper is enough to register its PendingIntent; the listener
        // methods stay empty.
        new LocationChangeHelper(activity, new LocationManagerss() {
            public void onLocationChangeds(Location location) {
            }

            public void getLastKnownLocations(Location location) {
            }
        });

        PendingIntent updates = FakeFusedLocation.pendingIntents.get(0);
        // The saved intent targets LocationUpdatesBroadcastReceiver, so fast updates take the same
        // upload path.
        assertEquals(LocationUpdatesBroadcastReceiver.class.getName(), shadowOf(updates).getSavedIntent().getComponent().getClassName());
        updates.send(app, 0, fix());
        waitForUpload();
    }

    @Test
    public void stopRemovesThePendingIntentUpdates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationChangeHelper fast = new LocationChangeHelper(activity, new LocationManagerss() {
            public void onLocationChangeds(Location location) {
            }

            public void getLastKnownLocations(Location location) {
            }
        });
        LocationHelper slow = new LocationHelper(activity, new LocationManagers() {
            public void onLocationChanged(Location location) {
            }

            public void getLastKnownLocation(Location location) {
            }
        });
        // Each helper registers one PendingIntent when constructed. Stopping both must remove both
        // from FakeFusedLocation's list.
        assertEquals(2, FakeFusedLocation.pendingIntents.size());
        fast.stopLocationUpdates();
        slow.stopLocationUpdates();
        assertTrue(FakeFusedLocation.pendingIntents.isEmpty());
    }

    @Test
    public void receiverCopesWithoutWifiHardware() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi network info at all, the test only requires that onReceive does not throw.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        new NetworkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void on2gTheRecordIsKeptForLater() {
        // On EDGE the fix is still posted as an event but not uploaded. NoInternet is started, and
        // "2g" and driver 101 are saved in InternetPreference.
        network(TelephonyManager.NETWORK_TYPE_EDGE);
        app.sendBroadcast(fix().setAction(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES));
        assertEquals(NoInternet.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("2g", InternetPreference.getInternetData(app).network);
        assertEquals("101", InternetPreference.getInternetData(app).driverid);
        assertEquals(1, events.size());
        assertNull(lastPosition());
    }

    @Test
    public void intentWithoutFixIsIgnored() {
        // The intent has the action but no extra. Idling the main looper lets the broadcast be
        // handled, after which there must be no event and no upload.
        app.sendBroadcast(new Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertNull(lastPosition());
    }

    @Test
    public void intentServiceUploadsBelowOreo() {
        // create() and then startCommand with flags 0 and start id 1 hand the fix to the service.
        // It then uploads and posts one event, as the receiver does.
        Robolectric.buildService(LocationUpdatesIntentService.class,
                fix().setAction(LocationUpdatesIntentService.ACTION_PROCESS_UPDATES)).create().startCommand(0, 1);
        waitForUpload();
        waitFor(() -> events.size() == 1);
    }
}
