/*
 * Drives the plan details screen through its accept button and confirmation dialog, then checks
 * what the app did. The shared helper builds the activity, clicks accept, checks the dialog's
 * question and presses its positive button. Each test then reads the outcome from the next started
 * activity, the latest toast and the plan mode saved in the login area of Store. The second test
 * signs in another driver and vehicle before the helper runs, so the same clicks meet a driver
 * already on the plan.
 */
package com.caldabex.driver.plandetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.caldabex.driver.R;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PlanDetailsActivityTest extends SignedInTest {

    private static void acceptGoldPlan() {
        PlanDetailsActivity activity = Robolectric.buildActivity(PlanDetailsActivity.class).setup().get();
        activity.findViewById(R.id.btn_planaccept).performClick();
        // Checking the message before clicking proves that the dialog found is the upgrade
        // confirmation and not one left over from setup.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to upgrade to Gold Plan?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void confirmingEnablesTheGoldPlanAndGoesHome() {
        acceptGoldPlan();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Gold plan enabled for vehicle 501", ShadowToast.getTextOfLatestToast());
        // The accepted upgrade must be recorded for the signed-in driver 101: its plan_mode in the
        // login area becomes "target".
        assertEquals("target", Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").get("plan_mode").getAsString());
    }

    @Test
    public void aDriverAlreadyOnTheGoldPlanStays() {
        signIn("103", "503");
        acceptGoldPlan();
        // waitFor polls until the toast appears, because this reply can arrive after the click
        // returns; no next activity means the screen stays open.
        waitFor(() -> "Gold plan is already enabled".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
