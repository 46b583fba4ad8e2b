/*
 * Opens VehicleListActivity for a driver logged in at step 5 with the choose-vehicle flag set. It
 * waits for the attachment status text and checks its wording and its red colour. It then confirms
 * the logout dialog from skp: that dialog returns to SplashActivity and clears both the Fms login
 * and choose-vehicle preferences.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class VehicleListTest extends Fms {

    @Test
    public void reviewStatusShowsInItsColourAndLogoutLeavesFms() {
        loggedIn("3100", "9123450000", "5");
        prefs().setisFmsChooseVehicle(true);
        VehicleListActivity screen = Robolectric.buildActivity(VehicleListActivity.class).setup().get();
        assertEquals("Vehicle Attachment", ((TextView) screen.findViewById(R.id.txt_toolbartitle)).getText().toString());
        TextView status = screen.findViewById(R.id.autostatus);
        // The status text is filled after setup returns, so the test polls until it has any text
        // rather than reading it at once.
        waitFor(() -> status.getText().length() > 0);
        assertEquals("Your attachment was rejected: RC book photo is not readable", status.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.red), status.getCurrentTextColor());

        screen.findViewById(R.id.skp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Both preferences set at the start of the test must be false after logout.
        assertFalse(prefs().isFmsLoggedIn());
        assertFalse(prefs().isFmsChooseVehicle());
    }
}
