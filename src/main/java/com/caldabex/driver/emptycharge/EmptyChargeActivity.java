/*
 * Screen that lists the current vehicle's empty-km charge records between two chosen dates, with
 * their overall amount. onCreate wires the views, fills both date fields with today's date,
 * creates the adapter and runs a first request; the fetch button reruns the request with the dates
 * currently shown. emptyKm sends the vehicle id and the two date strings to the server and, on
 * reply, either shows the no-data state or fills the adapter and the total. Tapping a row calls
 * onItemCicked, which opens the detail screen for that booking number.
 */
package com.caldabex.driver.emptycharge;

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
import com.caldabex.driver.emptycharge.emptymodel.EmptyResponse;
import com.caldabex.driver.emptydetails.EmptyDetailsActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmptyChargeActivity extends AppCompatActivity implements EmptyAdapter.EmptyClickListener{
   private ImageView imgback;
   private TextView fetch, fromDate, toDate, textView27, tvtitle, textView29;
   /**
    * Shared between setDateTimeField and its date listener, and replaced each time a picker is
    * built, so it only ever describes the most recent dialog.
    */
   private Calendar calendarDateTime;
   private DatePickerDialog datePickerDialog;
   private RecyclerView rvEmpty;
   private EmptyAdapter emptyAdapter;
   private SocketAppAppPreference socketAppAppPreference;
   /**
    * Read once in onCreate from the shared preference; every request on this screen uses it as the
    * Retrofit base URL.
    */
   private String appBaseUrl;

   @Override
   protected void onCreate( Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_empty_charges);
      new Global().blackstatusbar(this);
      socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

      rvEmpty = findViewById(R.id.rvEmpty);
      ConstraintLayout ctCurrent = findViewById(R.id.ct_current);
      ConstraintLayout ctCurrents = findViewById(R.id.ct_currents);
      fromDate = findViewById(R.id.tv_fromDate);
      toDate = findViewById(R.id.tv_toDate);
      fetch = findViewById(R.id.textView32);
      textView27 = findViewById(R.id.textView27);
      textView29 = findViewById(R.id.textView29);
      tvtitle = findViewById(R.id.tv_tittle);
      imgback = findViewById(R.id.imgback);
      tvtitle.setText("Empty Charges");

      // Both fields start at today, so the first request covers a single day until the user picks
      // other dates.
      calendarDateTime = Calendar.getInstance();
      fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      calendarDateTime=Calendar.getInstance();
      fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      appBaseUrl = socketAppAppPreference.getAppBaseurl();
      // ctCurrent edits the from date and ctCurrents the to date; the picker is rebuilt before
      // each show so it opens on today and writes to the matching field.
      ctCurrent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick( View v ) {
            setDateTimeField(true);
            datePickerDialog.show();
         }
      });
      ctCurrents.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick( View v ) {
            setDateTimeField(false);
            datePickerDialog.show();
         }
      });

      imgback.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick( View view ) {
            onBackPressed();
         }
      });
      fetch.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick( View view ) {
            // The dates go to the server exactly as the text shown in the fields, so the request
            // format is whatever Global.formattedDate produces.
            emptyKm(Global.vehicleid, fromDate.getText().toString().trim(), toDate.getText().toString().trim(),appBaseUrl );

         }
      });

      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      rvEmpty.setLayoutManager(layoutManager);

      // The adapter has to exist before the first emptyKm call below, because that call's reply
      // writes into emptyAdapter.
      emptyAdapter = new EmptyAdapter(this,this);
      rvEmpty.setAdapter(emptyAdapter);
      emptyKm(Global.vehicleid, fromDate.getText().toString().trim(), toDate.getText().toString().trim(),appBaseUrl );
   }
   public void emptyKm( String vehicleid, String fromDate, String toDate ,String baseurl) {

      // A new Retrofit instance and API proxy are built on every call, using the base URL passed
      // in.
      Retrofit retrofit = new Retrofit.Builder().baseUrl(baseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
      ServerAPI serverAPI = retrofit.create(ServerAPI.class);

      Call<EmptyResponse> call = serverAPI.emptyCheck(vehicleid, fromDate, toDate);

      // enqueue runs the request off the main thread, and Retrofit on Android delivers these
      // callbacks on the main thread, so the views can be touched directly.
      call.enqueue(new Callback<EmptyResponse>() {
         @Override
         public void onResponse( Call<EmptyResponse> call, Response<EmptyResponse> response ) {
            EmptyResponse data = response.body();
            // Retrofit gives a null body for non-2xx replies, and in that case the screen is left
            // as it was.
            if (data == null) {
               return;
            }
            // With zero rows the no-data text shows and both the list and the total are hidden;
            // the adapter is not updated here, so earlier rows stay in it but are not visible.
            if(data.getList().size()==0) {
               textView27.setVisibility(View.VISIBLE);
               rvEmpty.setVisibility(View.GONE);
               textView29.setVisibility(View.GONE);
            }else {
               textView27.setVisibility(View.GONE);
               rvEmpty.setVisibility(View.VISIBLE);
               textView29.setVisibility(View.VISIBLE);
               textView29.setText("Overall Amount  :" +data.getTotalEmptyKmAmount());
               emptyAdapter.setEmptyAdapter(data.getList());

            }
         }

         @Override
         public void onFailure( Call<EmptyResponse> call, Throwable t ) {
            Log.d("Error", t.getMessage());
         }
      });
   }

   @Override
   public void onItemCicked( String bookingno ) {
      // The "bookingNo" extra key must match the key EmptyDetailsActivity reads in its onCreate.
      Intent intent = new Intent(getApplicationContext(), EmptyDetailsActivity.class);
      intent.putExtra("bookingNo", bookingno);
      startActivity(intent);
   }

   /**
    * The dialog's starting year, month and day are read before the calendar is moved back a month,
    * so the picker opens on today while the same calendar object then supplies the minimum date.
    * When a date is picked, the listener overwrites that calendar with the chosen date.
    */
   private void setDateTimeField( Boolean isFromDate) {
      calendarDateTime = Calendar.getInstance();
      datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
         @Override
         public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
            // Hour and minute are zeroed so the formatted text depends only on the chosen day.
            calendarDateTime.set(year, monthOfYear, dayOfMonth, 0, 0);
            // isFromDate is captured when the dialog is built, so a picked date goes only to the
            // field whose layout opened this dialog.
            if(isFromDate)
               fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
            else
               toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
         }
      }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));

      // earliest selectable date is one month back from today
      calendarDateTime.add(Calendar.MONTH, -1);
      datePickerDialog.getDatePicker().setMinDate(calendarDateTime.getTimeInMillis());
   }
}
