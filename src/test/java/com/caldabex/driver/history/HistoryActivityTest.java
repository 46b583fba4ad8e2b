package com.caldabex.driver.history;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HistoryActivityTest extends SignedInTest {

    @Test
    public void showsPastAndSkippedTripsOfTheLastThreeDays() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        TabLayout tabs = activity.findViewById(R.id.tabbar);
        assertEquals("Past", tabs.getTabAt(0).getText().toString());
        assertEquals("Skipped", tabs.getTabAt(1).getText().toString());
        assertEquals("1", MapApplication.getInstance().getSocketAppAppPreference().getSkippedcount());
        assertEquals("1150", MapApplication.getInstance().getSocketAppAppPreference().getTotalcollection());

        laidOut(pager);
        ListView past = page(activity, 0);
        assertEquals(4, past.getAdapter().getCount());
        View first = past.getAdapter().getView(0, null, past);
        assertEquals("Arun Prakash", text(first, R.id.name));
        assertEquals("Central Station", text(first, R.id.source));
        ListView skipped = page(activity, 1);
        assertEquals(1, skipped.getAdapter().getCount());
        assertEquals("Karthik R", text(skipped.getAdapter().getView(0, null, skipped), R.id.name));
    }

    private static ListView page(HistoryActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.historylist);
    }
}
