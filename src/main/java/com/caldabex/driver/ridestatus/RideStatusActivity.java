/*
 * Shows the ride status of the current driver and vehicle. onCreate binds the views and fills the
 * two ID labels from Global's static fields. It reads the server base URL from the socket
 * preference and starts one asynchronous request through rideStatus. The Retrofit callback then
 * sets the vehicle and driver status icons and the message text. If the call fails or the reply
 * has no body, the views keep their layout defaults.
 */
package com.caldabex.driver.ridestatus;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RideStatusActivity extends AppCompatActivity {
  private TextView vehicleId, driverId, ride, title;
  private ImageView vechStatus, driverStatus, imgback;
  private SocketAppAppPreference socketAppAppPreference;
  private String appBaseUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ride_status);
    Global global = new Global();
    global.blackstatusbar(RideStatusActivity.this);
    // The preference comes from the application singleton and must be read before the base URL on
    // the next lines.
    socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
    vehicleId = findViewById(R.id.textView48);
    driverId = findViewById(R.id.textView49);
    title = findViewById(R.id.main_page_title);
    ride = findViewById(R.id.textView47);
    vechStatus = findViewById(R.id.imageView4);
    driverStatus = findViewById(R.id.imageView5);
    imgback=findViewById(R.id.imgback);
    // The IDs are printed as stored in Global, so a missing ID shows as "[ID null]".
    vehicleId.setText("[ID " + Global.vehicleid + "]");
    driverId.setText("[ID " + Global.driverid + "]");
    title.setText("Ride Status");

    // Retrofit rejects a base URL that does not end in "/" by throwing IllegalArgumentException,
    // and that would happen here, inside onCreate.
    appBaseUrl = socketAppAppPreference.getAppBaseurl();
    rideStatus(Global.driverid, Global.vehicleid, appBaseUrl);

    imgback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void rideStatus(String driverid, String vehicleid, String baseUrl) {
    // A fresh Retrofit client is built on each call, and the screen makes exactly one call per
    // onCreate.
    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build();
    ServerAPI serverAPI = retrofit.create(ServerAPI.class);
    retrofit2.Call<RideStatusResponse> call = serverAPI.rideStatus(driverid, vehicleid);
    // On Android, Retrofit runs these callbacks on the main thread, so the views can be updated in
    // them directly.
    call.enqueue(new retrofit2.Callback<RideStatusResponse>() {
      @Override
      public void onResponse(retrofit2.Call<RideStatusResponse> call, retrofit2.Response<RideStatusResponse> response) {
        RideStatusResponse rideStatusResponse = response.body();
        // An error reply has no body; the views are left as they were, as on a failure.
        if (rideStatusResponse == null) {
          return;
        }
        // Both vehicle-type branches map the status the same way: "allrides" in any letter case
        // gives green, and any other value gives orange.
        if (Global.vehicle_type.equalsIgnoreCase("Auto")) {
          if (rideStatusResponse.getVehicleRideStatus().equalsIgnoreCase("allrides")) {
            vechStatus.setImageResource(R.drawable.ic_vehicle_status_green);
          } else {
            vechStatus.setImageResource(R.drawable.ic_vehicle_status_org);
          }
        } else {
          if (rideStatusResponse.getVehicleRideStatus().equalsIgnoreCase("allrides")) {
            vechStatus.setImageResource(R.drawable.ic_vehicle_status_green);
          } else {
            vechStatus.setImageResource(R.drawable.ic_vehicle_status_org);
          }
        }

        // The driver status has three outcomes: "allrides" gives green, "surplus" gives orange,
        // and every other value gives red.
        if (rideStatusResponse.getDriverRideStatus().equalsIgnoreCase("allrides")) {
          driverStatus.setImageResource(R.drawable.ic_driver_status_green);
        } else if (rideStatusResponse.getDriverRideStatus().equalsIgnoreCase("surplus")) {
          driverStatus.setImageResource(R.drawable.ic_driver_status_orange);
        } else {
          driverStatus.setImageResource(R.drawable.ic_driver_status_red);
        }

        // Concatenating with "" turns a null message into the visible text "null" rather than
        // throwing.
        ride.setText("" + rideStatusResponse.getMessage());
      }

      @Override
      public void onFailure(retrofit2.Call<RideStatusResponse> call, Throwable t) {
        // String.valueOf keeps the log call from receiving null when the throwable has no message.
        Log.d("Error", String.valueOf(t.getMessage()));
      }
    });

  }

}
