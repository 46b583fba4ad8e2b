/*
 * Checks that SplashActivity sends an Fms driver to the screen for the step stored at login. The
 * splash helper passes a fixed first value, a phone and the step to loggedIn, and sets the
 * choose-vehicle flag. It then runs SplashActivity through setup and returns the intent that
 * nextStarted gives back. The test walks a table of step, flag and expected screen through that
 * helper.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity;
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity;
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ResumeTest extends Fms {

    private static Intent splash(String screen, boolean chosen) {
        loggedIn("3102", "9876500002", screen);
        prefs().setisFmsChooseVehicle(chosen);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted();
    }

    @Test
    public void splashSendsAnFmsDriverToTheStoredStep() {
        Session.device();
        // Each row is step, choose-vehicle flag and expected class name. Only step 2 appears with
        // both flags: false goes to ChooseVehicleActivity and true to DirverUploadActivity.
        String[][] cases = {
                {"2", "false", ChooseVehicleActivity.class.getName()},
                {"2", "true", DirverUploadActivity.class.getName()},
                {"3", "true", AutoUploadActivity.class.getName()},
                {"4", "true", PaymentActivity.class.getName()},
                {"5", "true", VehicleListActivity.class.getName()},
        };
        for (String[] c : cases) {
            Intent next = splash(c[0], Boolean.parseBoolean(c[1]));
            // The step is the assertion message, so a failing row names its own step.
            assertEquals(c[0], c[2], next.getComponent().getClassName());
            // Only the step 3 screen is checked for the "class" extra, which must equal "3102",
            // the first value splash hands to loggedIn.
            if (c[0].equals("3")) {
                assertEquals("3102", next.getStringExtra("class"));
            }
        }
    }
}
