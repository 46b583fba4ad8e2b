/*
 * Runs a feeder vehicle's trip screen. A three-state switch (Onboarding, Start, Stop) first takes
 * one fresh GPS fix and then posts the chosen action, with coordinates and a reverse-geocoded
 * address, to the server. The state the server confirms is saved in SocketAppAppPreference, and
 * setupCustomizedButtons redraws the screen from it. Tickets arrive from the scanner activity or
 * as typed ids, and both go through qrcode_tickets, whose result dialog can refresh the trip
 * history list. currentLat, currentLong and currentAddress are shared state filled only by
 * getCurrentLocation and read by each request. Onboarding needs a destination station chosen and
 * stored before its request is sent.
 */
package com.caldabex.driver.feeder;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davidmiguel.multistateswitch.MultiStateSwitch;
import com.davidmiguel.multistateswitch.State;
import com.davidmiguel.multistateswitch.StateListener;
import com.caldabex.driver.Helper;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.home.AppPreference;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;
import com.github.angads25.toggle.interfaces.OnToggledListener;
import com.github.angads25.toggle.model.ToggleableView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the station list's click callback through OnclicklistenerFeeder and as a toggle listener
 * through OnToggledListener, whose onSwitched sends start or stop directly.
 */
public class FeederActivity extends AppCompatActivity implements OnclicklistenerFeeder, CompoundButton.OnCheckedChangeListener, OnToggledListener {

    ImageView back;
    LinearLayout mscannerview, mtickets_view,tripHistoryTitleLay;
    TextView mheader_dep_txt,mcurrenttime_dep,txt_buytickets;
    RecyclerView mtriphistorylist;
    /**
     * Rebuilt from scratch on every successful history fetch and handed to
     * feederTripHistoryAdapter.
     */
    ArrayList<FeederTripHistory> feedertriphistory = new ArrayList<FeederTripHistory>();
    FeederTripHistoryAdapter feederTripHistoryAdapter;
    private String BaseUrl;
    private SocketAppAppPreference socketAppAppPreference;
    private AppPreference appPreference;
    private LoginAppPreference loginAppPreference;
    private LocationRequest locationRequest;
    private LatLng mcurrentlatlng;
    /**
     * Stay 0.0 until the first location result arrives. Several paths treat 0.0 in either
     * coordinate as "no fix yet" and refuse to send onboarding.
     */
    double currentLat,currentLong;
    /**
     * pickupDate is written by commondatetimedisplay, by the picker dialog and by its date
     * listener. mdestinationstationid holds the last station tapped in any destination dialog.
     * currentAddress is empty when geocoding finds nothing.
     */
    String pickupDate,mdestinationstationid, currentAddress;
    /**
     * Cleared and refilled by feederDestinationList before each destination dialog is shown.
     */
    ArrayList<DestinationstationList> destinationstationList = new ArrayList<DestinationstationList>();
    DestinationstationAdapter destinationstationAdapter;
    /**
     * The order of these labels fixes the switch indices used elsewhere: 0 is Onboarding, 1 is
     * Start and 2 is Stop.
     */
    ArrayList<String> mobjectlist;
    MultiStateSwitch multiStateSwitch;
    String address;
    Switch mReached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder);

        // High accuracy with 100 ms and 50 ms intervals gets a fix quickly. Each callback removes
        // itself after its first result, so every request yields one reading, not a stream.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(100);
        locationRequest.setFastestInterval(50);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        appPreference = MapApplication.getInstance().getAppPreference();
        // Every endpoint below is built by appending a PHP file name to this value, so it has to
        // end where a file name can follow.
        this.BaseUrl = socketAppAppPreference.getAppBaseurl();
        back = findViewById(R.id.back_feeder);
        multiStateSwitch = findViewById(R.id.defaultSwitchV);
        mscannerview = findViewById(R.id.scannerview);
        mtickets_view = findViewById(R.id.tickets_layer);
        mheader_dep_txt = findViewById(R.id.txt_departure);
        mcurrenttime_dep = findViewById(R.id.txt_currenttime_departure);
        txt_buytickets = findViewById(R.id.buytickets_txt);
        mtriphistorylist = findViewById(R.id.mrecyclerview);
        tripHistoryTitleLay = findViewById(R.id.triphistory_layer);

        mtriphistorylist.setLayoutManager(new LinearLayoutManager(this));
        feederTripHistoryAdapter = new FeederTripHistoryAdapter(this);
        mtriphistorylist.setAdapter(feederTripHistoryAdapter);
        // An empty status makes the location callback only fill in the coordinates and address,
        // without triggering any switch action.
        getCurrentLocation("");


            // Builds the switch and restores its position and the visible views from the saved
            // status.
            setupDefaultSwitch();

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        mscannerview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Intent intent = new Intent(FeederActivity.this, ScannedBarcodeActivity.class);
                intent.putExtra("isDrop", true);
                // Request code 104 is the one onActivityResult treats as a scanned ticket.
                startActivityForResult(intent, 104);
            }
        });

        mcurrenttime_dep.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                setRideLaterPickerDialog();
            }
        });

        txt_buytickets.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                showTicketIdDialog();
            }
        });


    }

    /**
     * Posts the vehicle id to feeder_trip_details.php. On success the list is replaced; otherwise
     * the server message is shown and the old list stays on screen.
     */
    public void feederTripHistoryApiList(Context mContext) {
        // A new task object is created for each call and run on the shared thread pool, so
        // overlapping calls run in parallel, each with its own progress dialog.
        class serverhit extends AsyncTask<Void, Void, String>
        {
            final ProgressDialog feederdialog = new ProgressDialog(FeederActivity.this);

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                feederdialog.setTitle("Loading...");
                feederdialog.setMessage("Please wait...");
                feederdialog.setCancelable(false);
                feederdialog.show();
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                feederdialog.dismiss();
                Log.e("feederTripDetailRes", s);
                // An empty response string is skipped without any message, but the progress dialog
                // has already been closed.
                if (!s.equals("")) {
                    try {
                        JSONObject response = new JSONObject(s);
                        if (response.optString("status").equals("success")) {
                            // Clearing before the loop keeps repeated refreshes from appending
                            // duplicate rows.
                            feedertriphistory.clear();
                            try {
                                JSONArray jsonArray = response.optJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    String ticket_id = jsonObject.optString("ticket_id");
                                    String customer_name = jsonObject.optString("customer_name");
                                    String no_of_passengers = jsonObject.optString("no_of_passengers");
                                    feedertriphistory.add(new FeederTripHistory(ticket_id, customer_name,no_of_passengers));
                                }

                                // With zero rows, the title and the list are hidden and the
                                // adapter keeps its previous data.
                                if(feedertriphistory.size() == 0){
                                    tripHistoryTitleLay.setVisibility(View.GONE);
                                    mtriphistorylist.setVisibility(View.GONE);
                                    mtriphistorylist.setVisibility(View.GONE);

                                }else {
                                    tripHistoryTitleLay.setVisibility(View.VISIBLE);
                                    mtriphistorylist.setVisibility(View.VISIBLE);
                                    feederTripHistoryAdapter.setfeedertriphistoryAdapter(feedertriphistory);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler rh = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                param.put("vehicle_id", Global.vehicleid);
                System.out.println("feeder data "+param.toString());
                return rh.sendPostRequest(BaseUrl+"feeder_trip_details.php", param, FeederActivity.this);
            }
        }
        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Fills the departure label with today's date from Helper and the current hour and minute. As
     * a side effect it sets pickupDate. The numbers are not zero-padded, so 14:07 is shown as
     * "14:7".
     */
    private void commondatetimedisplay() {
        Calendar calendar = Calendar.getInstance();
        Date mCurrentTime = new Date(System.currentTimeMillis());
        calendar.setTime(mCurrentTime);
        pickupDate = new Helper().setDateConvertion(new Date());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);

        String text = pickupDate + " " + hour + ":" + minute;
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mcurrenttime_dep.setText(content);
    }

    /**
     * Opens a date and time dialog. The hour and minute read here are captured once and are reused
     * by both listeners for as long as the dialog stays open.
     */
    private void setRideLaterPickerDialog() {

        Calendar calendar = Calendar.getInstance();
        Date mCurrentTime = new Date(System.currentTimeMillis());
        calendar.setTime(mCurrentTime);
        pickupDate = new Helper().setDateConvertion(new Date());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        final Dialog dialog = new Dialog(FeederActivity.this);
        dialog.setContentView(R.layout.dialog_date_time);

        DatePicker mdate = dialog.findViewById(R.id.datepicker);
        TimePicker mtime = dialog.findViewById(R.id.timepicker);
        Button mcancel = dialog.findViewById(R.id.btn_cancel);
        Button mdone = dialog.findViewById(R.id.btn_done);

        // setCurrentHour and setCurrentMinute are the pre-API-23 TimePicker calls; setHour and
        // setMinute replace them from API 23 on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            mtime.setCurrentHour(hour);
            mtime.setCurrentMinute(minutes);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mtime.setHour(hour);
            mtime.setMinute(minutes);
        }

        mdate.init(year,month,day,new DatePicker.OnDateChangedListener(){
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                // DatePicker months are zero-based. An index of 2 becomes 3, so the raw string is
                // the year, then "-3-", then the day, before Helper reformats it.
                monthOfYear += 1;
                Log.d("Date", "Year=" + year + " Month=" + monthOfYear + " day=" +dayOfMonth);
                pickupDate = String.valueOf(year) + "-" + monthOfYear + "-" + dayOfMonth;
                pickupDate = new Helper().setConvertion(pickupDate);
                System.out.println("mBookingdate 2"+pickupDate);
                // reset the time to now when today is picked
                if (Objects.equals(pickupDate, new Helper().setCurrentDate(new Date(System.currentTimeMillis())))) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        mtime.setCurrentHour(hour);
                        mtime.setCurrentMinute(minutes);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mtime.setHour(hour);
                        mtime.setMinute(minutes);
                    }
                }
            }
        });

        // A minimum of now keeps days before today out of the calendar. The time picker has no
        // such bound.
        mdate.setMinDate(System.currentTimeMillis());
        mtime.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Date dt = new Date(System.currentTimeMillis());
                String time = new Helper().setCurrentDate(dt);
                System.out.println("timesssssssssss 0"+time);
                System.out.println("timesssssssssss 0"+pickupDate);
                System.out.println("timesssssssssss 0"+hourOfDay);
                System.out.println("timesssssssssss 0"+hour);
                System.out.println("timesssssssssss 0"+minute);
                System.out.println("timesssssssssss 0"+minutes);
                if(Objects.equals(pickupDate, time)) {
                    if(hourOfDay == hour) {
                        System.out.println("timesssssssssss 1"+hourOfDay);
                        System.out.println("timesssssssssss 1"+hour);
                        System.out.println("timesssssssssss 1"+minute);
                        System.out.println("timesssssssssss 1"+minutes);

                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                mtime.setCurrentHour(hourOfDay);
                                mtime.setCurrentMinute(minute);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mtime.setHour(hourOfDay);
                            mtime.setMinute(minute);
                        }
                    } else if (hourOfDay <= hour) {
                        System.out.println("timesssssssssss 2"+hourOfDay);
                        System.out.println("timesssssssssss 2"+hour);
                        System.out.println("timesssssssssss 2"+minute);
                        System.out.println("timesssssssssss 2"+minutes);

                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                mtime.setCurrentHour(hourOfDay);
                                mtime.setCurrentMinute(minute);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mtime.setHour(hourOfDay);
                            mtime.setMinute(minute);
                        }
                    }  else if (minute == minutes) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                mtime.setCurrentHour(hourOfDay);
                                mtime.setCurrentMinute(minute);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mtime.setHour(hourOfDay);
                            mtime.setMinute(minute);
                        }
                        System.out.println("timesssssssssss 3"+hourOfDay);
                        System.out.println("timesssssssssss 3"+hour);
                        System.out.println("timesssssssssss 3"+minute);
                        System.out.println("timesssssssssss 3"+minutes);

                    } else if (minute <= minutes) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                mtime.setCurrentHour(hourOfDay);
                                mtime.setCurrentMinute(minute);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mtime.setHour(hourOfDay);
                            mtime.setMinute(minute);
                        }
                        System.out.println("timesssssssssss 4"+hourOfDay);
                        System.out.println("timesssssssssss 4"+hour);
                        System.out.println("timesssssssssss 4"+minute);
                        System.out.println("timesssssssssss 4"+minutes);

                    } else if (minute > minutes) {
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                mtime.setCurrentHour(hourOfDay);
                                mtime.setCurrentMinute(minute);
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mtime.setHour(hourOfDay);
                            mtime.setMinute(minute);
                        }
                        System.out.println("timesssssssssss 5"+hourOfDay);
                        System.out.println("timesssssssssss 5"+hour);
                        System.out.println("timesssssssssss 5"+minute);
                        System.out.println("timesssssssssss 5"+minutes);


                    }

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            mtime.setCurrentHour(hourOfDay);
                            mtime.setCurrentMinute(minute);
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mtime.setHour(hourOfDay);
                        mtime.setMinute(minute);
                    }

                }else{
                    System.out.println("timesssssssssss 6"+hourOfDay);
                    System.out.println("timesssssssssss 6"+hour);
                }
            }
        });

        mdone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newPickupDateTime = null;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        newPickupDateTime = pickupDate + " " + mtime.getCurrentHour() + ":" + mtime.getCurrentMinute();
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    newPickupDateTime = pickupDate + " " + mtime.getHour() + ":" + mtime.getMinute();
                }
                SpannableString content1 = new SpannableString(newPickupDateTime);
                content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
                mcurrenttime_dep.setText(content1);

                // Stored before the request is sent, so the new time stays saved even if the
                // server rejects it.
                socketAppAppPreference.putdeparturetime(newPickupDateTime);
                driver_departure(FeederActivity.this,newPickupDateTime,socketAppAppPreference.getfeedervehiclestatus());

                dialog.dismiss();
            }
        });
        mcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 104) {
            String qrcodedata = data.getStringExtra("email_address");
            System.out.println("onactivityResdata"+qrcodedata);
            if (qrcodedata != null) {
                qrcode_tickets(FeederActivity.this,qrcodedata);
            }
        }else if (resultCode == RESULT_OK && requestCode == 2) {
            getCurrentLocation("");
        }
    }

    /**
     * Manual ticket entry. Empty input and anything but a whole number of 1 or more are rejected
     * with a toast. The typed text, not a parsed number, is sent, so "007" goes out as "007".
     */
    private void showTicketIdDialog(){

        Dialog ticketdialog = new Dialog(this,R.style.dialog_center);
        ticketdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ticketdialog.setContentView(R.layout.dialog_passengercount);
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        ticketdialog.setCancelable(false);
        ticketdialog.show();

        TextView mok_btn = ticketdialog.findViewById(R.id.textView95);
        TextView mcancel_btn = ticketdialog.findViewById(R.id.textViewcancel);
        EditText edt_ticketid = ticketdialog.findViewById(R.id.editTextTextPassengercount);

        mok_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if(!edt_ticketid.getText().toString().isEmpty()) {
                    // The pattern needs at least one non-zero digit and nothing but digits: "10"
                    // and "007" pass, while "0", "000" and "1a" fail.
                    if (!edt_ticketid.getText().toString().matches("[0-9]*[1-9][0-9]*")){
                        Toast.makeText(FeederActivity.this, "Ticket Id Invalid", Toast.LENGTH_SHORT).show();
                    }else{
                        // The dialog closes before the request, so it is already gone if the
                        // request then fails.
                        ticketdialog.dismiss();
                        qrcode_tickets(FeederActivity.this,edt_ticketid.getText().toString());
                    }
                }else{
                    Toast.makeText(FeederActivity.this,"Ticket Id Invalid",Toast.LENGTH_SHORT).show();
                }
            }

        });

        mcancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ticketdialog.dismiss();

            }

        });
    }

    /**
     * Loads the three labels into the switch and reacts to each selection. With location
     * permission, each label goes through getCurrentLocation, so its action runs only after a
     * fresh fix. Without permission, only the permission prompt appears.
     */
    private void setupDefaultSwitch() {
        mobjectlist=new ArrayList<>();
        mobjectlist.add("Onboarding");
        mobjectlist.add("Start");
        mobjectlist.add("Stop");

        multiStateSwitch.addStatesFromStrings(mobjectlist);
        multiStateSwitch.addStateListener(new StateListener() {
            @Override
            public void onStateSelected(int pos, State state) {

                if (ActivityCompat.checkSelfPermission(FeederActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if(state.getText().equalsIgnoreCase("Onboarding")){
                        getCurrentLocation(state.getText());
                    }
                    else if(state.getText().equalsIgnoreCase("Start")){
                        getCurrentLocation(state.getText());
                    }else if(state.getText().equalsIgnoreCase("Stop")){
                        getCurrentLocation(state.getText());
                    }else{
                        // Reached only for a label other than the three above. The status is saved
                        // right away, without waiting for the server's answer.
                        if(currentLat!=0.0 && currentLong!=0.0) {
                            callFeederRequest(FeederActivity.this, "onboarding");
                            socketAppAppPreference.putfeedervehiclestatus("onboarding");
                        }

                    }
                } else {
                    // Request code 1 is handled in onRequestPermissionsResult, which then fetches
                    // a fix with no action. The selection that caused the prompt is not replayed,
                    // so it has to be made again.
                    ActivityCompat.requestPermissions(FeederActivity.this,
                            new String[]
                                    {Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                }

            }
        });
        setupCustomizedButtons();
    }

    /**
     * Redraws the screen from the saved status. Onboarding shows the tickets area, the departure
     * header and the time. Start shows only tickets. Stop hides all three. Any other value looks
     * like onboarding but fetches no history. The calls on the status string need the preference
     * to return a non-null value.
     */
    private void setupCustomizedButtons(){
        String feederCurrentStatus = socketAppAppPreference.getfeedervehiclestatus();
        Log.e("TAG", "feederCurrentStatus: " + feederCurrentStatus);

        if(feederCurrentStatus.equalsIgnoreCase("onboarding")){
            multiStateSwitch.selectState(0,false);
            mtickets_view.setVisibility(View.VISIBLE);
            mheader_dep_txt.setVisibility(View.VISIBLE);
            mcurrenttime_dep.setVisibility(View.VISIBLE);
            System.out.println("departuretime"+socketAppAppPreference.getdeparturetime());
            // The saved departure time is shown unless it is null, the literal text "null" or
            // empty; in those cases the current time is shown instead.
            if (socketAppAppPreference.getdeparturetime() != null && !socketAppAppPreference.getdeparturetime().equalsIgnoreCase("null") && !socketAppAppPreference.getdeparturetime().equalsIgnoreCase("")) {
                SpannableString content1 = new SpannableString(socketAppAppPreference.getdeparturetime());
                content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);//setting underline for text
                mcurrenttime_dep.setText(content1);
            }else{
                commondatetimedisplay();
            }
            feederTripHistoryApiList(FeederActivity.this);
        }
        else if(feederCurrentStatus.equalsIgnoreCase("start")){
            multiStateSwitch.selectState(1,false);
            mtickets_view.setVisibility(View.VISIBLE);
            mheader_dep_txt.setVisibility(View.GONE);
            mcurrenttime_dep.setVisibility(View.GONE);
            // Leaving onboarding clears the saved departure time, so the next onboarding starts
            // from the current time.
            socketAppAppPreference.putdeparturetime("");
            feederTripHistoryApiList(FeederActivity.this);
        }

        else if(feederCurrentStatus.equalsIgnoreCase("stop")){
            multiStateSwitch.selectState(2,false);

            mtickets_view.setVisibility(View.GONE);
            mheader_dep_txt.setVisibility(View.GONE);
            mcurrenttime_dep.setVisibility(View.GONE);

            socketAppAppPreference.putdeparturetime("");
            feederTripHistoryApiList(FeederActivity.this);
        }
        else{
            mtickets_view.setVisibility(View.VISIBLE);
            mheader_dep_txt.setVisibility(View.VISIBLE);
            mcurrenttime_dep.setVisibility(View.VISIBLE);
            multiStateSwitch.selectState(0,false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Posts the action with the address, the coordinates, the destination id saved in preferences
     * and the vehicle id to feeder_start_stop.php. On success the action becomes the saved status
     * and the screen is redrawn. On failure the switch is moved back to the saved status, so it
     * never stays on a state the server refused.
     */
    public void callFeederRequest(Context mContext, final String action) {
        class serverhit extends AsyncTask<Void, Void, String>
        {
            final ProgressDialog feederdialog = new ProgressDialog(FeederActivity.this);

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                feederdialog.setTitle("Loading...");
                feederdialog.setMessage("Please wait...");
                feederdialog.setCancelable(false);
                feederdialog.show();
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                feederdialog.dismiss();
                Log.e("feederStartStopRes", s);
                if (!s.equals("")) {
                    try {
                        JSONObject response = new JSONObject(s);
                        if (response.optString("status").equals("success")) {


                            // The status has to be saved before setupCustomizedButtons, because
                            // that method reads it from preferences to decide the layout. It also
                            // fetches the trip history.
                            socketAppAppPreference.putfeedervehiclestatus(action);
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));

                            setupCustomizedButtons();

                        }else{
                            // restore the switch to the last saved status
                            String feederCurrentStatus = socketAppAppPreference.getfeedervehiclestatus();
                            // This mirrors setupCustomizedButtons but also calls
                            // setSelected(true), skips the history fetch and checks the saved time
                            // only for null or empty.
                            if(feederCurrentStatus.equalsIgnoreCase("onboarding")){
                                multiStateSwitch.selectState(0,false);
                                multiStateSwitch.setSelected(true);
                                mtickets_view.setVisibility(View.VISIBLE);
                                mheader_dep_txt.setVisibility(View.VISIBLE);
                                mcurrenttime_dep.setVisibility(View.VISIBLE);
                                if (socketAppAppPreference.getdeparturetime() != null && !socketAppAppPreference.getdeparturetime().equalsIgnoreCase("")) {
                                    SpannableString content1 = new SpannableString(socketAppAppPreference.getdeparturetime());
                                    content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);//setting underline for text
                                    mcurrenttime_dep.setText(content1);
                                }else{
                                    commondatetimedisplay();
                                }
                            }
                            else if(feederCurrentStatus.equalsIgnoreCase("start")){
                                multiStateSwitch.selectState(1,false);
                                multiStateSwitch.setSelected(true);
                                mtickets_view.setVisibility(View.VISIBLE);
                                mheader_dep_txt.setVisibility(View.GONE);
                                mcurrenttime_dep.setVisibility(View.GONE);
                            }
                            else if(feederCurrentStatus.equalsIgnoreCase("stop")){
                                multiStateSwitch.selectState(2,false);
                                multiStateSwitch.setSelected(true);
                                mtickets_view.setVisibility(View.GONE);
                                mheader_dep_txt.setVisibility(View.GONE);
                                mcurrenttime_dep.setVisibility(View.GONE);
                            }
                            else{
                                multiStateSwitch.selectState(0,false);
                                multiStateSwitch.setSelected(true);
                                mtickets_view.setVisibility(View.VISIBLE);
                                mheader_dep_txt.setVisibility(View.VISIBLE);
                                mcurrenttime_dep.setVisibility(View.VISIBLE);
                            }
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler rh = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                param.put("action", action);
                param.put("location_address", currentAddress);
                param.put("latitude", String.valueOf(currentLat));
                param.put("longitude", String.valueOf(currentLong));
                param.put("destination_station_id", socketAppAppPreference.getfeederdestionationID());
                param.put("vehicle_id", Global.vehicleid);
                System.out.println("feederInputData"+param);
                return rh.sendPostRequest(BaseUrl+"feeder_start_stop.php", param, FeederActivity.this);
            }
        }
        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the first address line of the first geocoder match. The result is empty when either
     * coordinate is exactly 0, when the lookup throws an IOException or an
     * IllegalArgumentException, or when no match is found, because get(0) then throws and that
     * exception is caught too.
     */
    String getlocationname(double lat, double lon) {
        String addresss = "";
        if (lat != 0 && lon != 0) {
            try {

                Geocoder geocder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> addresslist = geocder.getFromLocation(lat, lon, 1);
                    try {
                        addresss = addresslist.get(0).getAddressLine(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return addresss;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Unlike the switch path, this sends at once with whatever coordinates are already stored,
     * without taking a new fix.
     */
    @Override
    public void onSwitched(ToggleableView toggleableView, boolean isOn) {
        if(isOn){
            callFeederRequest(FeederActivity.this,"start");

        }else{
            callFeederRequest(FeederActivity.this,"stop");
        }
    }

    /**
     * Posts the departure time and the given action to update_departure_time.php. Success and
     * failure both show only the server message, and the screen state is left as it is.
     */
    public void driver_departure(Context mContext, final String departuretime, final String action) {
        class serverhit extends AsyncTask<Void, Void, String>
        {
            final ProgressDialog feederdialog = new ProgressDialog(FeederActivity.this);

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                feederdialog.setTitle("Loading...");
                feederdialog.setMessage("Please wait...");
                feederdialog.setCancelable(false);
                feederdialog.show();
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                feederdialog.dismiss();
                Log.e("update_departure_time", s);
                if (!s.equals("")) {
                    try {
                        JSONObject response = new JSONObject(s);
                        if (response.optString("status").equals("success")) {

                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                        }else{
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler rh = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                param.put("action",  action);
                param.put("departure_date", departuretime);
                param.put("vehicle_id", Global.vehicleid);
                System.out.println("update_departure_time "+param.toString());
                return rh.sendPostRequest(BaseUrl+"update_departure_time.php", param, FeederActivity.this);
            }
        }
        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts a scanned or typed ticket id with the current location to scan_ticket_qrcode.php.
     * Success opens the details dialog with status "1" and the returned fields. Failure passes
     * status "0", so the dialog shows only the message and the other arguments are not displayed.
     */
    public void qrcode_tickets(Context mContext, final String ticketid) {
        class serverhit extends AsyncTask<Void, Void, String>
        {
            final ProgressDialog feederdialog = new ProgressDialog(FeederActivity.this);

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                feederdialog.setTitle("Loading...");
                feederdialog.setMessage("Please wait...");
                feederdialog.setCancelable(false);
                feederdialog.show();
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                feederdialog.dismiss();
                Log.e("qrcode_Accepted", s);
                if (!s.equals("")) {
                    try {
                        JSONObject response = new JSONObject(s);
                        if (response.optString("status").equals("success")) {

                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                            showDialogs(response.optString("no_of_passengers"), response.optString("customer_name"), response.optString("ticket_id"), response.optString("park_name"), "1",response .optString("message"));
                        }else{
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                            showDialogs("5","","","","0",response .optString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler rh = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                param.put("ticket_id",  ticketid);
                param.put("location_address", currentAddress);
                param.put("latitude", String.valueOf(currentLat));
                param.put("longitude", String.valueOf(currentLong));
                param.put("vehicle_id", Global.vehicleid);

                System.out.println("qrcode_Accepted "+BaseUrl+param.toString());
                return rh.sendPostRequest(BaseUrl+"scan_ticket_qrcode.php", param, FeederActivity.this);
            }
        }
        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Status "1" shows the success panel filled with the ticket details, and any other status
     * shows the close panel with the message alone.
     */
    private void showDialogs(String no_of_passengers, String customer_name, String ticketid, String parkname, String status, String message){
        Dialog ticketdialog = new Dialog(this, R.style.dialog_center);
        ticketdialog.setCancelable(false);
        ticketdialog.setContentView(R.layout.dialog_view_tickets);
        ticketdialog.show();

        TextView mcustomername = ticketdialog.findViewById(R.id.textView107);
        TextView mpassengercount = ticketdialog.findViewById(R.id.textView108);
        TextView mparkname = ticketdialog.findViewById(R.id.textView109);
        TextView mticketid = ticketdialog.findViewById(R.id.textView120);
        TextView mokbtn = ticketdialog.findViewById(R.id.textView110);
        TextView mnobtn = ticketdialog.findViewById(R.id.textView113);

        ConstraintLayout mct_success = ticketdialog.findViewById(R.id.ct_success);
        ConstraintLayout mct_close = ticketdialog.findViewById(R.id.ct_close);
        TextView mclose_txt = ticketdialog.findViewById(R.id.textView112);
        TextView mmsg_txt = ticketdialog.findViewById(R.id.textView102);

        if(status.equalsIgnoreCase("1")) {

            mct_success.setVisibility(View.VISIBLE);
            mct_close.setVisibility(View.GONE);

            mmsg_txt.setText(message);
            mpassengercount.setText(no_of_passengers);
            mcustomername.setText(customer_name);
            mparkname.setText(parkname);
            mticketid.setText(ticketid);

        }else{
            mct_success.setVisibility(View.GONE);
            mct_close.setVisibility(View.VISIBLE);

            mclose_txt.setText(message);
        }

        // Refreshing after OK lets an accepted ticket appear in the trip history list.
        mokbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketdialog.dismiss();

                feederTripHistoryApiList(FeederActivity.this);
            }
        });
        mnobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketdialog.dismiss();
            }
        });
    }

    /**
     * Posts the location to feeder_destination_list.php and opens the station dialog when at least
     * one station comes back. destinationstatus is passed through unchanged; "0" makes the
     * dialog's OK button also send onboarding.
     */
    public void feederDestinationList(Context mContext, final String destinationstatus) {
        class serverhit extends AsyncTask<Void, Void, String>
        {
            final ProgressDialog feederdialog = new ProgressDialog(FeederActivity.this);

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                feederdialog.setTitle("Loading...");
                feederdialog.setMessage("Please wait...");
                feederdialog.setCancelable(false);
                feederdialog.show();
            }
            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                feederdialog.dismiss();
                Log.e("qrcode_Accepted", s);
                if (!s.equals("")) {
                    try {
                        JSONObject response = new JSONObject(s);

                        // The list is cleared before the status check, so a failed response leaves
                        // it empty instead of stale.
                        destinationstationList.clear();
                        if (response.optString("status").equals("success")) {

                            try {
                                JSONArray jsonArray = response.optJSONArray("destination_list");
                                for (int i = 0; i < jsonArray.length(); i++)
                                {
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    String destination_station_id = jsonObject.optString("destination_station_id");
                                    String destination_station_name = jsonObject.optString("destination_station_name");
                                    destinationstationList.add(new DestinationstationList(destination_station_id, destination_station_name));
                                }

                                // With an empty list no dialog opens and nothing else follows.
                                if(destinationstationList.size() != 0){
                                    destinationStationListDialog(destinationstatus);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            new Global().showtoast(FeederActivity.this,"" + response .optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            protected String doInBackground(Void... voids) {

                Requesthandler rh = new Requesthandler();
                HashMap<String, String> param = new HashMap<>();
                param.put("location_address", currentAddress);
                param.put("latitude", String.valueOf(currentLat));
                param.put("longitude", String.valueOf(currentLong));

                System.out.println("qrcode_Accepted "+BaseUrl+"feeder_destination_list.php"+param.toString());
                return rh.sendPostRequest(BaseUrl+"feeder_destination_list.php", param, FeederActivity.this);
            }
        }
        serverhit task = new serverhit();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the fetched stations in a new adapter that reports taps back through
     * OnclicklistenerFeed.
     */
    private void destinationStationListDialog(String destinationstatus){

        Dialog stationdialog = new Dialog(this,R.style.dialog_center);
        stationdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stationdialog.setContentView(R.layout.dialog_destinationstation);
        stationdialog.setCancelable(false);
        stationdialog.show();

        RecyclerView mdestinationstationlist = stationdialog.findViewById(R.id.mdestinationlist);
        Button mok_btn = stationdialog.findViewById(R.id.btn_submitid);
        Button mcancel_btn = stationdialog.findViewById(R.id.btncancel);

        mdestinationstationlist.setLayoutManager(new LinearLayoutManager(this));
        destinationstationAdapter = new DestinationstationAdapter(this,this);
        mdestinationstationlist.setAdapter(destinationstationAdapter);
        destinationstationAdapter.setdestinationstationAdapter(destinationstationList);

        mcancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                stationdialog.dismiss();
                // Cancelling redraws the switch from the saved status, which undoes the Onboarding
                // selection that opened this dialog.
                setupCustomizedButtons();
            }
        });

        mok_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The OK button needs a station id. Because mdestinationstationid is a field, a
                // station tapped in an earlier dialog also satisfies this check.
                if (mdestinationstationid != null) {
                    // The id is saved first, because callFeederRequest reads the destination from
                    // preferences, not from this field.
                    socketAppAppPreference.putfeederdestionationID(mdestinationstationid);
                    if(destinationstatus.equalsIgnoreCase("0")) {
                        if(currentLat != 0.0 && currentLong != 0.0) {
                            callFeederRequest(FeederActivity.this, "onboarding");
                        }else{
                            // The dialog is still dismissed after this message, with the station
                            // saved but no request sent.
                            Toast.makeText(FeederActivity.this,"Please wait sometime for get your location",Toast.LENGTH_SHORT).show();
                        }
                    }
                    stationdialog.dismiss();
                } else {
                    Toast.makeText(FeederActivity.this, "Please Select your Destination", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Called by DestinationstationAdapter when a row is tapped; only the id is kept.
     */
    @Override
    public void OnclicklistenerFeed(String destination_station_id, String destination_station_name) {
        mdestinationstationid = destination_station_id;
    }

    /**
     * Needs location permission, then GPS, then asks for a single fix. If GPS is off, the settings
     * prompt appears and locationStatus is dropped. After the prompt succeeds, onActivityResult
     * asks again with an empty status.
     */
    private void getCurrentLocation(String locationStatus){
        if (ActivityCompat.checkSelfPermission(FeederActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (isGPSEnabled()) {
                LocationServices.getFusedLocationProviderClient(FeederActivity.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // a single fix is enough
                        LocationServices.getFusedLocationProviderClient(FeederActivity.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // The last entry in the batch is taken as the newest reading.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            currentLat = locationResult.getLocations().get(latestLocationIndex).getLatitude();
                            currentLong = locationResult.getLocations().get(latestLocationIndex).getLongitude();
                            currentAddress = getlocationname(currentLat,currentLong);
                            Log.d("TAG", "onLocationLat: "+currentLat);
                            Log.d("TAG", "onLocationLong: "+currentLong);

                            // These checks keep the switch from moving backwards. If the status is
                            // already "start", tapping Onboarding puts the switch back on index 1
                            // and sends nothing. Otherwise the destination list is loaded with
                            // "0", which leads to the onboarding request.
                            if(locationStatus.equalsIgnoreCase("Onboarding")){
                                if(socketAppAppPreference.getfeedervehiclestatus().equalsIgnoreCase("start")){

                                    multiStateSwitch.selectState(1,false);
                                    mtickets_view.setVisibility(View.VISIBLE);
                                    mheader_dep_txt.setVisibility(View.GONE);
                                    mcurrenttime_dep.setVisibility(View.GONE);
                                }else{
                                    feederDestinationList(FeederActivity.this,"0");
                                }
                            }else if(locationStatus.equalsIgnoreCase("Start")){
                                // Once stopped, tapping Start puts the switch back on Stop.
                                // Otherwise the start request is sent.
                                if(socketAppAppPreference.getfeedervehiclestatus().equalsIgnoreCase("Stop")){
                                    multiStateSwitch.selectState(2,false);
                                    mtickets_view.setVisibility(View.GONE);
                                    mheader_dep_txt.setVisibility(View.GONE);
                                    mcurrenttime_dep.setVisibility(View.GONE);
                                }else {
                                    callFeederRequest(FeederActivity.this, "start");
                                }

                            }
                            else if(locationStatus.equalsIgnoreCase("Stop")){
                                // From onboarding, Stop is refused and the switch returns to
                                // Onboarding. Otherwise the stop request is sent.
                                if(socketAppAppPreference.getfeedervehiclestatus().equalsIgnoreCase("onboarding")){
                                    multiStateSwitch.selectState(0,false);
                                    mtickets_view.setVisibility(View.VISIBLE);
                                    mheader_dep_txt.setVisibility(View.VISIBLE);
                                    mcurrenttime_dep.setVisibility(View.VISIBLE);
                                }else {
                                    callFeederRequest(FeederActivity.this, "stop");
                                }

                            }
                        } else {
                            Toast.makeText(FeederActivity.this,"Please wait sometime for get your location",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Looper.getMainLooper());
            } else {
                turnOnGPS();
            }
        } else {
            ActivityCompat.requestPermissions(FeederActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    /**
     * Checks the device settings against locationRequest. If they already match, a toast is shown.
     * If they can be resolved, the system dialog opens and reports back as request code 2. Any
     * other status code is ignored.
     */
    private void turnOnGPS(){

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        Task<LocationSettingsResponse> task =
                LocationServices.getSettingsClient(getApplicationContext()).checkLocationSettings(builder.build());

        task.addOnCompleteListener(task1 -> {
            try {
                LocationSettingsResponse response = task1.getResult(ApiException.class);
                Toast.makeText(FeederActivity.this,"GPS is already tured on",Toast.LENGTH_SHORT).show();

            } catch (ApiException e) {
                switch (e.getStatusCode()){
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException)e;
                            resolvableApiException.startResolutionForResult(FeederActivity.this,2);
                        } catch (IntentSender.SendIntentException sendIntentException) {
                            sendIntentException.printStackTrace();
                        }
                        break;
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant, a fix with no action is taken, or the GPS prompt is shown when GPS is off. A
        // denial does nothing.
        if(requestCode == 1){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

                if(isGPSEnabled()){
                    getCurrentLocation("");
                }else{
                    turnOnGPS();
                }
            }
        }
    }

    /**
     * Only the GPS provider counts, so network-only location is treated as off.
     */
    private boolean isGPSEnabled() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);

        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
