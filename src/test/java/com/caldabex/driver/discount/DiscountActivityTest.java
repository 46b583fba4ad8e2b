/*
 * Covers the discount list and its detail screen. After loading, the total shows along with a row
 * of 50, and the row's link starts DiscountDetailsActivity. That screen fills its place names,
 * amounts and booking number from its own fetch. A second test switches to vehicle 502 and expects
 * the empty message, with the total hidden.
 */
package com.caldabex.driver.discount;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.discountdetails.DiscountDetailsActivity;
import com.caldabex.driver.supportive.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiscountActivityTest extends SignedInTest {

    @Test
    public void listsTodaysDiscountsAndOpensDetails() {
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        assertEquals("Discount", text(activity, R.id.textView2));
        // The total's label becomes visible once the list has loaded, so waiting on it also waits
        // for the data.
        waitFor(() -> activity.findViewById(R.id.textView36).getVisibility() == View.VISIBLE);
        // The two spaces before the colon are part of the expected text.
        assertEquals("Total DiscountAmount  :50", text(activity, R.id.textView36));

        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.rv_Dis));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("50", text(row, R.id.textView28));
        // The tap target is textView5 inside the row, not the whole row view.
        row.findViewById(R.id.textView5).performClick();

        Intent details = nextStarted();
        assertEquals(DiscountDetailsActivity.class.getName(), details.getComponent().getClassName());
        DiscountDetailsActivity detail = Robolectric.buildActivity(DiscountDetailsActivity.class, details).setup().get();
        // textView17 holds the booking number, and once it is non-empty the test checks every
        // other field.
        waitFor(() -> !text(detail, R.id.textView17).isEmpty());
        assertEquals("Park Street", text(detail, R.id.textView39));
        assertEquals("Airport", text(detail, R.id.textView41));
        assertEquals("50", text(detail, R.id.textView15));
        assertEquals("BK1001", text(detail, R.id.textView17));
        assertEquals("450", text(detail, R.id.textView21));
    }

    @Test
    public void vehicleWithoutDiscountsShowsTheMessage() {
        // Vehicle 502 has no discounts: textView35 must show and the total label must stay GONE.
        Global.vehicleid = "502";
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.textView35).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.textView36).getVisibility());
    }
}
