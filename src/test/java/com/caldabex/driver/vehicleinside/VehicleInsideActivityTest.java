/*
 * Tests the vehicle inside screen. It first shows the signed-in vehicle 501 with its driver, duty
 * and figures, and tapping the vehicle id opens a dialog where another id can be typed to load
 * that vehicle instead. The other tests cover refusing an empty id and closing the progress dialog
 * when the first load fails.
 */
package com.caldabex.driver.vehicleinside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VehicleInsideActivityTest extends SignedInTest {

    @Test
    public void showsTheOwnVehicleThenATypedOne() {
        VehicleInsideActivity activity = Robolectric.buildActivity(VehicleInsideActivity.class).setup().get();
        // The vehicle id reads 501 only once the reply has been shown, so it is the signal to read
        // the other fields.
        waitFor(() -> text(activity, R.id.textView68).equals("501"));
        assertEquals("101", text(activity, R.id.textView69));
        assertEquals("vacant", text(activity, R.id.textView72));
        assertEquals("4.6", text(activity, R.id.textView75));
        assertEquals("16", text(activity, R.id.textView81));
        assertEquals("5", text(activity, R.id.textView83));
        assertEquals("420", text(activity, R.id.textView87));
        assertEquals("680", text(activity, R.id.textView89));
        assertEquals("-", text(activity, R.id.textView91));
        assertEquals("0", text(activity, R.id.textView93));

        // Tapping the vehicle id opens the entry dialog, which the shadow then returns as the
        // latest dialog.
        activity.findViewById(R.id.textView68).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_drid)).setText("503");
        dialog.findViewById(R.id.button2).performClick();

        // The wait ends when the id shows 503; the fields after it change from the 501 values
        // (vacant to break, 0 to 1, 420 to 90), showing that the screen reloaded instead of
        // keeping the old data.
        waitFor(() -> text(activity, R.id.textView68).equals("503"));
        assertEquals("break", text(activity, R.id.textView72));
        assertEquals("1", text(activity, R.id.textView93));
        assertEquals("90", text(activity, R.id.textView87));
    }

    @Test
    public void anEmptyVehicleIdIsRefused() {
        VehicleInsideActivity activity = Robolectric.buildActivity(VehicleInsideActivity.class).setup().get();
        activity.findViewById(R.id.textView68).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id field is left blank, so submit is refused with a toast and the dialog stays open
        // for another try.
        dialog.findViewById(R.id.button2).performClick();
        assertEquals("Vehicle Id should not be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aNetworkFailureClosesTheProgressDialog() {
        // The stored base URL points at a failing host before the activity starts, so the first
        // load fails and the test only requires the progress dialog to close.
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://down.example/api/");
        Robolectric.buildActivity(VehicleInsideActivity.class).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
