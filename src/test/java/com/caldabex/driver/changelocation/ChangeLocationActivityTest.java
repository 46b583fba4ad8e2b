/*
 * Tests the change-location screen. It lists landmarks in a home list and a favourite list, and
 * filters the home list by search text. A tapped landmark is saved as the home location using the
 * last fused fix. Before each test every location, camera and storage permission is granted. Tests
 * set FakeFusedLocation.lastLocation to control whether a fix exists, then read the stored driver
 * home_locations to see what was saved.
 */
package com.caldabex.driver.changelocation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.location.FakeFusedLocation;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangeLocationActivityTest extends SignedInTest {

    /**
     * Set by open; every test calls open before reading any view.
     */
    private ChangeLocationActivity activity;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void open() {
        activity = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        // Each call looks the list up again and lays it out, so its view holders match the
        // adapter's latest data.
        return laidOut((RecyclerView) activity.findViewById(id));
    }

    @Test
    public void listsLandmarksAndSavesTheTappedOneAsHome() {
        // The fix is set before open so that the tap later in this test can save at once.
        FakeFusedLocation.lastLocation = new Location("fused");
        FakeFusedLocation.lastLocation.setLatitude(11.02);
        FakeFusedLocation.lastLocation.setLongitude(76.96);
        open();
        waitFor(() -> list(R.id.rv_home).getAdapter().getItemCount() == 3);
        assertEquals("Town Hall", text(list(R.id.rv_fav).findViewHolderForAdapterPosition(0).itemView, R.id.textView30));

        // Position 1 of the home list is Railway Junction. Tapping it saves that place and starts
        // HomeActivity with the Enable extra set to "logout".
        list(R.id.rv_home).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView30).performClick();

        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("logout", home.getStringExtra("Enable"));
        assertEquals("Home location set to Railway Junction", ShadowToast.getTextOfLatestToast());
        // The new entry sits at index 1, and its longitude equals the 76.96 fix, so the saved
        // coordinates come from the last location rather than from the landmark.
        assertEquals("76.96", Store.area("driver").getAsJsonArray("home_locations").get(1)
                .getAsJsonObject().get("current_longitude").getAsString());
    }

    @Test
    public void searchNarrowsTheListAndClearingRestoresIt() {
        open();
        waitFor(() -> list(R.id.rv_home).getAdapter().getItemCount() == 3);
        EditText search = activity.findViewById(R.id.editText);
        // Lower-case "hall" still finds "Town Hall", so the filter ignores case.
        search.setText("hall");
        waitFor(() -> list(R.id.rv_home).getAdapter().getItemCount() == 1);
        assertEquals("Town Hall", text(list(R.id.rv_home).findViewHolderForAdapterPosition(0).itemView, R.id.textView30));
        // Clearing the text brings back all three rows.
        search.setText("");
        waitFor(() -> list(R.id.rv_home).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aTapBeforeAnyLocationFixWaits() {
        open();
        waitFor(() -> list(R.id.rv_home).getAdapter().getItemCount() == 3);
        // No fix is set in this test, so the tap only shows a toast.
        list(R.id.rv_home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView30).performClick();
        assertEquals("Finding location...", ShadowToast.getTextOfLatestToast());
        // home_locations still holds its single entry, so nothing was written.
        assertEquals(1, Store.area("driver").getAsJsonArray("home_locations").size());
    }

    /** Whether the main list shows only this place. */
    private boolean shows(String place) {
        RecyclerView rows = list(R.id.rv_home);
        return rows.getAdapter().getItemCount() == 1
                && place.equals(text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.textView30));
    }

    @Test
    public void errorStatusesLeaveTheScreenAsItIs() {
        // A broken driver record: every request for driver 999 answers 500 with no body.
        Store.area("login").getAsJsonObject("drivers").addProperty("999", "");
        // While driverid is 999, the "hall" search gets an error. Switching back to 101 before
        // typing "junction" lets the next search answer normally.
        Global.driverid = "999";
        FakeFusedLocation.lastLocation = new Location("fused");
        FakeFusedLocation.lastLocation.setLatitude(11.02);
        FakeFusedLocation.lastLocation.setLongitude(76.96);
        open();
        EditText search = activity.findViewById(R.id.editText);
        search.setText("hall");
        Global.driverid = "101";
        search.setText("junction");
        // The list must still narrow to Railway Junction after the failed search.
        waitFor(() -> shows("Railway Junction"));

        // The tap's save goes out as driver 999, so it fails. Searches afterwards must still work,
        // and home_locations must keep its one entry.
        Global.driverid = "999";
        list(R.id.rv_home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView30).performClick();
        Global.driverid = "101";
        search.setText("hall");
        waitFor(() -> shows("Town Hall"));
        search.setText("junction");
        waitFor(() -> shows("Railway Junction"));
        assertEquals(1, Store.area("driver").getAsJsonArray("home_locations").size());
    }
}
