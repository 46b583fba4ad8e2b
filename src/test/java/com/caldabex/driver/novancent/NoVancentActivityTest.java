/*
 * Tests NoVancentActivity, opened with a "status" extra and a "balance" flag. Each test presses
 * the button, confirms the alert, then checks the heading, the next started activity, the Global
 * flags and the driver's duty in the Store. With balance the driver becomes "vacant" and the
 * stored request id is cleared. Without balance the duty becomes "break". A failed update keeps
 * the screen open with a toast.
 */
package com.caldabex.driver.novancent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.account.UserPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NoVancentActivityTest extends SignedInTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void storedSession() {
        // Runs before every test, so the user data and request id R1001 are stored before the
        // screen is built.
        UserPreference.setUserData(context, "501", "101", "chennai", "");
        MapApplication.getInstance().getBookingAppPreference().putRequestid("R1001");
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails; its positive button
     * confirms the action the first click asked about.
     */
    private NoVancentActivity confirmed(String status, boolean balance) {
        Intent intent = new Intent(context, NoVancentActivity.class).putExtra("status", status).putExtra("balance", balance);
        NoVancentActivity screen = Robolectric.buildActivity(NoVancentActivity.class, intent).setup().get();
        screen.findViewById(R.id.button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return screen;
    }

    /**
     * Driver 101's duty in the Store's login area is the value the screen's request changes.
     */
    private static String duty() {
        return Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").get("duty").getAsString();
    }

    @Test
    public void withBalanceTheDriverIsVacantAgain() {
        // Starts from "break" so the final check proves the change to "vacant".
        Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").addProperty("duty", "break");
        NoVancentActivity screen = confirmed("deny", true);
        // Status "deny" is shown as the heading "Denied".
        assertEquals("Denied", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Global.driverstatus);
        assertFalse(Global.ridestatus);
        assertEquals("active", UserPreference.getUserData(context).status);
        assertEquals("vacant", duty());
        // An empty request id shows the finished booking was cleared from the preferences.
        assertEquals("", MapApplication.getInstance().getBookingAppPreference().getRequestid());
    }

    @Test
    public void withoutBalanceTheDriverGoesOnBreak() {
        NoVancentActivity screen = confirmed("drm", false);
        // Status "drm" is shown as "Trip Refused".
        assertEquals("Trip Refused", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(Global.driverstatus);
        assertTrue(Global.ridestatus);
        assertEquals("break", duty());
    }

    @Test
    public void aFailedUpdateKeepsTheScreen() {
        // With vehicle "502" the update is refused, so the screen only shows the toast and does
        // not finish.
        Global.vehicleid = "502";
        NoVancentActivity screen = confirmed("none", true);
        assertEquals("No Response", ((TextView) screen.findViewById(R.id.textView)).getText().toString());
        waitFor(() -> "Unable to complete the request. Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
