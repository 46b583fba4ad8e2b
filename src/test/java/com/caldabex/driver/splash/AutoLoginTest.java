/*
 * Checks the splash screen's automatic login when a driver was already logged in on the device.
 * Before each test Session.device() prepares the device. start() marks driver 101 as logged in
 * with vehicle 501 and builds SplashActivity, and each test first edits the login area of Store so
 * the reply takes a different branch. The outcome is read from the next started activity, toasts,
 * alert dialogs, saved preferences and Store. The last test skips the login and checks that stored
 * offline records are sent and cleared at start.
 */
package com.caldabex.driver.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.fragment.OnboardingFragment;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.logs.InternetPreference;
import com.caldabex.driver.logs.LocationPreference;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.welcome.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AutoLoginTest extends AppTest {

    @Before
    public void setUp() {
        // Runs before every test, so each starts from the same device state.
        Session.device();
    }

    private static JsonObject driver(String id) {
        return Store.area("login").getAsJsonObject("drivers").getAsJsonObject(id);
    }

    /** Driver 101 logged in on this device before; the app starts again. */
    private static void start(Intent intent) {
        // The stored vehicle matches the logged_vehicle the store reports, which makes vehicle 501
        // the expected one.
        Session.loggedIn();
        driver("101").addProperty("logged_vehicle", "501");
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * Returns "" when no dialog exists yet, so the startsWith and contains checks inside waitFor
     * do not throw on a null message.
     */
    private static String alertMessage() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void boundDeviceGoesHomeWithTheBookingExtras() {
        // Binding the driver to this device's id is what lets the login go ahead; without it the
        // device counts as unregistered.
        driver("101").addProperty("device_id", Session.DEVICE);
        start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("app", "notification").putExtra("request_id", "R1001").putExtra("type", "request_now"));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The incoming "notification" value of app is passed on to home as "background", while
        // request_id and type are passed unchanged.
        assertEquals("background", home.getStringExtra("app"));
        assertEquals("R1001", home.getStringExtra("request_id"));
        assertEquals("request_now", home.getStringExtra("type"));
        assertEquals("Ravi Kumar", Global.drivername);
        // The login reply also saves the socket URL and both location update timers into
        // preferences.
        assertEquals("http://driverapi.example:3001", MapApplication.getInstance().getSocketAppAppPreference().getSocketUrl());
        assertEquals(120L, (long) MapApplication.getInstance().getLoginAppPreference().getLocationupdateapitimer());
        assertEquals(300L, (long) MapApplication.getInstance().getLoginAppPreference().getLocationupdatesockettimer());
    }

    @Test
    public void replyWithoutASocketTimerGoesHome() {
        driver("101").addProperty("device_id", Session.DEVICE);
        // Removing the socket timer from the settings must not stop the login; it still goes home.
        Store.area("login").getAsJsonObject("settings").remove("location_update_socket_timer");
        start(null);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unregisteredDeviceIsToldAndLoggedOut() {
        // device_id is not set here, so the app logs out. It shows the toast, clears the saved
        // driver_id to "" and starts the onboarding component.
        start(null);
        assertEquals(OnboardingFragment.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("This device is not registered. Please login again.", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserPreference.getUserData(RuntimeEnvironment.getApplication()).driver_id);
    }

    @Test
    public void unknownVehicleShowsTheServersMessageAndKeepsTheLogin() {
        driver("101").addProperty("device_id", Session.DEVICE);
        // Without vehicle 501 the server's message is shown as a toast, and the saved login stays
        // as it was.
        Store.area("login").getAsJsonObject("vehicles").remove("501");
        start(null);
        waitFor(() -> "Invalid Driver ID or Vehicle ID.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", UserPreference.getUserData(RuntimeEnvironment.getApplication()).driver_id);
    }

    @Test
    public void driverOnAnotherVehicleOrLockedGetsADialog() {
        driver("101").addProperty("device_id", Session.DEVICE);
        Session.loggedIn();
        // logged_vehicle 502 differs from the stored vehicle, so the reply reports the driver on
        // another vehicle and a dialog is shown.
        driver("101").addProperty("logged_vehicle", "502");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> alertMessage().startsWith("Driver ID is already used by the another vehicle."));

        driver("101").addProperty("status", "locked");
        driver("101").addProperty("lock_reason", "documents expired");
        // A second splash run reads the updated store; the locked status shows a dialog that
        // includes the lock reason.
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> alertMessage().contains("Due to the reason is documents expired"));
    }

    @Test
    public void storedOfflineRecordsAreSentAtStartThenCleared() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // No login is set up, so the splash goes to the welcome screen, but the stored internet
        // and location records are still handled.
        InternetPreference.setInternetdata(app, "2g", "2024-05-01 10:00:00", "101", "501");
        LocationPreference.setLocationdata(app, "13.0827", "80.2707", "2024-05-01 10:00:05", "101", "501");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both stored records are cleared during setup, before their upload finishes.
        assertEquals("", InternetPreference.getInternetData(app).datetime);
        assertEquals("", LocationPreference.getLocationData(app).timestamp);
        // The upload is asynchronous: the network record and the driver's last position reach the
        // store only later, so the test polls for both.
        waitFor(() -> Store.area("trip").getAsJsonArray("network_records").size() == 1
                && Store.area("background").getAsJsonObject("last_positions").has("101"));
        assertTrue(Store.area("trip").getAsJsonArray("network_records").toString().contains("2024-05-01 10:00:00"));
    }
}
