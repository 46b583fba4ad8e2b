/*
 * Signs in driver 103 on vehicle 503, opens the target plan report and checks that each figure of
 * the last three days reaches its own text view.
 */
package com.caldabex.driver.targetplanreport;

import static org.junit.Assert.assertEquals;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TargetPlanreportActivityTest extends SignedInTest {

    @Test
    public void fillsThePlanFiguresOfTheLastThreeDays() {
        signIn("103", "503");
        TargetPlanreportActivity activity = Robolectric.buildActivity(TargetPlanreportActivity.class).setup().get();
        // The report loads asynchronously, so the test waits for the plan amount as the sign that
        // the reply has been shown before it reads any field.
        waitFor(() -> !text(activity, R.id.txtplanamount).isEmpty());
        assertEquals("1200", text(activity, R.id.txtplanamount));
        assertEquals("100", text(activity, R.id.txtonehrtargetamt));
        assertEquals("07:30:00", text(activity, R.id.txtlogintime));
        assertEquals("17:00:00", text(activity, R.id.txtlogouttime));
        assertEquals("21:30", text(activity, R.id.txtworkinghours));
        // Break hours show as a plain number, unlike the hh:mm:ss login times and the hh:mm
        // working hours.
        assertEquals("3", text(activity, R.id.txtbreakhours));
        assertEquals("300", text(activity, R.id.txtbreakhrsamount));
        assertEquals("400", text(activity, R.id.txtfreehoursamt));
        assertEquals("150", text(activity, R.id.txttodaycollection));
        assertEquals("100", text(activity, R.id.txtreduceamt));
        assertEquals("1050", text(activity, R.id.txtbalanceamount));
    }
}
