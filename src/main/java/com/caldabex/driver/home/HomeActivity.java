/*
 * Builds the home screen from the session values in Global and then adds three independent parts.
 * The first is a menu whose rows addMenu appends to two parallel lists. The second is a banner
 * pager filled by an asynchronous Retrofit call to the stored base URL, and the third is a pickup
 * reminder dialog. The reminder comes either from the launching intent's "Alarm" extra or from an
 * ALRM_RECEIVER broadcast, caught by a receiver registered in onCreate and unregistered in
 * onDestroy. The public statics outlive any one instance; of them, this class itself writes only
 * currenttype, from an "Enable" extra, and userprofile.
 */
package com.caldabex.driver.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.advancebooking.AdvanceBookingActivity;
import com.caldabex.driver.api.ServerAPI;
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
import com.caldabex.driver.services.AlarmReceiver;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.targetplanreport.TargetPlanreportActivity;
import com.caldabex.driver.vehiclecategory.VehiclecategorylistActivity;
import com.caldabex.driver.vehicleinside.VehicleInsideActivity;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The driver's home: the driver's details, the banners and the menu of the other screens. Its
 * statics carry the trip state that the services and receivers read.
 */
public class HomeActivity extends AppCompatActivity {
    /** The trip view and driver type in front ("despatch", "start_trip", "stop_trip", "otp", "break", "logout"). */
    public static String currentview = "";
    /**
     * Starts empty and, within this class, changes only when an "Enable" extra arrives; otherwise
     * it keeps what any earlier writer left.
     */
    public static String currenttype = "";
    /** Set with startlocation when the trip's distance is to be counted from that point. */
    public static boolean locationup;
    public static LatLng startlocation;
    /** The broadcast AlarmReceiver sends while home is in front. */
    public static final String ALRM_RECEIVER = "com.caldabex.driver.ALRM_RECEIVER";
    /** The profile photo, which ProfileActivity replaces after a new picture. */
    public static ImageView userprofile;

    /**
     * menus and screens are parallel lists: index i of menus is the row shown, index i of screens
     * the activity it opens, so both must grow together.
     */
    private final List<Menudata> menus = new ArrayList<>();
    private final List<Class<?>> screens = new ArrayList<>();

    /**
     * Shows the reminder for every ALRM_RECEIVER broadcast received between registration in
     * onCreate and onDestroy; a broadcast without the KEY_ALARM extra yields null and so no
     * dialog.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAlarm(intent.getStringExtra(AlarmReceiver.KEY_ALARM));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Read once and used twice below: for the feeder-menu flag and for the banner base URL.
        SocketAppAppPreference socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        // ChangeLocationActivity sends "logout" after the driver's home location is saved.
        if (getIntent().getStringExtra("Enable") != null) {
            // Writes the shared static, so the value outlives this activity and is what later
            // readers in the process see.
            currenttype = getIntent().getStringExtra("Enable");
        }

        // The static now points at this instance's view; a later HomeActivity replaces it.
        userprofile = findViewById(R.id.img_profile);
        ((TextView) findViewById(R.id.txt_drivername)).setText(Global.drivername);
        ((TextView) findViewById(R.id.txt_driverid)).setText("Driver ID: " + Global.driverid);
        ((TextView) findViewById(R.id.txt_vehicleid)).setText("Vehicle ID: " + Global.vehicleid);
        ((TextView) findViewById(R.id.txt_regno)).setText(Global.reg_no);
        // Glide shows R.drawable.user while the photo loads and keeps it when the load fails.
        Glide.with(this).load(Global.profile).placeholder(R.drawable.user).error(R.drawable.user).into(userprofile);

        // The call order is the row order on screen; because each addMenu call appends to both
        // lists, inserting a row here shifts later positions in menus and screens alike.
        addMenu(android.R.drawable.ic_menu_agenda, "Advance Booking", AdvanceBookingActivity.class);
        addMenu(android.R.drawable.ic_menu_directions, "Outer Area Bookings", OuterareaActivity.class);
        addMenu(android.R.drawable.ic_menu_recent_history, "History", HistoryActivity.class);
        addMenu(android.R.drawable.ic_menu_info_details, "Ride Status", RideStatusActivity.class);
        addMenu(android.R.drawable.ic_menu_my_calendar, "Time Earnings", TimeEarningActivity.class);
        addMenu(android.R.drawable.ic_menu_today, "Target Plan Report", TargetPlanreportActivity.class);
        addMenu(android.R.drawable.ic_menu_manage, "Plan Details", PlanDetailsActivity.class);
        addMenu(android.R.drawable.ic_menu_close_clear_cancel, "Cancel Charges", CancelChargeActivity.class);
        addMenu(android.R.drawable.ic_menu_sort_by_size, "Empty Charges", EmptyChargeActivity.class);
        addMenu(android.R.drawable.ic_menu_send, "Discounts", DiscountActivity.class);
        addMenu(android.R.drawable.ic_menu_add, "Wallet", PaymentActivity.class);
        addMenu(android.R.drawable.ic_menu_view, "Vehicle Insight", VehicleInsideActivity.class);
        addMenu(android.R.drawable.ic_menu_slideshow, "Vehicle Category", VehiclecategorylistActivity.class);
        addMenu(android.R.drawable.ic_menu_mylocation, "Home Location", ChangeLocationActivity.class);
        addMenu(android.R.drawable.ic_menu_upload, "Documents", DocumentActivity.class);
        addMenu(android.R.drawable.ic_menu_edit, "Profile", ProfileActivity.class);
        addMenu(android.R.drawable.star_big_on, "Ratings", RatingActivity.class);
        addMenu(android.R.drawable.ic_dialog_email, "Notifications", NotificationActivity.class);
        // The feeder menu is shown only to drivers whose login reply turned it on.
        if (socketAppAppPreference.getshowfeedermenu() == 1) {
            // Appended last, so the feeder row, when present, is the final row and no other
            // position changes.
            addMenu(android.R.drawable.ic_menu_compass, "Feeder", FeederActivity.class);
        }
        ListView menuList = findViewById(R.id.list_menu);
        menuList.setAdapter(new MenuAdapter());
        // position indexes screens directly; this holds because MenuAdapter reports menus.size()
        // rows, which always equals screens.size().
        menuList.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(HomeActivity.this, screens.get(position))));

        // The request is asynchronous, so the menu is usable before the banners arrive, and
        // without banners the pager stays empty.
        loadBanners(socketAppAppPreference.getAppBaseurl());
        // The notification AlarmReceiver posts while home is not in front opens it with "AlertShow1".
        showAlarm(getIntent().getStringExtra("Alarm"));
        // Home listens for its whole life: AlarmReceiver still finds it on top of the task when paused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the export flag can be given; RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from this app and the system.
            registerReceiver(alarmReceiver, new IntentFilter(ALRM_RECEIVER), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Earlier versions take no export flag in this call.
            registerReceiver(alarmReceiver, new IntentFilter(ALRM_RECEIVER));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the receiver registered past onDestroy
        // makes Android report it as leaked.
        unregisterReceiver(alarmReceiver);
    }

    /**
     * The only place rows are added, which keeps menus and screens the same length and aligned.
     */
    private void addMenu(int image, String title, Class<?> screen) {
        menus.add(new Menudata(image, title));
        screens.add(screen);
    }

    /** Shows the scheduled pickup reminder of an alarm. */
    private void showAlarm(String alarm) {
        // A null alarm, as when home opens without the "Alarm" extra, shows nothing; any non-null
        // value shows the same fixed text, never the alarm's own content.
        if (alarm != null) {
            new AlertDialog.Builder(this)
                    .setTitle("Scheduled Notification")
                    .setMessage("Please PickUp Your Customer")
                    .setPositiveButton("Ok", null)
                    .show();
        }
    }

    /**
     * A new Retrofit client is built per call; Retrofit throws IllegalArgumentException if baseUrl
     * is not an HTTP URL or its path lacks a trailing slash.
     */
    private void loadBanners(String baseUrl) {
        ServerAPI api = new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ServerAPI.class);
        // On Android, Retrofit runs the call off the main thread and delivers both callbacks on
        // it, so the views can be touched here.
        api.getAdimages().enqueue(new Callback<AdbannerlResponse>() {
            @Override
            public void onResponse(Call<AdbannerlResponse> call, Response<AdbannerlResponse> response) {
                // body() is null for a non-2xx status, so an error reply is handled like one with
                // no banners.
                AdbannerlResponse banners = response.body();
                if (banners != null && banners.getBannerList() != null) {
                    ViewPager pager = findViewById(R.id.viewpager_adbanner);
                    pager.setAdapter(new AdPagerAdapter(HomeActivity.this, banners.getBannerList()));
                }
            }

            @Override
            public void onFailure(Call<AdbannerlResponse> call, Throwable t) {
                // Failures are only logged; String.valueOf turns a null message into the text
                // "null".
                Log.d("banner_list", String.valueOf(t.getMessage()));
            }
        });
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return menus.size();
        }

        @Override
        public Menudata getItem(int position) {
            return menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, as rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates only when the ListView offers no recycled row; a recycled one is rebound
            // below with this position's icon and title.
            if (view == null) {
                view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_menu, parent, false);
            }
            ((ImageView) view.findViewById(R.id.img_menu)).setImageResource(menus.get(position).image);
            ((TextView) view.findViewById(R.id.txt_menu)).setText(menus.get(position).title);
            return view;
        }
    }
}
