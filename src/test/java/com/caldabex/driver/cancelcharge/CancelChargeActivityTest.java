/*
 * Exercises the cancel charge list and its detail screen for the driver signed in by SignedInTest.
 * The first test waits for the total, checks the row count and the first row's amount, then taps
 * that row's link. It feeds the started intent into CancelDetailActivity, whose fields fill in
 * after its own fetch. The other tests cover a vehicle with no charges, and a detail booking that
 * gets nothing back or an error; in both of those the booking field stays empty.
 */
package com.caldabex.driver.cancelcharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.canceldetails.CancelDetailActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.supportive.Global;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CancelChargeActivityTest extends SignedInTest {

    @Test
    public void listsTodaysChargesWithTotalAndOpensDetails() {
        CancelChargeActivity activity = Robolectric.buildActivity(CancelChargeActivity.class).setup().get();
        assertEquals("Cancel Charge", text(activity, R.id.tvtitle));
        // Waiting on the total's visibility gives the list fetch time to finish before the label
        // or the rows are read.
        waitFor(() -> activity.findViewById(R.id.textView29).getVisibility() == View.VISIBLE);
        // The two spaces before the colon are part of the expected label text.
        assertEquals("Overall Amount  :100", text(activity, R.id.textView29));

        // laidOut is applied before view holders are read, because a RecyclerView only creates
        // them when it lays out.
        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.rvEmpty));
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("60", text(first, R.id.textView28));
        first.findViewById(R.id.textView5).performClick();

        Intent details = nextStarted();
        assertEquals(CancelDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("BK1004", details.getStringExtra("bookingNo"));
        // The detail activity is built from the exact intent the list started, so its bookingNo
        // extra, BK1004, reaches the screen.
        CancelDetailActivity detail = Robolectric.buildActivity(CancelDetailActivity.class, details).setup().get();
        waitFor(() -> !text(detail, R.id.textView9).isEmpty());
        assertEquals("BK1004", text(detail, R.id.textView9));
        assertEquals("Customer not reachable", text(detail, R.id.textView13));
        assertEquals("60", text(detail, R.id.textView15));
        assertEquals("Phone switched off", text(detail, R.id.textView17));
        // The expected date is today's, formatted as yyyy-MM-dd in the English locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()), text(detail, R.id.textView21));
    }

    @Test
    public void vehicleWithoutChargesShowsTheMessage() {
        // Changing Global.vehicleid before setup makes the screen ask about vehicle 502, which has
        // no charges.
        Global.vehicleid = "502";
        CancelChargeActivity activity = Robolectric.buildActivity(CancelChargeActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.textView27).getVisibility() == View.VISIBLE);
        assertEquals("No CancelCharge Available!", text(activity, R.id.textView27));
        assertEquals(View.GONE, activity.findViewById(R.id.rvEmpty).getVisibility());
    }

    @Test
    public void detailsWithoutAnswerLeaveTheScreenAsItWas() {
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CancelDetailActivity.class).putExtra("bookingNo", "BK9999");
        CancelDetailActivity empty = Robolectric.buildActivity(CancelDetailActivity.class, unknown).setup().get();
        // There is no view that changes to wait on, so the test idles for 3000 and then checks
        // that textView9 was never filled.
        idleFor(3000);
        assertEquals("", text(empty, R.id.textView9));
        Store.area("report").remove("cancelled"); // the stand-in answers 500
        // The same BK9999 intent is reused for a second screen, after the cancelled entries have
        // been removed.
        CancelDetailActivity failed = Robolectric.buildActivity(CancelDetailActivity.class, unknown).setup().get();
        idleFor(3000);
        assertEquals("", text(failed, R.id.textView9));
    }
}
