/*
 * Tests the vehicle choice of the attachment flow. Pressing next with nothing chosen only shows a
 * toast. Tapping the auto image and then next stores "auto" as the vehicle option, marks the
 * choice as made and opens the driver step.
 */
package com.caldabex.driver.autoattachment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caldabex.driver.R;
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChooseVehicleTest extends Fms {

    @Test
    public void vehicleMustBeChosenThenTheDriverStepOpens() {
        // Step "2" is where the OTP login leaves a new attachment, as FmsLoginTest checks.
        loggedIn("3101", "9876500001", "2");
        ChooseVehicleActivity screen = Robolectric.buildActivity(ChooseVehicleActivity.class,
                ChooseVehicleActivity.Companion.getCallingIntent(RuntimeEnvironment.getApplication(), "3101")).setup().get();

        screen.findViewById(R.id.btn_choosenext).performClick();
        assertEquals("Please Choose your Vehicle", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.layauto_img).performClick();
        screen.findViewById(R.id.btn_choosenext).performClick();
        assertEquals(DirverUploadActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("auto", prefs().getfmsvehicleoption());
        assertTrue(prefs().isFmsChooseVehicle());
    }
}
