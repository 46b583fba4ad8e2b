/*
 * Shows a driver's earnings for a date range. On creation the range defaults to three days ago
 * through today, a header shows today's date, and earnings are requested at once for the driver
 * and vehicle ids held in Global. Tapping the from or to area opens a date picker that rewrites
 * that field's text, and the fetch button requests again using the current text. The date text is
 * both what the user sees and what the server receives. A progress dialog covers each request, and
 * the adapter is refilled or cleared when a reply arrives.
 */
package com.caldabex.driver.earning;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.earning.earningmodel.EarningResponse;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TimeEarningActivity extends AppCompatActivity {
    private ImageView imgback;
    private TextView tvtitle,textView37,textView41,textView42,textView43,textView44;
    private ProgressDialog dialog;
    private DatePickerDialog datePickerDialog;
    private Calendar calendarDateTime,calendarPrevDateTime;
    TextView fromDate,toDate;
    LinearLayout fromView,toView;
    Button fetch;
    private String appBaseUrl;

    private SocketAppAppPreference socketAppAppPreference;
    private EarningAdapter earningAdapter;
    private RecyclerView rvEarning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_earning);
        new Global().blackstatusbar(TimeEarningActivity.this);
        socketAppAppPreference=MapApplication.getInstance().getSocketAppAppPreference();
        dialog=new ProgressDialog(this);
        fromView=findViewById(R.id.fromView_v1);
        toView=findViewById(R.id.toView_v1);
        fetch=findViewById(R.id.fetch_v1);
        fromDate=findViewById(R.id.fromDate_v1);
        toDate=findViewById(R.id.toDate_v1);
        calendarDateTime = Calendar.getInstance();
        calendarPrevDateTime = Calendar.getInstance();
        // Calendar.add carries into the month, so on 2 March the default start is 27 February in a
        // non-leap year.
        calendarPrevDateTime.add(Calendar.DAY_OF_MONTH, -3);

        fromDate.setText(new Global().formattedDate(calendarPrevDateTime.getTime()));
        toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));


        rvEarning=findViewById(R.id.recyl_time_view);
        // Without a layout manager the RecyclerView shows no rows, so it is set here along with
        // the adapter.
        rvEarning.setLayoutManager(new LinearLayoutManager(TimeEarningActivity.this));
        earningAdapter=new EarningAdapter(TimeEarningActivity.this);
        rvEarning.setAdapter(earningAdapter);

        textView41=findViewById(R.id.textView41);
        textView42=findViewById(R.id.textView42);
        textView43=findViewById(R.id.textView43);
        textView37=findViewById(R.id.textView37);
        textView44=findViewById(R.id.textView44);
        tvtitle=findViewById(R.id.tv_title_v);
        imgback=findViewById(R.id.imgback_v);
        tvtitle.setText("Time & Earning");
        calendarDateTime = Calendar.getInstance();
        // The header shows today's date, not the selected range.
        textView37.setText(new Global().formattedDate(calendarDateTime.getTime()));
        appBaseUrl=socketAppAppPreference.getAppBaseurl();

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // This first request reads the two date fields, so their default text must already be set
        // above. The ids come from static fields of Global as they are at this moment.
        earning(Global.vehicleid,Global.driverid,appBaseUrl,fromDate.getText().toString().trim(),toDate.getText().toString().trim());

        fromView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created here on each tap, so this call must come before show;
                // datePickerDialog is null until the first tap.
                setDateTimeField(true);
                datePickerDialog.show();
            }
        });
        toView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDateTimeField(false);
               datePickerDialog.show();
            }
        });

        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range is re-read from the text fields, so picking dates alone does not start
                // a request.
                earning(Global.vehicleid,Global.driverid,appBaseUrl,fromDate.getText().toString().trim(),toDate.getText().toString().trim());
            }
        });
    }

    /**
     * Builds a new picker opened on today's date, not on the field's current text. The chosen date
     * overwrites the from or to text, and nothing checks that the start comes before the end.
     */
    private void setDateTimeField(final Boolean isFromDate) {
        calendarDateTime = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // DatePicker and Calendar both count months from zero, so a March choice arrives
                // as 2 and is passed straight through. The hour and minute are reset to midnight.
                calendarDateTime.set(year,month,dayOfMonth,0,0);
                if (isFromDate){
                    fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                }
                else {
                    toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
                }

            }
        }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));
    }

    private void earning(String vehicleid, String driverid, String appBaseUrl, String fromdate, String todate) {
        // One dialog is shared by all requests, so if fetch is tapped twice the first reply to
        // finish dismisses it.
        dialog.show();
        // A fresh Retrofit client is built for each request from the base URL read at creation.
        final Retrofit retrofit=new Retrofit.Builder().baseUrl(appBaseUrl).
                addConverterFactory(GsonConverterFactory.create()).build();
        ServerAPI serverAPI=retrofit.create(ServerAPI.class);
        // The API takes the driver id first, then the vehicle id, which is the reverse of this
        // method's own parameter order.
        Call<EarningResponse> responseCall=serverAPI.earning(driverid,vehicleid,fromdate,todate);
        responseCall.enqueue(new Callback<EarningResponse>() {
            @Override
            public void onResponse(Call<EarningResponse> call, Response<EarningResponse> response) {
                final EarningResponse earningResponse=response.body();
                // Dismissing before the body check closes the dialog for error replies too.
                dialog.dismiss();
                // Error responses have no body
                if (earningResponse != null && earningResponse.getList() != null){
                    earningAdapter.setEarningAdapter(earningResponse.getList());
                } else {
                    // No rows of the previous range stay on screen for the new one.
                    earningAdapter.setEarningAdapter(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Call<EarningResponse> call, Throwable t) {
                // A failed request keeps the previous rows on screen, unlike an empty reply, which
                // clears them. String.valueOf turns a null message into "null".
                dialog.dismiss();
                Log.d("Error",String.valueOf(t.getMessage()));
            }
        });
    }
}
