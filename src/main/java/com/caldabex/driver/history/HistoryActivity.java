/*
 * Shows the driver's trip history for a date range in two tabs, "Past" and "Skipped". onCreate
 * sets the range to three days ago through today and clicks fetch at once. Each fetch runs an
 * AsyncTask that posts the driver, vehicle and dates to booking_history.php. On the worker thread
 * it parses the reply into Global.historydatas and Global.skippeddatas and stores the skipped
 * count and total collection in the app preference. Back on the main thread it builds the tabs if
 * the screen is available, or leaves that to onResume through tabsPending.
 */
package com.caldabex.driver.history;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle callbacks below keep available and tabsPending in step, so a reply that arrives
 * while the screen is paused still gets its tabs.
 */
public class HistoryActivity extends AppCompatActivity {
    ImageView back;
    private SocketAppAppPreference socketAppAppPreference;

    private DatePickerDialog datePickerDialog;
    private Calendar calendarDateTime;
    /**
     * Read only in onCreate, to set the initial from date.
     */
    private Calendar calendarPrevDateTime;

    TextView fromDate,toDate;
    LinearLayout fromView,toView;
    Button fetch;

    private String appBaseUrl;
    ViewPager viewpager;
    TabLayout tabbar;

    /**
     * True from onStart or onResume until onPause or onStop. onPostExecute reads it on the main
     * thread to choose between building the tabs now and deferring them.
     */
    Boolean available=false;

    /** The progress dialog of the running fetch; dismissed when its reply arrives, or at destroy. */
    ProgressDialog dialog;

    /** True when a fetch finished while the screen was paused: onResume builds the tabs. */
    boolean tabsPending=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        new Global().blackstatusbar(HistoryActivity.this);

        back=findViewById(R.id.back);
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        fromDate=findViewById(R.id.fromDate);
        toDate=findViewById(R.id.toDate);
        fromView=findViewById(R.id.fromView);
        toView=findViewById(R.id.toView);
        fetch=findViewById(R.id.fetch);

        calendarDateTime = Calendar.getInstance();

        calendarPrevDateTime = Calendar.getInstance();

        // Moving DAY_OF_MONTH back rolls across months: from day 10 the range starts on day 7, and
        // from day 2 it starts in the previous month.
        calendarPrevDateTime.add(Calendar.DAY_OF_MONTH,-3);

        fromDate.setText(new Global().formattedDate(calendarPrevDateTime.getTime()));
        toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

        // Read once, so all fetches from this screen use the base URL stored when it was created.
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A new picker is built on each tap, and its flag chooses which label the chosen date goes
        // to.
        fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateTimeField(true);
                datePickerDialog.show();
            }
        });

        toView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateTimeField(false);
                datePickerDialog.show();
            }
        });

        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dates are sent exactly as the labels show them, in the form
                // Global.formattedDate gives.
                String fromdate=fromDate.getText().toString().trim();
                String todate=toDate.getText().toString().trim();

                historytask(fromdate,todate);
            }
        });

        // Runs the listener at once, so the first fetch uses the default three-day range. It must
        // come after the listener is set.
        fetch.performClick();
    }



    /**
     * Builds a new adapter on each call, so each completed fetch replaces the pager's adapter. Tab
     * 0 is "Past" and tab 1 is "Skipped".
     */
    private void setuptabs(ViewPager mViewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFrag(new TripHistoryFragment(), "Past");
        adapter.addFrag(new TripHistoryFragment(), "Skipped");

        mViewPager.setAdapter(adapter);
    }

    private void setDateTimeField(final Boolean isFromDate) {
        // Resets to now, so the picker opens on today's date rather than on the date the label
        // shows.
        calendarDateTime = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Sets hour and minute to 0. Seconds and milliseconds keep their values from the
                // moment of the reset.
                calendarDateTime.set(year, monthOfYear, dayOfMonth,0,0);

                if(isFromDate){
                    fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                }
                else {
                    toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                }

            }
        }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));


    }

    public void historytask(final String fromdate, final String todate){
        // The local class captures both dates and the activity, which supplies the dialog, the
        // preference, the pager and the URL.
        class server_hit extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog=new ProgressDialog(HistoryActivity.this);
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait..");
                // Not cancelable, so the screen stays blocked until onPostExecute (or onDestroy)
                // dismisses it.
                dialog.setCancelable(false);

                dialog.show();
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);

                // Logs the raw reply before the dialog is dismissed.
                Log.d("sssssbooking_history",response);

               // The dialog is dismissed in any case (a no-op once onDestroy dismissed it). The
               // tabs are set up only when available is true, else when the screen resumes.
               dialog.dismiss();
               if(available){
                   setuptabs(viewpager);
                   tabbar.setupWithViewPager(viewpager);
               } else {
                   tabsPending=true;
               }

            }

            @Override
            protected String doInBackground(Void... v) {
                Requesthandler rh = new Requesthandler();

                HashMap<String, String> hashMap = new HashMap<>();
                // The ids are read from Global's static fields on the worker thread, when the
                // request is built.
                hashMap.put("driver_id", Global.driverid);
                hashMap.put("vehicle_id", Global.vehicleid);
                hashMap.put("from_date",fromdate);
                hashMap.put("to_date",todate);

                String response = rh.sendPostRequest(appBaseUrl+"booking_history.php", hashMap,HistoryActivity.this);

                // An empty reply skips parsing. It is still returned, so onPostExecute dismisses
                // the dialog and builds tabs over the lists already in Global.
                if(!response.equals("")) {
                    JSONObject json_data;
                    try {
                        json_data = new JSONObject(response);
                        // Both arrays are parsed before anything is replaced. optString returns an
                        // array's JSON text, which is parsed again. A missing key gives "", and
                        // new JSONArray("") throws, landing in the catch with the old lists and
                        // stored values untouched.
                        JSONArray historylist=new JSONArray(json_data.optString("historylist"));
                        JSONArray skippedlist=new JSONArray(json_data.optString("skippedlist"));

                        // These are stored once both arrays have parsed. A JSONException in a
                        // later loop leaves them updated while the Global lists stay as they were.
                        socketAppAppPreference.putSkippedcount(json_data.optString("skipped_count"));
                        socketAppAppPreference.putTotalcollection(json_data.optString("total_collection"));

                        // Each list is filled anew and then replaces the Global one, so a list
                        // that a tab's adapter shows is never changed from this thread. A
                        // JSONException inside the first loop leaves both lists as they were.
                        ArrayList<HistoryData> historydatas=new ArrayList<>();
                        for(int i=0;i<historylist.length();i++){
                            // Each element is expected to be a JSON object, and the cast accepts
                            // nothing else.
                            JSONObject jsonObject=(JSONObject)historylist.get(i);

                            // optString gives "" for a missing key, so an absent field becomes an
                            // empty string rather than null.
                            String id=jsonObject.optString("bookinghistory_id");
                            String source=jsonObject.optString("pickup_place");
                            String destination=jsonObject.optString("drop_place");
                            String pickuptime=jsonObject.optString("pickuptime");
                            String reachtime=jsonObject.optString("reachtime");
                            String datetime=jsonObject.optString("datetime");
                            String customerName=jsonObject.optString("customer_name");
                            String price=jsonObject.optString("price");
                            String tollamount=jsonObject.optString("toll_amount");
                            String permitamount=jsonObject.optString("permit_amount");
                            String parkingcharges=jsonObject.optString("parking_charges");
                            String status=jsonObject.optString("status");
                            String rating=jsonObject.optString("rating");
                            String commission=jsonObject.optString("commisson");
                            String driverAmount=jsonObject.optString("driveramount");
                            String gst=jsonObject.optString("gst");
                            String bookedby=jsonObject.optString("bookedby");
                            String outerareacharge=jsonObject.optString("outer_area_charge");
                            String existingbalance=jsonObject.optString("existingbal");
                            String currentbalance=jsonObject.optString("currentbal");
                            String tripamount=jsonObject.optString("tripamount");
                            String revenueshare=jsonObject.optString("revenueshare");
                            String customeremptykm=jsonObject.optString("customer_empty_km_charges");
                            String ftemptykm=jsonObject.optString("fasttrack_empty_km_charges");
                            String customer_total_amt=jsonObject.optString("amount_to_be_collected_from_customer");
                            String ft_incentive=jsonObject.optString("incentive");
                            String other_charges=jsonObject.optString("othercharges");
                            String customer_other_charges=jsonObject.optString("customerothercharges");



                            // The argument order follows HistoryData's constructor, and the
                            // customer name becomes its username field.
                            historydatas.add(new HistoryData(id,customerName,source,destination,pickuptime,reachtime,datetime,price,status,rating,commission,driverAmount,gst,bookedby,existingbalance,currentbalance,tripamount,revenueshare,customeremptykm,ftemptykm,tollamount,permitamount,parkingcharges,customer_total_amt,ft_incentive,outerareacharge,other_charges,customer_other_charges));
                        }
                        Global.historydatas=historydatas;


                        ArrayList<SkippedData> skippeddatas=new ArrayList<>();
                        // Only the date-time, places and customer name are kept for a skipped
                        // trip.
                        for(int i=0;i<skippedlist.length();i++){
                            JSONObject jsonObject=(JSONObject)skippedlist.get(i);

                            String datetime=jsonObject.optString("datetime");
                            String source=jsonObject.optString("pickup_place");
                            String destination=jsonObject.optString("drop_place");
                            String username=jsonObject.optString("customer_name");

                            skippeddatas.add(new SkippedData(datetime,source,destination,username));
                        }
                        Global.skippeddatas=skippeddatas;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // The reply is passed on unchanged, whether it parsed or not.
                return response;
            }
        }

        server_hit h = new server_hit();
        // Uses the shared thread pool rather than AsyncTask's default serial executor.
        h.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onStop() {
        super.onStop();

        available=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        available=false;
        // Dismisses a dialog still showing at destroy. A later onPostExecute calling dismiss on it
        // then does nothing.
        if(dialog!=null){
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        available=false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        available=true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        available=true;
        // Cleared before building, so a reply deferred once builds its tabs only once.
        if(tabsPending){
            tabsPending=false;
            setuptabs(viewpager);
            tabbar.setupWithViewPager(viewpager);
        }
    }

    /**
     * Titles come from the list. Pages come from getItem, which builds a new fragment for each
     * position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public Fragment getItem(int position) {

            // Makes a new fragment from the position alone. The fragments passed to addFrag only
            // fix the count.
            return TripHistoryFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Two after setuptabs, one for each addFrag call.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }



}
