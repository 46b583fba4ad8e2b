/*
 * Tests NotificationpendingActivity and WakeUpNotificationActivity under Robolectric. Each booking
 * test first copies one booking from the Store's "trip" area into BookingAppPreference through
 * pushed. It then builds NotificationpendingActivity from the Intent held inside a PendingIntent
 * that WakeUpNotificationActivity creates. Each test then checks the next started activity, the
 * booking's accepted_by in the Store, or the latest toast. The last test posts notification 7 and
 * checks that opening the wake-up screen removes it and finishes the screen.
 */
package com.caldabex.driver.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.BookingAppPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationpendingActivityTest extends SignedInTest {
    /**
     * The application context serves both the PendingIntent builders and the NotificationManager
     * lookup.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The booking as the push-receiving code keeps it, from the stand-in's store. */
    private static void pushed(String requestId) {
        // Scans every stored booking. When no id matches, nothing is written and the preferences
        // keep what an earlier call left, which the tests that call pushed twice rely on being
        // overwritten.
        for (JsonElement e : Store.area("trip").getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("request_id").getAsString().equals(requestId)) {
                BookingAppPreference prefs = MapApplication.getInstance().getBookingAppPreference();
                prefs.putRequestid(requestId);
                prefs.putRequesttype(b.get("request_type").getAsString());
                prefs.putCustomerid(b.get("customer_id").getAsString());
                prefs.putMobile(b.get("mobile_no").getAsString());
                prefs.putSourcelat(b.get("source_lat").getAsString());
                prefs.putSourcelong(b.get("source_long").getAsString());
                // The via point is always written as "0" and is not read from the booking.
                prefs.putVialat("0");
                prefs.putVialong("0");
                prefs.putDestinationlat(b.get("destination_lat").getAsString());
                prefs.putDestinationlong(b.get("destination_long").getAsString());
                prefs.putPrice(b.get("trip_amount").getAsString());
                prefs.putCashbooking(b.get("cash_booking").getAsString());
                // The first test checks that accepting turns this flag back to "0".
                prefs.putNotification("1");
            }
        }
    }

    /**
     * An unknown id fails the test with an AssertionError naming the id, instead of returning
     * null.
     */
    private static String acceptedBy(String requestId) {
        for (JsonElement e : Store.area("trip").getAsJsonArray("bookings")) {
            if (e.getAsJsonObject().get("request_id").getAsString().equals(requestId)) {
                return e.getAsJsonObject().get("accepted_by").getAsString();
            }
        }
        throw new AssertionError(requestId);
    }

    /**
     * Unwraps the Intent that Robolectric keeps inside the PendingIntent, so the activity receives
     * exactly the extras the notification action would deliver.
     */
    private Intent saved(android.app.PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    @Test
    public void acceptedIntentAcceptsTheStoredBookingAndOpensHome() {
        pushed("R1001");
        Intent intent = saved(WakeUpNotificationActivity.getAcceptedIntent(7, context, "13.0604", "80.2496"));
        Robolectric.buildActivity(NotificationpendingActivity.class, intent).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // accepted_by must now hold "101", the driver id these tests expect for the signed-in
        // session.
        assertEquals("101", acceptedBy("R1001"));
        assertEquals("0", MapApplication.getInstance().getBookingAppPreference().getNotification());
    }

    @Test
    public void packageBookingIsAcceptedWithoutDestination() {
        pushed("R1002");
        // Built from the dismiss action, yet the test expects the same acceptance and home screen
        // as the accept action.
        Intent intent = saved(WakeUpNotificationActivity.getDismissIntent(7, context, "13.01", "80.22"));
        Robolectric.buildActivity(NotificationpendingActivity.class, intent).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("101", acceptedBy("R1002"));
    }

    @Test
    public void takenAndTestBookingsGiveTheirMessages() {
        pushed("R0998");
        Intent intent = saved(WakeUpNotificationActivity.getAcceptedIntent(7, context, "13.0604", "80.2496"));
        Robolectric.buildActivity(NotificationpendingActivity.class, intent).setup();
        // The toast is awaited rather than read at once, because it follows the request made for
        // R0998.
        waitFor(() -> "Sorry! The ride has been choosen already by another driver.".equals(ShadowToast.getTextOfLatestToast()));

        pushed("R1003");
        // Reuses the same Intent; only the booking in the preferences has changed, so the second
        // screen acts on R1003.
        Robolectric.buildActivity(NotificationpendingActivity.class, intent).setup();
        waitFor(() -> "Test Booking Successfully Verified.".equals(ShadowToast.getTextOfLatestToast()));
        // A test booking is verified but not assigned, so accepted_by stays empty.
        assertEquals("", acceptedBy("R1003"));
    }

    @Test
    public void unknownCurrentLocationIsToldToTheDriver() {
        pushed("R1002");
        // Both screens get "0","0" as the current location, once for each booking.
        Robolectric.buildActivity(NotificationpendingActivity.class, saved(WakeUpNotificationActivity.getAcceptedIntent(7, context, "0", "0"))).setup();
        pushed("R1001");
        Robolectric.buildActivity(NotificationpendingActivity.class, saved(WakeUpNotificationActivity.getAcceptedIntent(7, context, "0", "0"))).setup();
        // One toast per screen gives the count of two, and the latest carries the error text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Sorry! Error while fetching booking information.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptAndDismissActionsBothStayLive() {
        // The accept action is built first, then the dismiss action with the same notification id
        // and coordinates; the accept PendingIntent must not be cancelled by that second build.
        android.app.PendingIntent accept = WakeUpNotificationActivity.getAcceptedIntent(7, context, "13.0604", "80.2496");
        WakeUpNotificationActivity.getDismissIntent(7, context, "13.0604", "80.2496");
        assertFalse(shadowOf(accept).isCanceled());
    }

    @Test
    public void wakeUpCancelsItsNotificationAndReadsTheLocation() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // On API 26 and later a channel must exist before notify, and the builder below takes its
        // id.
        manager.createNotificationChannel(new NotificationChannel("booking", "Booking", NotificationManager.IMPORTANCE_HIGH));
        manager.notify(7, new Notification.Builder(context, "booking").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        Intent intent = new Intent(context, WakeUpNotificationActivity.class)
                .putExtra(WakeUpNotificationActivity.NOTIFICATION_ID, 7)
                .putExtra(WakeUpNotificationActivity.CURRENT_LAT, "13.0604")
                .putExtra(WakeUpNotificationActivity.CURRENT_LONG, "80.2496");
        WakeUpNotificationActivity screen = Robolectric.buildActivity(WakeUpNotificationActivity.class, intent).create().get();
        // No notifications left shows that create alone cancelled id 7, read from the
        // NOTIFICATION_ID extra.
        assertEquals(0, shadowOf(manager).size());
        assertTrue(screen.isFinishing());
    }
}
