/*
 * Tests the advance booking list against the bookings in the store's "trip" area. The cases are a
 * full list with an accept button on each row, a list with no booking open to this driver, and a
 * reply with an error status.
 */
package com.caldabex.driver.advancebooking;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvanceBookingActivityTest extends SignedInTest {

    @Test
    public void acceptingAPackageBookingOpensHome() {
        AdvanceBookingActivity screen = Robolectric.buildActivity(AdvanceBookingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_advbooking);
        // Three bookings are expected for driver 101, and the list turns visible only after the
        // reply, so the test waits for both.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getVisibility() == View.VISIBLE);
        laidOut(list);

        // Position 1 is the second row; accepting it opens HomeActivity and leaves the booking
        // type "package" in the login preferences.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.outer_accept).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("package", MapApplication.getInstance().getLoginAppPreference().getBookingType());
    }

    @Test
    public void noOpenBookingShowsTheServerMessage() {
        // Marking every booking as accepted by driver 102 leaves none open to the signed-in driver
        // 101, so the screen shows the reply's message instead of rows.
        for (JsonElement booking : Store.area("trip").getAsJsonArray("bookings")) {
            booking.getAsJsonObject().addProperty("accepted_by", "102");
        }
        AdvanceBookingActivity screen = Robolectric.buildActivity(AdvanceBookingActivity.class).setup().get();
        TextView empty = screen.findViewById(R.id.txt_empty_issues_advbooking);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No trips available right now.", empty.getText().toString());
    }

    @Test
    public void anErrorStatusHidesTheSpinnerAndTheList() {
        // Without the "bookings" array the reply has an error status; the spinner must still end
        // GONE, with the empty text shown in place of the list.
        Store.area("trip").remove("bookings");
        AdvanceBookingActivity screen = Robolectric.buildActivity(AdvanceBookingActivity.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.progressBarouter_advbooking).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_empty_issues_advbooking).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.list_advbooking).getVisibility());
    }
}
