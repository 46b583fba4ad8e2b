/*
 * Tests OuterareaActivity's list of bookings taken from the Store's "trip" area. The helpers find
 * a booking by id, wait for the RecyclerView to show a set number of rows and lay it out, and
 * click a row's accept button. The tests check the row texts and that accepting opens home and
 * records the driver. They also check the toasts for test and taken bookings, the server message
 * for another vehicle, and that a failed request hides the spinner.
 */
package com.caldabex.driver.outerarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OuterareaActivityTest extends SignedInTest {

    /**
     * Package-private and static so other tests in this package can reuse it; an unknown id fails
     * with an AssertionError.
     */
    static JsonObject booking(String requestId) {
        for (JsonElement e : Store.area("trip").getAsJsonArray("bookings")) {
            if (e.getAsJsonObject().get("request_id").getAsString().equals(requestId)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(requestId);
    }

    /** Waits for the listed rows and lays them out; returns the list. */
    static RecyclerView listed(RecyclerView list, int rows) {
        // Both conditions are needed: the count can be right before the list is made visible.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getVisibility() == View.VISIBLE);
        // Without a layout pass the RecyclerView has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        laidOut(list);
        return list;
    }

    static void accept(RecyclerView list, int row) {
        // The row must already be laid out through listed, or the view holder lookup returns null.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.outer_accept).performClick();
    }

    @Test
    public void acceptingAListedTripStoresItsSettingsAndOpensHome() {
        // Set beforehand so the last assertion shows that accepting clears it.
        Global.cancelinsert = true;
        OuterareaActivity screen = Robolectric.buildActivity(OuterareaActivity.class).setup().get();
        RecyclerView list = listed(screen.findViewById(R.id.list_booking), 3);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Central Station", ((TextView) row.findViewById(R.id.outer_pickup)).getText().toString());
        assertEquals("8 / 3", ((TextView) row.findViewById(R.id.outer_tripkm)).getText().toString());
        assertEquals("package(4hr 40km)", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.outer_bookingtypr)).getText().toString());

        accept(list, 0);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("101", booking("R1001").get("accepted_by").getAsString());
        // Accepting also stores the voice setting 30 in the login preferences.
        assertEquals(Integer.valueOf(30), MapApplication.getInstance().getLoginAppPreference().getVoice());
        assertFalse(Global.cancelinsert);
    }

    @Test
    public void testAndTakenBookingsGiveTheirMessages() {
        OuterareaActivity screen = Robolectric.buildActivity(OuterareaActivity.class).setup().get();
        RecyclerView list = listed(screen.findViewById(R.id.list_booking), 3);
        // Row 2 is the test booking, which gives the verification toast.
        accept(list, 2);
        waitFor(() -> "Test Booking Successfully Verified.".equals(ShadowToast.getTextOfLatestToast()));

        // R1001 is marked as taken by driver "102" after the list has loaded, so the row still
        // shows but the accept is refused.
        booking("R1001").addProperty("accepted_by", "102");
        accept(list, 0);
        waitFor(() -> "Sorry! The ride has been choosen already by another driver.".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal finishes the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aVehicleNotTheDriversShowsTheServerMessage() {
        Global.vehicleid = "502";
        OuterareaActivity screen = Robolectric.buildActivity(OuterareaActivity.class).setup().get();
        TextView empty = screen.findViewById(R.id.txt_empty_issues);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("Invalid driver or vehicle.", empty.getText().toString());
    }

    @Test
    public void aNetworkFailureHidesTheSpinner() {
        // Points the stored base URL at a host that does not answer, so the list request fails.
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://down.example/api/");
        OuterareaActivity screen = Robolectric.buildActivity(OuterareaActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.progressBarouter_cyclic).getVisibility() == View.GONE);
    }
}
