/*
 * Checks that the profile screen, built for the driver signed in by SignedInTest, fills its five
 * text fields as soon as setup returns.
 */
package com.caldabex.driver.profile;

import static org.junit.Assert.assertEquals;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProfileActivityTest extends SignedInTest {

    @Test
    public void showsTheDriversDetails() {
        // No waitFor is used, so each value must already be in place when setup() completes.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Ravi Kumar", text(activity, R.id.username));
        assertEquals("101", text(activity, R.id.driver_id));
        assertEquals("501", text(activity, R.id.vehicle_id));
        assertEquals("TN01AB1234", text(activity, R.id.reg_number));
        assertEquals("Sedan", text(activity, R.id.vehicle_type));
    }
}
