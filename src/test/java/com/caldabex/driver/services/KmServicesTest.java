/*
 * Checks that KmServices adds up trip distance from location fixes and that its floating widget
 * opens the right screen. Setup resets the saved distance and sets the static start location
 * before starting the service, and teardown clears the same statics so no test leaks state. fixAt
 * sends a fix through LocationUpdatesBroadcastReceiver and waits until the fix is saved. Whether
 * distance is counted depends on HomeActivity.currentview. The widget is reached through the
 * static backOnMap and pressed by click or by synthetic touch events.
 */
package com.caldabex.driver.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.AppPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.location.LocationUpdatesBroadcastReceiver;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.splash.SplashActivity;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class KmServicesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreference prefs = MapApplication.getInstance().getAppPreference();
    private ServiceController<KmServices> service;

    @Before
    public void onTrip() {
        // Distance is stored as a string, so every test starts from "0".
        prefs.putDistance("0");
        HomeActivity.locationup = true;
        HomeActivity.startlocation = new LatLng(11.0168, 76.9558);
        // The service is started only after the statics are set, because it reads them once a fix
        // arrives.
        service = Robolectric.buildService(KmServices.class).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        // Destroying the service and resetting the HomeActivity and StatusService statics keeps
        // one test's trip state out of the next.
        service.destroy();
        HomeActivity.currentview = "";
        HomeActivity.locationup = false;
        HomeActivity.startlocation = null;
        StatusService.appstatus = "";
    }

    /** A fix as Play services hands it to the location receiver, which posts it on the bus. */
    private void fixAt(double latitude, float bearing, float speed) {
        // Every fix shares the start longitude, so only latitude changes and each step is purely
        // north or south.
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(76.9558);
        location.setBearing(bearing);
        location.setSpeed(speed);
        // The fix goes through the same broadcast Play services uses, carrying a LocationResult
        // under the Play services location-result extra.
        app.sendBroadcast(new Intent(LocationUpdatesBroadcastReceiver.ACTION_PROCESS_UPDATES).putExtra(
                "com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(location))));
        // The saved latitude changes only once the fix has been handled, so waiting for it orders
        // the distance checks after processing.
        waitFor(() -> MapApplication.getInstance().getLoginAppPreference().getLatitude().equals(String.valueOf(latitude)));
    }

    private float distance() {
        return Float.parseFloat(prefs.getDistance());
    }

    @Test
    public void despatchAddsEachStep() {
        HomeActivity.currentview = "despatch";
        assertEquals("KM : 0", KmServices.msubtitle.getText().toString());

        // Driving due north at 12 m/s.
        fixAt(11.0268, 0f, 12f);
        // Each 0.01° step of latitude is about 1.11 km, since a degree of latitude is about 111
        // km; two steps give about 2.22 km.
        assertEquals(1.11, distance(), 0.01);
        fixAt(11.0368, 0f, 12f);
        assertEquals(2.22, distance(), 0.01);
        assertEquals("Distance : " + prefs.getDistance() + "  Km", KmServices.msubtitle.getText().toString());
        // Parked: GPS jitter with a bearing, at 0.2 m/s.
        String parked = prefs.getDistance();
        // A 0.001° step south at 0.2 m/s counts as parked jitter, so the distance string stays
        // exactly as it was.
        fixAt(11.0378, 180f, 0.2f);
        assertEquals(parked, prefs.getDistance());
    }

    @Test
    public void stopTripCountsFromTheStart() {
        // In stop_trip the distance is counted from the start location, so one 0.01° step gives
        // 1.11 km, and the location-up flag is saved.
        HomeActivity.currentview = "stop_trip";
        fixAt(11.0268, 0f, 12f);
        assertEquals(1.11, distance(), 0.01);
        assertTrue(prefs.getLocationUp());
    }

    @Test
    public void otherViewsCountNothing() {
        // Outside despatch and stop_trip no distance is added, and the widget keeps its "KM : 0"
        // label.
        HomeActivity.currentview = "home";
        fixAt(11.0268, 0f, 12f);
        assertEquals("0", prefs.getDistance());
        assertEquals("KM : 0", KmServices.msubtitle.getText().toString());
    }

    @Test
    public void tapOpensHomeWhileActiveElseSplash() {
        StatusService.appstatus = "active";
        KmServices.backOnMap.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        StatusService.appstatus = "inactive";
        // A second service instance is created before the inactive click.
        Robolectric.buildService(KmServices.class).create().get();
        KmServices.backOnMap.performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Down, moves and up at these raw x; the widget follows the finger, so the touch stays on it. */
    private static void touch(int... rawX) {
        // The first event is DOWN, the last is UP and any between are MOVE; x comes from the array
        // and y stays at 100.
        for (int i = 0; i < rawX.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == rawX.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, rawX[i], 100, 0);
            // setLocation moves the event's view-relative point inside the widget, so the view
            // treats every event as on itself while the raw x follows the finger.
            event.setLocation(1, 1);
            KmServices.backOnMap.dispatchTouchEvent(event);
        }
    }

    @Test
    public void aDragOpensNothingButATapOpensHome() {
        StatusService.appstatus = "active";
        // Down, then a move of 60 px, then up counts as a drag. Idling the main looper runs
        // anything posted, so a queued click would show up before the null check.
        touch(100, 160, 160);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Down and up at the same x is a tap, which opens home while the app status is active.
        touch(100, 100);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
