/*
 * Checks the trip history screen for a signed-in driver. HistoryActivity loads the history, fills
 * a ViewPager with Past and Skipped tabs whose pages hold ListViews of HistoryAdapter rows, and
 * stores the skipped count and total collection in the socket preference. One test holds the
 * monitor on Store.class while building and pausing activities, so their replies can only arrive
 * afterwards. The last test drives HistoryAdapter directly to see whether rows follow in-place
 * list changes.
 */
package com.caldabex.driver.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;
import com.caldabex.driver.stub.Store;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HistoryActivityTest extends SignedInTest {

    @Test
    public void showsPastAndSkippedTripsOfTheLastThreeDays() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager gets its adapter only when the history reply arrives, so tabs and pages are
        // read after that.
        waitFor(() -> pager.getAdapter() != null);
        TabLayout tabs = activity.findViewById(R.id.tabbar);
        assertEquals("Past", tabs.getTabAt(0).getText().toString());
        assertEquals("Skipped", tabs.getTabAt(1).getText().toString());
        // The same reply stores the counts as strings: one skipped trip and a total collection of
        // 1150.
        assertEquals("1", MapApplication.getInstance().getSocketAppAppPreference().getSkippedcount());
        assertEquals("1150", MapApplication.getInstance().getSocketAppAppPreference().getTotalcollection());

        // Laying out the pager makes the fragments for both pages create their views before page()
        // looks them up.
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

    @Test
    public void historyArrivingWhilePausedIsShownOnResumeAndLeavingEndsTheDialog() {
        final ActivityController<HistoryActivity> controller;
        final Dialog loading;
        synchronized (Store.class) { // the stand-in answers only after this block
            // The first activity is destroyed while its request is still outstanding, and the
            // latest dialog must not be left showing.
            Robolectric.buildActivity(HistoryActivity.class).setup().pause().stop().destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The second activity is paused while the monitor is still held, so its reply can only
            // arrive after the pause.
            controller = Robolectric.buildActivity(HistoryActivity.class).setup().pause();
            loading = ShadowDialog.getLatestDialog();
        }
        // Once the monitor is released, the reply dismisses the loading dialog even though the
        // activity is paused. Resuming it then shows the Skipped tab.
        waitFor(() -> !loading.isShowing());
        controller.resume();
        TabLayout tabs = controller.get().findViewById(R.id.tabbar);
        assertEquals("Skipped", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void rowsFollowTheListAfterItChangesAndGrows() {
        List<HistoryData> trips = new ArrayList<>();
        trips.add(new SkippedData("", "", "", "Anand"));
        trips.add(new SkippedData("", "", "", "Bala"));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        HistoryAdapter adapter = new HistoryAdapter(list.getContext(), trips);
        list.setAdapter(adapter);
        laidOut(list);
        // After a first layout the list changes in place: entry 0 becomes Chitra and Deepa is
        // appended. Notifying twice, with a layout after each, checks that recycled row views show
        // the new entries and not the old names.
        trips.set(0, new SkippedData("", "", "", "Chitra"));
        trips.add(new SkippedData("", "", "", "Deepa"));
        adapter.notifyDataSetChanged();
        laidOut(list);
        adapter.notifyDataSetChanged();
        laidOut(list);
        assertEquals("Chitra", text(list.getChildAt(0), R.id.name));
        assertEquals("Deepa", text(list.getChildAt(2), R.id.name));
    }

    /**
     * Finds a page's fragment by the tag FragmentPagerAdapter gives it, built from the pager id
     * and the position, so position 0 is Past and 1 is Skipped.
     */
    private static ListView page(HistoryActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)
                .getView().findViewById(R.id.historylist);
    }
}
