/*
 * Base for tests of screens that need a signed-in driver. Before each test, and after AppTest's
 * reset, it writes the driver, vehicle, branch and base URL into Global and into both preference
 * stores, so a screen built afterwards finds the session login would leave.
 */
package com.caldabex.driver;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.supportive.Global;

import org.junit.Before;

/** Tests of the screens behind login: driver 101 with vehicle 501 of branch 1 signed in, as login leaves them. */
public abstract class SignedInTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("101", "501");
    }

    protected static void signIn(String driver, String vehicle) {
        Global.driverid = driver;
        Global.vehicleid = vehicle;
        Global.branchid = "1";
        Global.drivername = "Ravi Kumar";
        Global.reg_no = "TN01AB1234";
        Global.vehicle_type = "Sedan";
        Global.profile = "";
        Global.baseurl = "https://driverapi.example/api/";
        Global.drivermobile = "9840000001";
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl(Global.baseurl);
        LoginAppPreference prefs = MapApplication.getInstance().getLoginAppPreference();
        prefs.putBaseurl(Global.baseurl);
        prefs.putDriverId(driver);
        prefs.putVehicleId(vehicle);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays a list out so that its rows exist as views. */
    protected static <V extends View> V laidOut(V view) {
        // Exact 1080 by 1920 specs size the view like a phone screen. Without measure and layout a
        // RecyclerView binds no rows, and findViewHolderForAdapterPosition returns null.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }
}
