/*
 * Tests what NoInternet does when the network comes back for driver 101 on vehicle 501. setUp
 * prepares the device and stored login and points the API at the test server. offline() starts the
 * splash with no network and opens NoInternet from the intent it started. networkBack() then posts
 * NoInternetItem(true) on the application bus; the screen finishes, starts StatusService and sends
 * the driver's status, and each test reads the outcome back from Global, the user data and the
 * login area of Store.
 */
package com.caldabex.driver.supportive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.nointernet.NoInternetItem;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.splash.SplashActivity;
import com.caldabex.driver.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class NoInternetTest extends AppTest {

    @Before
    public void setUp() {
        Session.device();
        Session.loggedIn();
        // Driver 101 is recorded in the store as logged on vehicle 501, matching Global.vehicleid;
        // refusedStatusIsToldToTheDriver breaks this match by using 502.
        Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").addProperty("logged_vehicle", "501");
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://driverapi.example/api/");
        // Set after Session.device(), which clears these statics.
        Global.driverid = "101";
        Global.vehicleid = "501";
        Global.baseurl = "https://driverapi.example/api/";
        // Gives every media source an empty MediaInfo, so the shadow media player has info for the
        // alert it is asked to play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The app starts without a network: NoInternet opens. */
    private static NoInternet offline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = nextStarted();
        assertEquals(NoInternet.class.getName(), intent.getComponent().getClassName());
        NoInternet screen = Robolectric.buildActivity(NoInternet.class, intent).setup().get();
        // The queue of started services is emptied so that the StatusService start checked after
        // networkBack() is the screen's own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drops the start MapApplication made
        }
        return screen;
    }

    private static void networkBack() {
        MapApplication.getInstance().getBus().post(new NoInternetItem(true));
    }

    @Test
    public void vacantDriverHearsTheAlertThenIsBackOnDuty() {
        // Both flags true is the case that ends as vacant: the alert plays, and once the network
        // is back ridestatus is cleared and the store records duty vacant.
        Global.driverstatus = true;
        Global.ridestatus = true;
        NoInternet screen = offline();
        assertTrue(screen.mp.isPlaying());
        networkBack();
        assertTrue(screen.isFinishing());
        assertEquals(StatusService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> !Global.ridestatus);
        assertEquals("active", UserPreference.getUserData(RuntimeEnvironment.getApplication()).status);
        assertEquals("vacant", Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").get("duty").getAsString());
    }

    @Test
    public void driverOnBreakStaysOnBreak() {
        // With both flags false the driver stays on break: ridestatus turns true, driverstatus
        // stays false and the store records duty break.
        Global.driverstatus = false;
        Global.ridestatus = false;
        offline();
        networkBack();
        waitFor(() -> Global.ridestatus);
        assertFalse(Global.driverstatus);
        assertEquals("break", Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").get("duty").getAsString());
    }

    @Test
    public void refusedStatusIsToldToTheDriver() {
        // Vehicle 502 differs from the vehicle 501 logged in the store, so the status request is
        // refused and the driver sees the refusal as a toast.
        Global.vehicleid = "502";
        offline();
        networkBack();
        waitFor(() -> "Unable to complete the request. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
