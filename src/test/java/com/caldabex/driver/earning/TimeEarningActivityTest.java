/*
 * Checks the time and earning report. After loading, its list shows four label and value rows:
 * trips, collection, commission and driver earning. A later fetch that gets an error empties the
 * list instead of keeping the earlier rows.
 */
package com.caldabex.driver.earning;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TimeEarningActivityTest extends SignedInTest {

    @Test
    public void showsTheLastThreeDaysEarnings() {
        TimeEarningActivity activity = Robolectric.buildActivity(TimeEarningActivity.class).setup().get();
        assertEquals("Time & Earning", text(activity, R.id.tv_title_v));
        RecyclerView list = activity.findViewById(R.id.recyl_time_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        laidOut(list);
        // The values agree with each other: a collection of 1150 minus a commission of 115 gives
        // the 1035 driver earning.
        String[][] rows = {{"Trips", "3"}, {"Collection", "1150"}, {"Commission", "115"}, {"Driver Earning", "1035"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], text(row, R.id.textView38_v));
            assertEquals(rows[i][1], text(row, R.id.textView41_v));
        }
    }

    @Test
    public void aFetchAnsweredWithAnErrorKeepsNoRowsOfThePreviousRange() {
        TimeEarningActivity activity = Robolectric.buildActivity(TimeEarningActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyl_time_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        Store.area("report").remove("trips"); // the stand-in answers 500
        // fetch_v1 runs a new fetch. With trips removed, that fetch gets an error, and the adapter
        // must drop to zero rows.
        activity.findViewById(R.id.fetch_v1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
