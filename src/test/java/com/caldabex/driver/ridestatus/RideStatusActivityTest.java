/*
 * Checks the ride status screen: the vehicle id label, a text summing up rides and fines, and two
 * status icons for vehicle and driver. Each test builds the activity and polls until the summary
 * text fills, then compares the icons' drawable resource ids. Which icons show depends on the
 * signed-in driver; an error reply leaves the summary empty.
 */
package com.caldabex.driver.ridestatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RideStatusActivityTest extends SignedInTest {

    /**
     * Returns the resource id the ImageView's drawable was created from, or 0 when no drawable is
     * set, so a missing icon fails the equality check instead of throwing.
     */
    private static int icon(RideStatusActivity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheVehicleAndDriverStatus() {
        RideStatusActivity activity = Robolectric.buildActivity(RideStatusActivity.class).setup().get();
        // The vehicle id label is set without waiting, while the summary needs the reply.
        assertEquals("[ID 501]", text(activity, R.id.textView48));
        waitFor(() -> !text(activity, R.id.textView47).isEmpty());
        assertEquals("5 rides in 4 days", text(activity, R.id.textView47));
        assertEquals(R.drawable.ic_vehicle_status_green, icon(activity, R.id.imageView4));
        assertEquals(R.drawable.ic_driver_status_green, icon(activity, R.id.imageView5));
    }

    @Test
    public void aFinedVehicleAndFewRidesShowTheWarningIcons() {
        signIn("103", "503");
        RideStatusActivity activity = Robolectric.buildActivity(RideStatusActivity.class).setup().get();
        waitFor(() -> !text(activity, R.id.textView47).isEmpty());
        // Driver 103 has one ride in one day and one fine, which gives an orange vehicle icon and
        // a red driver icon.
        assertEquals("1 rides in 1 days, 1 fines on the vehicle", text(activity, R.id.textView47));
        assertEquals(R.drawable.ic_vehicle_status_org, icon(activity, R.id.imageView4));
        assertEquals(R.drawable.ic_driver_status_red, icon(activity, R.id.imageView5));
    }

    @Test
    public void anErrorReplyLeavesTheStatusUnset() {
        // Without the ride status limits the reply is an error.
        Store.area("driver").remove("ride_status_limits"); // the stand-in answers 500
        RideStatusActivity activity = Robolectric.buildActivity(RideStatusActivity.class).setup().get();
        // Nothing should change, so a fixed idle replaces polling, and the summary must stay
        // empty.
        idleFor(3000);
        assertEquals("", text(activity, R.id.textView47));
    }
}
