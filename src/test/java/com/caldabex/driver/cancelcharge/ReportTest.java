package com.caldabex.driver.cancelcharge;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.supportive.Global;

import org.junit.Before;

/** The report screens' tests: driver 101 with vehicle 501 signed in, as login leaves them. */
public abstract class ReportTest extends AppTest {

    @Before
    public void signedIn() {
        signIn("101", "501");
    }

    protected static void signIn(String driver, String vehicle) {
        Global.driverid = driver;
        Global.vehicleid = vehicle;
        MapApplication.getInstance().getSocketAppAppPreference().putAppBaseurl("https://driverapi.example/api/");
        MapApplication.getInstance().getLoginAppPreference().putVehicleId(vehicle);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lays a list out so that its rows exist as views. */
    protected static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Runs the main looper for a while, for replies that change nothing on screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
