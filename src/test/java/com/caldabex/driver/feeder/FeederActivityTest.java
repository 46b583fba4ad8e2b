/*
 * Tests the feeder vehicle screen: a three-position switch for onboarding, start and stop, plus
 * typed and scanned ticket checks. The Before method grants fine location, enables the GPS
 * provider, sets the base URL and picks vehicle 501. status writes one status into both the
 * vehicle record and the app preference, so the two start out agreeing. open builds the activity
 * and delivers one location fix. Every switch tap is followed by another fix, and dialogs are
 * awaited until one is showing with the expected view.
 */
package com.caldabex.driver.feeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.location.FakeFusedLocation;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.davidmiguel.multistateswitch.MultiStateSwitch;
import com.google.android.gms.location.LocationResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeederActivityTest extends AppTest {
    /**
     * Tests read the feeder status and the departure time back from this preference object.
     */
    private SocketAppAppPreference prefs;

    @Before
    public void signedIn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow LocationManager reports the GPS provider as enabled for the whole test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // as login stores them
        prefs = MapApplication.getInstance().getSocketAppAppPreference();
        prefs.putAppBaseurl("https://driverapi.example/api/");
        Global.vehicleid = "501";
    }

    private static JsonObject vehicle() {
        // The returned object is read again on every call, so the tests see the status and fields
        // written by the screen's requests.
        return Store.area("feeder").getAsJsonObject("vehicles").getAsJsonObject("501");
    }

    /** The vehicle's status as login left it, on the server and in the app. */
    private void status(String status) {
        vehicle().addProperty("status", status);
        // The destination station is also reset to 11, the id the onboarding test expects after
        // choosing the first station.
        vehicle().addProperty("destination_station_id", "11");
        prefs.putfeedervehiclestatus(status);
    }

    private FeederActivity open() {
        FeederActivity activity = Robolectric.buildActivity(FeederActivity.class).setup().get();
        // The fix is delivered after setup, once the screen exists to receive it.
        fix();
        return activity;
    }

    /** One fix at Gandhipuram, as Play services delivers it to the registered callback. */
    private static void fix() {
        Location location = new Location("fused");
        location.setLatitude(11.0168);
        location.setLongitude(76.9558);
        FakeFusedLocation.deliver(LocationResult.create(Collections.singletonList(location)));
    }

    private static void tap(FeederActivity activity, int state) {
        ((MultiStateSwitch) activity.findViewById(R.id.defaultSwitchV)).getChildAt(state).performClick();
        fix();
    }

    private static Dialog dialogWith(int id) {
        // All three conditions are needed. An earlier dismissed dialog can still be the latest, so
        // the test checks that one is showing and that it has the expected view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onboardingStartAndStop() {
        // An empty status is the state before onboarding.
        status("");
        FeederActivity activity = open();

        tap(activity, 0);
        Dialog stations = dialogWith(R.id.mdestinationlist);
        RecyclerView list = stations.findViewById(R.id.mdestinationlist);
        // Two stations are offered. Picking the first and submitting sets the status to onboarding
        // with station 11.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        stations.findViewById(R.id.btn_submitid).performClick();
        waitFor(() -> prefs.getfeedervehiclestatus().equals("onboarding"));
        assertEquals("11", vehicle().get("destination_station_id").getAsString());

        tap(activity, 1);
        waitFor(() -> prefs.getfeedervehiclestatus().equals("start"));
        tap(activity, 2);
        waitFor(() -> prefs.getfeedervehiclestatus().equals("stop"));
        assertEquals("stop", vehicle().get("status").getAsString());
        // After stop, the tickets layer must be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tickets_layer).getVisibility());
    }

    @Test
    public void stopBeforeStartSnapsBack() {
        status("onboarding");
        FeederActivity activity = open();

        tap(activity, 2);
        // Idling the main looper runs any pending work. The switch must then be back on position
        // 0, and the vehicle's status must still be onboarding.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(((MultiStateSwitch) activity.findViewById(R.id.defaultSwitchV)).getChildAt(0).isSelected());
        assertEquals("onboarding", vehicle().get("status").getAsString());
    }

    @Test
    public void refusedStartRestoresSwitch() {
        status("");
        FeederActivity activity = open();

        tap(activity, 1);
        // Starting without onboarding is refused with a toast. The switch must return to position
        // 0, and the stored status must stay empty.
        waitForToast("Onboard the vehicle before starting");
        assertTrue(((MultiStateSwitch) activity.findViewById(R.id.defaultSwitchV)).getChildAt(0).isSelected());
        assertEquals("", prefs.getfeedervehiclestatus());
    }

    @Test
    public void departureTimeIsPosted() {
        status("onboarding");
        FeederActivity activity = open();

        activity.findViewById(R.id.txt_currenttime_departure).performClick();
        dialogWith(R.id.timepicker).findViewById(R.id.btn_done).performClick();
        // The expected toast is built from the departure time stored in preferences, so the test
        // hard-codes no clock value.
        waitForToast("Departure time updated to " + prefs.getdeparturetime());
        assertEquals(prefs.getdeparturetime(), vehicle().get("departure_time").getAsString());
    }

    /** Types a ticket id in the entry dialog and submits it. */
    private static Dialog enterTicket(FeederActivity activity, String id) {
        activity.findViewById(R.id.buytickets_txt).performClick();
        Dialog entry = dialogWith(R.id.editTextTextPassengercount);
        ((EditText) entry.findViewById(R.id.editTextTextPassengercount)).setText(id);
        entry.findViewById(R.id.textView95).performClick();
        return entry;
    }

    @Test
    public void typedTicketShowsPassengerAndAUsedOneOnlyTheMessage() {
        status("start");
        FeederActivity activity = open();

        // Ticket 7001 shows the passenger's name and a count of 2, and it is added to the
        // vehicle's passengers.
        enterTicket(activity, "7001");
        Dialog passenger = dialogWith(R.id.ct_success);
        assertEquals(View.VISIBLE, passenger.findViewById(R.id.ct_success).getVisibility());
        assertEquals("Anitha R", ((TextView) passenger.findViewById(R.id.textView107)).getText().toString());
        assertEquals("2", ((TextView) passenger.findViewById(R.id.textView108)).getText().toString());
        assertTrue(vehicle().getAsJsonArray("passengers").toString().contains("7001"));

        passenger.dismiss();
        // Ticket 7003 counts as used: the dialog hides ct_success and shows only the message.
        enterTicket(activity, "7003");
        Dialog used = dialogWith(R.id.ct_close);
        assertEquals(View.GONE, used.findViewById(R.id.ct_success).getVisibility());
        assertEquals("Ticket already used", ((TextView) used.findViewById(R.id.textView112)).getText().toString());
    }

    @Test
    public void invalidTicketIdsAreRefused() {
        status("start");
        FeederActivity activity = open();

        // An empty id, "0" and "70a1" each get the same toast. ShadowToast.reset between tries
        // makes each assertion see a new toast.
        Dialog entry = enterTicket(activity, "");
        assertEquals("Ticket Id Invalid", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) entry.findViewById(R.id.editTextTextPassengercount)).setText("0");
        entry.findViewById(R.id.textView95).performClick();
        assertEquals("Ticket Id Invalid", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) entry.findViewById(R.id.editTextTextPassengercount)).setText("70a1");
        entry.findViewById(R.id.textView95).performClick();
        assertEquals("Ticket Id Invalid", ShadowToast.getTextOfLatestToast());
        // After three refusals the entry dialog is still open.
        assertTrue(entry.isShowing());
    }

    @Test
    public void scannedTicketIsChecked() {
        status("start");
        FeederActivity activity = open();

        activity.findViewById(R.id.scannerview).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScannedBarcodeActivity.class.getName(), scan.getComponent().getClassName());
        ScannedBarcodeActivity scanner = Robolectric.buildActivity(ScannedBarcodeActivity.class, scan).setup().get();
        // The scanner's form is the first child of its content view, with the EditText at index 0
        // and the submit view at index 1. Typing an id there takes the place of reading a barcode.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("7002");
        form.getChildAt(1).performClick();
        // The scanner's result intent is handed back as the answer to the scan request.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

        Dialog passenger = dialogWith(R.id.ct_success);
        assertEquals("7002", ((TextView) passenger.findViewById(R.id.textView120)).getText().toString());
    }

    @Test
    public void boardedPassengersAreListed() {
        status("start");
        JsonArray boarded = new JsonArray();
        boarded.add("7003");
        vehicle().add("passengers", boarded);
        // The screen is built without open, so no fix is delivered, yet the boarded passenger must
        // still be listed.
        FeederActivity activity = Robolectric.buildActivity(FeederActivity.class).setup().get();

        RecyclerView list = activity.findViewById(R.id.mrecyclerview);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.triphistory_layer).getVisibility());
        // The stored passenger id 7003 is shown by the name "Meena P" on the screen.
        assertEquals("Meena P", ((TextView) list.getChildAt(0).findViewById(R.id.customernameTxt)).getText().toString());
    }
}
