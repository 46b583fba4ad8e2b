/*
 * Checks the home screen that a logged-in driver reaches on start. setUp marks the session logged
 * in and writes this device's id into driver 101's record, so the splash auto-login opens
 * HomeActivity with no device conflict. home() runs that start and returns the activity, and
 * titles() reads the menu entries in adapter order. Tests cover the driver header and banners, the
 * screens the menu opens and the Feeder entry's flag. Two tests need no activity:
 * TrackingPlaceAdapter rows keeping their labels when rebound, and AudioPlayer keeping a second
 * sound going when the first ends.
 */
package com.caldabex.driver.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.caldabex.driver.AppTest;
import com.caldabex.driver.R;
import com.caldabex.driver.advancebooking.AdvanceBookingActivity;
import com.caldabex.driver.cancelcharge.CancelChargeActivity;
import com.caldabex.driver.changelocation.ChangeLocationActivity;
import com.caldabex.driver.discount.DiscountActivity;
import com.caldabex.driver.document.DocumentActivity;
import com.caldabex.driver.earning.TimeEarningActivity;
import com.caldabex.driver.emptycharge.EmptyChargeActivity;
import com.caldabex.driver.feeder.FeederActivity;
import com.caldabex.driver.history.HistoryActivity;
import com.caldabex.driver.notification.NotificationActivity;
import com.caldabex.driver.outerarea.OuterareaActivity;
import com.caldabex.driver.payment.PaymentActivity;
import com.caldabex.driver.plandetails.PlanDetailsActivity;
import com.caldabex.driver.profile.ProfileActivity;
import com.caldabex.driver.rating.RatingActivity;
import com.caldabex.driver.ridestatus.RideStatusActivity;
import com.caldabex.driver.splash.Session;
import com.caldabex.driver.splash.SplashActivity;
import com.caldabex.driver.stub.Store;
import com.caldabex.driver.targetplanreport.TargetPlanreportActivity;
import com.caldabex.driver.vehiclecategory.VehiclecategorylistActivity;
import com.caldabex.driver.vehicleinside.VehicleInsideActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeActivityTest extends AppTest {

    @Before
    public void setUp() {
        Session.device();
        Session.loggedIn();
        // Without this device's id on the record, the start would log the driver out and open the
        // login screen instead of home.
        Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").addProperty("device_id", Session.DEVICE);
    }

    /** The app starts for a logged-in driver; auto-login opens home. */
    private static HomeActivity home() {
        // Each call starts the splash afresh, so changes to the driver record made between calls
        // are picked up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = nextStarted();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static List<String> titles(HomeActivity home) {
        ListView menu = home.findViewById(R.id.list_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each adapter item is a Menudata, and only its title is collected.
            titles.add(((Menudata) menu.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void showsTheDriverAndTheStoredBanners() {
        HomeActivity home = home();
        // The name, vehicle id and registration come from driver 101's stored login data.
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.txt_drivername)).getText().toString());
        assertEquals("Vehicle ID: 501", ((TextView) home.findViewById(R.id.txt_vehicleid)).getText().toString());
        assertEquals("TN01AB1234", ((TextView) home.findViewById(R.id.txt_regno)).getText().toString());
        ViewPager banners = home.findViewById(R.id.viewpager_adbanner);
        // Banners are set asynchronously. Once they arrive there should be two, and the first has
        // banner id "1".
        waitFor(() -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals("1", ((AdPagerAdapter) banners.getAdapter()).getBanners().get(0).getBannerid());
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        HomeActivity home = home();
        ListView menu = home.findViewById(R.id.list_menu);
        HashSet<String> opened = new HashSet<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Clicks every menu position and records the class each click starts. Because sets are
            // compared, order does not matter and duplicate targets collapse. The check is that
            // the opened screens are exactly these 19, not that the menu has 19 entries.
            shadowOf(menu).performItemClick(i);
            opened.add(nextStarted().getComponent().getClassName());
        }
        HashSet<String> screens = new HashSet<>();
        for (Class<?> screen : Arrays.asList(AdvanceBookingActivity.class, CancelChargeActivity.class,
                ChangeLocationActivity.class, DiscountActivity.class, DocumentActivity.class, EmptyChargeActivity.class,
                FeederActivity.class, HistoryActivity.class, NotificationActivity.class, OuterareaActivity.class,
                PlanDetailsActivity.class, ProfileActivity.class, RatingActivity.class, RideStatusActivity.class,
                TargetPlanreportActivity.class, TimeEarningActivity.class, VehicleInsideActivity.class,
                VehiclecategorylistActivity.class, PaymentActivity.class)) {
            screens.add(screen.getName());
        }
        assertEquals(screens, opened);
    }

    @Test
    public void feederEntryOnlyWhenTheLoginTurnsItOn() {
        // Feeder is listed by default. Setting show_feeder_in_menu to 0 on the record removes it
        // on the next start.
        assertTrue(titles(home()).contains("Feeder"));
        Store.area("login").getAsJsonObject("drivers").getAsJsonObject("101").addProperty("show_feeder_in_menu", 0);
        assertFalse(titles(home()).contains("Feeder"));
    }

    private static TrackingPlaceData stop(String status) {
        // Only the status varies; place, coordinates and phone are fixed.
        return new TrackingPlaceData("1", "Guindy", "13.0067", "80.2206", "", "9840000011", status);
    }

    @Test
    public void stopsKeepTheirLabelsWhenRowsAreBoundAgain() {
        RecyclerView stops = new RecyclerView(RuntimeEnvironment.getApplication());
        stops.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The row listener does nothing, since only the bound labels are checked.
        TrackingPlaceAdapter adapter = new TrackingPlaceAdapter((value, statuskey) -> { });
        stops.setAdapter(adapter);
        // Three bindings in turn: two pending stops, then the first complete, then the same again.
        // Each pass measures and lays out at 1080 by 1920, so the rows are bound and then rebound.
        for (List<TrackingPlaceData> data : Arrays.asList(Arrays.asList(stop("pending"), stop("pending")),
                Arrays.asList(stop("complete"), stop("pending")), Arrays.asList(stop("complete"), stop("pending")))) {
            adapter.setTrackDetailAdapter(data, "12 mins");
            stops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            stops.layout(0, 0, 1080, 1920);
        }
        TextView header = stops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_pick_drop);
        TextView time = stops.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_time);
        // After the rebinds, the first row still shows its Pickup Place header and the second row
        // the time "12 mins", both visible.
        assertEquals("Pickup Place", header.getText().toString());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("12 mins", time.getText().toString());
        assertEquals(View.VISIBLE, time.getVisibility());
    }

    @Test
    public void aSoundEndingLeavesTheNextOnePlaying() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a duration of 1000 ms and no preparation delay, so both
        // sounds can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are collected in creation order, so index 0 is the first sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioPlayer.play(RuntimeEnvironment.getApplication(), R.raw.sound_observe);
        AudioPlayer.play(RuntimeEnvironment.getApplication(), R.raw.nointernet);
        // Finishing the first player must not stop the second, which is still expected to be
        // playing.
        shadowOf(players.get(0)).invokeCompletionListener();
        assertTrue(players.get(1).isPlaying());
    }
}
