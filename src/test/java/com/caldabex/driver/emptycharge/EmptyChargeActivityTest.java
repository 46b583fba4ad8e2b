/*
 * Checks the empty charge list and its detail screen. After loading, the total shows 40 and there
 * is one row. Tapping that row's link starts EmptyDetailsActivity. That screen sets its title at
 * once and fills place names and numbers from its own fetch.
 */
package com.caldabex.driver.emptycharge;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.emptydetails.EmptyDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmptyChargeActivityTest extends SignedInTest {

    @Test
    public void listsTodaysEmptyKmAndOpensDetails() {
        EmptyChargeActivity activity = Robolectric.buildActivity(EmptyChargeActivity.class).setup().get();
        assertEquals("Empty Charges", text(activity, R.id.tv_tittle));
        // Waiting on the total's visibility gives the fetch time to finish before the rows are
        // read.
        waitFor(() -> activity.findViewById(R.id.textView29).getVisibility() == View.VISIBLE);
        assertEquals("Overall Amount  :40", text(activity, R.id.textView29));

        RecyclerView list = laidOut((RecyclerView) activity.findViewById(R.id.rvEmpty));
        assertEquals(1, list.getAdapter().getItemCount());
        // The tap target is textView5 inside the row, not the whole row view.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView5).performClick();

        Intent details = nextStarted();
        assertEquals(EmptyDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The detail screen is built from the intent the list started, so whatever extras the list
        // put in reach it.
        EmptyDetailsActivity detail = Robolectric.buildActivity(EmptyDetailsActivity.class, details).setup().get();
        // The title is checked before the wait, because it is set at setup and not by the fetch.
        assertEquals("EmptyDetails", text(detail, R.id.tv_tittle));
        waitFor(() -> !text(detail, R.id.textView9).isEmpty());
        assertEquals("Park Street", text(detail, R.id.textView9));
        assertEquals("Airport", text(detail, R.id.textView13));
        assertEquals("4", text(detail, R.id.textView15));
        assertEquals("18", text(detail, R.id.textView17));
        assertEquals("40", text(detail, R.id.textView21));
    }
}
