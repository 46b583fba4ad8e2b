/*
 * Tests the vehicle category screen for the signed-in vehicle 501: listing categories with the
 * opted ones ticked, saving a new selection into the driver area of Store, the empty view for a
 * vehicle without categories, and closing the progress dialog when requests fail. Each test waits
 * for the asynchronous load, either for the list adapter or for the view a failure shows, before
 * it acts.
 */
package com.caldabex.driver.vehiclecategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class VehiclecategorylistActivityTest extends SignedInTest {

    @Test
    public void showsOptedCategoriesAndSavesTheTickedOnes() {
        VehiclecategorylistActivity activity = Robolectric.buildActivity(VehiclecategorylistActivity.class).setup().get();
        // The adapter is set only once the category reply arrives, so its presence marks the end
        // of the load.
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.listcategory)).getAdapter() != null);
        assertEquals("Vehicle 501 takes rides of 1 of 3 categories", text(activity, R.id.txtemptyviewHeader));
        // The list is laid out before view holders are looked up, since a RecyclerView that has
        // not been laid out has none to return.
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.listcategory));
        View mini = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mini", text(mini, R.id.recycler_text_view));
        assertTrue(((CheckBox) mini.findViewById(R.id.recycler_checkbox)).isChecked());

        // Ticking the third row adds category 3 to the already opted category 1, so the save sends
        // two categories and the store then holds ["1","3"] for vehicle 501.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recycler_checkbox).performClick();
        activity.findViewById(R.id.mbtn_submit).performClick();

        waitFor(() -> "2 categories saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"1\",\"3\"]", Store.area("driver").getAsJsonObject("opted_categories").get("501").toString());
    }

    @Test
    public void anUnknownVehicleShowsTheEmptyView() {
        // Vehicle 509 is unknown to the server, so the screen shows the empty view and hides the
        // submit button.
        signIn("101", "509");
        VehiclecategorylistActivity activity = Robolectric.buildActivity(VehiclecategorylistActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.txtemptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.mbtn_submit).getVisibility());
    }

    @Test
    public void networkFailuresCloseTheProgressDialog() {
        VehiclecategorylistActivity activity = Robolectric.buildActivity(VehiclecategorylistActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.listcategory)).getAdapter() != null);
        // The network is lost after the list loaded.
        ReflectionHelpers.setField(activity, "BaseUrl", "https://down.example/api/");
        // Only the field was changed, so the list load already done used the working URL and only
        // this submit goes to the failing host.
        activity.findViewById(R.id.mbtn_submit).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A failure toast is expected as well as the closed dialog.
        assertTrue(ShadowToast.shownToastCount() > 0);

        // The stored base URL is changed too, so a new screen uses the failing host from the
        // start; its load fails, and it must still close the dialog, show the empty view and hide
        // submit.
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://down.example/api/");
        VehiclecategorylistActivity offline = Robolectric.buildActivity(VehiclecategorylistActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.txtemptyview).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.mbtn_submit).getVisibility());
    }
}
