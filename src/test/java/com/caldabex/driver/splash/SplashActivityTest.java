/*
 * Drives SplashActivity from launch to the screen it starts next, with each test first changing
 * one input: the version lists in the version area of Store, the active network, or the location
 * providers. nextStarted() and waitFor() come from AppTest. The last two tests check work
 * MapApplication does on create rather than the splash itself: starting StatusService in the
 * foreground, and connecting SocketManager's socket to the stored URL.
 */
package com.caldabex.driver.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.account.UpdateActivity;
import com.caldabex.driver.location.StatusService;
import com.caldabex.driver.socket.SocketManager;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.NoGPS;
import com.caldabex.driver.supportive.NoInternet;
import com.caldabex.driver.welcome.WelcomeActivity;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class SplashActivityTest extends AppTest {

    /**
     * Shorthand for the Robolectric application, used to reach the system services whose shadows
     * the tests change.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void newDriverIsSentFromVersionCheckToWelcome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(WelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash also leaves the API base URL in Global for the screens after it.
        assertEquals("https://driverapi.example/api/", Global.baseurl);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void outdatedVersionOpensUpdateAndFinishesSplash() {
        Store.area("version").getAsJsonArray("outdated").add("1.26.7.3");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(UpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void emptyVersionReplyKeepsTheSplash() {
        Store.area("version").getAsJsonArray("supported").remove(new JsonPrimitive("1.26.7.3"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The test waits for a log under tag exx>> to know the reply was handled; asserting at
        // once could pass before the request had finished.
        waitFor(() -> !ShadowLog.getLogsForTag("exx>>").isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void noConnectionOpensNoInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(NoInternet.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void locationOffOpensNoGps() {
        LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Both providers are turned off before launch, and the splash then opens NoGPS.
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(NoGPS.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void applicationStartsStatusServiceInForeground() {
        // MapApplication started StatusService when the test application was created, before this
        // test body ran, so that start is already recorded on the application's shadow.
        assertEquals(StatusService.class.getName(),
                shadowOf(MapApplication.getInstance()).getNextStartedService().getComponent().getClassName());
        // The service is built separately because the shadow only records the start intent;
        // creating it runs onCreate, which must post a foreground notification and set appstatus
        // to active.
        StatusService service = Robolectric.buildService(StatusService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("active", StatusService.appstatus);
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only one notification is expected after the service is created.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void applicationConnectsTheSocketToTheStoredUrl() {
        MapApplication.getInstance().getSocketAppAppPreference().putSocketUrl("http://driverapi.example:3001");
        // onCreate is called again so the application reads the socket URL just stored; the test
        // then waits until SocketManager reports the socket connected.
        MapApplication.getInstance().onCreate();
        waitFor(() -> SocketManager.INSTANCE.getSocket().connected());
    }
}
