/*
 * Checks NotificationActivity's list for the default signed-in driver, which shows two
 * notifications with the newest first, and the empty-state text for driver "103" with vehicle
 * "503".
 */
package com.caldabex.driver.notification;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.caldabex.driver.R;
import com.caldabex.driver.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationActivityTest extends SignedInTest {

    @Test
    public void listsTheDriversNotificationsNewestFirst() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.notificationlist);
        // The adapter is set only after the notifications arrive, so the count is read only once
        // it exists.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row whose texts can be read.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("2026-12-03 18:30:00", text(first, R.id.datetime));
        assertEquals("Heavy demand near Railway Junction tonight", text(first, R.id.message));
    }

    @Test
    public void noNotificationsShowsTheMessage() {
        signIn("103", "503");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.no_items).getVisibility() == View.VISIBLE);
        assertEquals("No Notifications Available!", text(activity, R.id.no_items));
    }
}
