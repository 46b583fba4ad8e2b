/*
 * Shows the cancellation charges for the current vehicle between a from date and a to date, both
 * starting at today. Two date rows open a date picker that writes the chosen day into the matching
 * text. The fetch button, and onCreate once, pass the vehicle id and both date texts to
 * cancelCharges, which calls the server through Retrofit and fills CancelAdapter and a total line.
 * Tapping a booking in the list opens its detail screen.
 */
package com.caldabex.driver.cancelcharge;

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
import com.caldabex.driver.cancelcharge.cancelmodel.CancelResponse;
import com.caldabex.driver.canceldetails.CancelDetailActivity;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CancelChargeActivity extends AppCompatActivity implements CancelAdapter.CancelClickListener  {


   private RecyclerView rvEmpty;
   private TextView textView27, tvtitle, textView29;
   private Calendar calendarDateTime;
   private TextView fromDate, fetch, toDate;

   private ImageView imgback;
   private SocketAppAppPreference socketAppAppPreference;

   private String APPBaseUrl;
   private CancelAdapter cancelAdapter;
   private DatePickerDialog datePickerDialog;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_empty_charges);
      new Global().blackstatusbar(CancelChargeActivity.this);
      socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();


      rvEmpty = findViewById(R.id.rvEmpty);
      ConstraintLayout ct_current = findViewById(R.id.ct_current);
      ConstraintLayout ct_currents = findViewById(R.id.ct_currents);
      fromDate = findViewById(R.id.tv_fromDate);
      toDate = findViewById(R.id.tv_toDate);
      fetch = findViewById(R.id.textView32);
      textView27 = findViewById(R.id.textView27);
      textView29 = findViewById(R.id.textView29);
      tvtitle = findViewById(R.id.tvtitle);
      imgback = findViewById(R.id.imgback_charges);
      tvtitle.setText("Cancel Charge");


      calendarDateTime = Calendar.getInstance();
      fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));



      calendarDateTime = Calendar.getInstance();
      fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
      toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));

      // The base URL comes from the socket preferences and is read once here, so every later fetch
      // uses this value.
      APPBaseUrl = socketAppAppPreference.getAppBaseurl();

      ct_current.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The dialog is rebuilt on each tap; true targets the from date text and false the to
            // date text.
            setDateTimeField(true);
            datePickerDialog.show();

         }
      });

      ct_currents.setOnClickListener(new View.OnClickListener() {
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

      fetch.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Dates are sent as the trimmed text currently shown, in whatever format
            // Global.formattedDate produced.
            cancelCharges(Global.vehicleid, fromDate.getText().toString().trim(), toDate.getText().toString().trim(), APPBaseUrl);

         }
      });






      // The adapter must be attached before the first fetch, since the response callback fills it.
      rvEmpty.setLayoutManager(new LinearLayoutManager(this));
      cancelAdapter = new CancelAdapter(this, this);
      rvEmpty.setAdapter(cancelAdapter);
      cancelCharges(Global.vehicleid, fromDate.getText().toString().trim(), toDate.getText().toString().trim(), APPBaseUrl);
   }

   public void cancelCharges(String vehicleId, String fromDate, String toDate, String baseurl) {

      // A new Retrofit client is built on each call; Retrofit rejects a base URL that doesn't end
      // in a slash.
      Retrofit retrofit = new Retrofit.Builder()
              .baseUrl(baseurl)
              .addConverterFactory(GsonConverterFactory.create())
              .build();
      ServerAPI client = retrofit.create(ServerAPI.class);
      Call<CancelResponse> call = client.cancelCheck(vehicleId, fromDate, toDate);
      call.enqueue(new Callback<CancelResponse>() {
         @Override
         public void onResponse(Call<CancelResponse> call, Response<CancelResponse> response) {
            // Retrofit delivers this callback on the Android main thread, so views can be updated
            // directly.
            CancelResponse cancelResponse = response.body();
            // error responses carry no body
            if (cancelResponse == null || cancelResponse.getList() == null) {
               // Without a list the screen is left as it was, including any rows from an earlier
               // fetch.
               return;
            }

            // An empty list shows the no-charges message and hides the list and total; the adapter
            // keeps its old rows, which are only hidden.
            if (cancelResponse.getList().size() == 0) {
               textView27.setVisibility(View.VISIBLE);
               textView27.setText("No CancelCharge Available!");
               rvEmpty.setVisibility(View.GONE);
               textView29.setVisibility(View.GONE);

            } else {
               textView27.setVisibility(View.GONE);
               rvEmpty.setVisibility(View.VISIBLE);
               textView29.setVisibility(View.VISIBLE);
               textView29.setText("Overall Amount  :" + cancelResponse.getTotalCompensationAmount());

               cancelAdapter.setCancelAdapter(cancelResponse.getList());
            }
         }

         @Override
         public void onFailure(Call<CancelResponse> call, Throwable t) {
            // Network and parsing failures are only logged; String.valueOf turns a null message
            // into the text null.
            Log.d("Error", String.valueOf(t.getMessage()));

         }
      });

   }

   @Override
   public void onItemCicked(String booking) {
      Intent intent = new Intent(getApplicationContext(), CancelDetailActivity.class);
      // The booking number is passed under the extra key bookingNo.
      intent.putExtra("bookingNo", booking);
      startActivity(intent);

   }




   private void setDateTimeField(final Boolean isFromDate) {
      // Each new dialog opens on today's date.
      calendarDateTime = Calendar.getInstance();
      datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

         @Override
         public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The chosen day is stored at midnight; monthOfYear is zero-based, as Calendar
            // expects.
            calendarDateTime.set(year, monthOfYear, dayOfMonth, 0, 0);
            if (isFromDate) {
               fromDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
            } else {
               toDate.setText(new Global().formattedDate(calendarDateTime.getTime()));
            }
         }

      }, calendarDateTime.get(Calendar.YEAR), calendarDateTime.get(Calendar.MONTH), calendarDateTime.get(Calendar.DAY_OF_MONTH));
      // After the dialog is built, the same calendar is moved back one month to set the earliest
      // selectable day: if the picker opens on 15 March, it allows 15 February onward. onDateSet
      // later overwrites the calendar, so this shift does not affect the stored date.
      calendarDateTime.add(Calendar.MONTH, -1);
      datePickerDialog.getDatePicker().setMinDate(calendarDateTime.getTimeInMillis());
   }
}
