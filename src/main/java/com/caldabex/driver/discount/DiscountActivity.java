/*
 * Screen that lists discounts for the vehicle in Global.vehicleid over a chosen date range.
 * onCreate wires two date pickers that write formatted dates into the from and to text fields. It
 * then loads once with today as both bounds and reloads when the fetch view is tapped, reading the
 * range back from the displayed text each time. discount fetches a DiscountResponse through
 * ServerAPI and switches between an empty message and the list plus its total. Tapping a booking
 * number in the adapter calls back into onItemCicked, which opens the details screen for that
 * booking.
 */
package com.caldabex.driver.discount;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.discount.discounts.DiscountResponse;
import com.caldabex.driver.discountdetails.DiscountDetailsActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements DiscountAdapter.DiscountClickListener so the adapter created in onCreate reports row
 * taps back to this screen.
 */
public class DiscountActivity extends AppCompatActivity implements DiscountAdapter.DiscountClickListener {
    /**
     * Rebuilt by setDateTimeField before each show, so the open dialog always writes to the field
     * that was tapped.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Working calendar shared by onCreate, setDateTimeField and the picker callback; after
     * setDateTimeField it holds the minimum date until a date is picked, when the callback
     * overwrites its year, month and day.
     */
    private Calendar calendarDateTime;
    private RecyclerView rvDiscount;
    private SocketAppAppPreference socketAppAppPreference;
    /**
     * Read once in onCreate from the preference store and passed to every discount call.
     */
    private String APPBaseUrl;
    /**
     * textView35 is the empty-result message and textView36 the total line; discount toggles both
     * against rvDiscount.
     */
    private TextView fromDate,toDate, fetch, textView35, textView36,tvtitle;
    private ImageView imgback;
   private  DiscountAdapter discountAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        new Global().blackstatusbar(this);
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        rvDiscount = findViewById(R.id.rv_Dis);
        ConstraintLayout from = findViewById(R.id.ct_current);
        ConstraintLayout to = findViewById(R.id.ct_currents);
        fromDate = findViewById(R.id.tv_fromDate);
        toDate = findViewById(R.id.tv_toDate);
        fetch = findViewById(R.id.textView32);
        textView35 = findViewById(R.id.textView35);
        textView36 = findViewById(R.id.textView36);
        tvtitle = findViewById(R.id.textView2);
        imgback = findViewById(R.id.imageView2);
        tvtitle.setText("Discount");

        APPBaseUrl = socketAppAppPreference.getAppBaseurl();
        calendarDateTime = Calendar.getInstance();

        // Both fields start on today's date in Global's format, so the first load covers a one-day
        // range.
        fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
        toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

        //Date and Time Picker
        calendarDateTime = Calendar.getInstance();

        fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
        toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

        // show must follow setDateTimeField, because that call is what assigns datePickerDialog;
        // the first tap would otherwise find it null.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateTimeField(true);
                datePickerDialog.show();
            }
        });
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDateTimeField(false);
                datePickerDialog.show();
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Refetch sends the trimmed text currently shown, so the server receives dates in the
        // format produced by Global.formattedDate.
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discount(Global.vehicleid,fromDate.getText().toString().trim(),toDate.getText().toString().trim(),APPBaseUrl);
            }
        });
        // discountAdapter must exist before the first discount call, since its response handler
        // writes into it.
        rvDiscount.setLayoutManager(new LinearLayoutManager(this));
        discountAdapter = new DiscountAdapter(this,this);
        rvDiscount.setAdapter(discountAdapter);
        discount(Global.vehicleid,fromDate.getText().toString().trim(),toDate.getText().toString().trim(),APPBaseUrl);
    }

    /**
     * A new Retrofit client is built on every request. Retrofit's builder throws if baseUrl is
     * null, malformed or lacks a trailing '/'.
     */
    private void discount(String vehicleId, String from, String to,String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ServerAPI api = retrofit.create(ServerAPI.class);
        Call<DiscountResponse> responseCall = api.getDiscount(vehicleId,from,to);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the views can be changed directly here.
        responseCall.enqueue(new Callback<DiscountResponse>() {
            @Override
            public void onResponse(Call<DiscountResponse> call, Response<DiscountResponse> response) {
               DiscountResponse discountResponse = response.body();
                // No body on unsuccessful responses
                if (discountResponse == null || discountResponse.getList() == null) {
                    return;
                }
                // Zero items shows only the message and hides the list and total; any non-empty
                // list shows both and replaces the adapter's rows.
                if (discountResponse.getList().size() == 0) {
                    textView35.setVisibility(View.VISIBLE);
                    rvDiscount.setVisibility(View.GONE);
                    textView36.setVisibility(View.GONE);
                } else {
                    textView35.setVisibility(View.GONE);
                    rvDiscount.setVisibility(View.VISIBLE);
                    textView36.setVisibility(View.VISIBLE);
                    // The total is the server's total_discount_amount, not summed from the items;
                    // e.g. a total of 150 shows as "Total DiscountAmount  :150".
                    textView36.setText("Total DiscountAmount  :" + discountResponse.getTotalDiscountAmount());
                    discountAdapter.setDiscountAdapter(discountResponse.getList());
                }
            }

            @Override
            public void onFailure(Call<DiscountResponse> call, Throwable t) {
                // Failures are only logged, so the screen keeps whatever it showed before.
                Log.d("Error",t.getMessage());
            }
        });
    }

    /**
     * isFromDate true writes to the from field and false to the to field. Each call replaces
     * calendarDateTime and the dialog, and the dialog opens on today.
     */
    private void setDateTimeField(Boolean isFromDate) {
        calendarDateTime = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Time of day becomes 00:00, while seconds and milliseconds keep their current
                // values.
                calendarDateTime.set(year, monthOfYear, dayOfMonth, 0, 0);
                if (isFromDate) {
                    fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                } else {
                    toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                }
            }
        }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));
        // Runs after the dialog has been built on today, so it moves only the lower bound; e.g.
        // opened on the 15th of a month, the earliest selectable day is the 15th of the month
        // before, at the current time of day.
        calendarDateTime.add(Calendar.MONTH, -1);
        datePickerDialog.getDatePicker().setMinDate(calendarDateTime.getTimeInMillis());
    }

    @Override
    public void onItemCicked(String bookingId) {
        Intent intent = new Intent(getApplicationContext(), DiscountDetailsActivity.class);
        intent.putExtra("bookingNo",bookingId);
        startActivity(intent);
    }
}
