/*
 * Shows summary figures for one vehicle: on create it requests data for the vehicle in
 * Global.vehicleid and fills a set of text views from the response. Tapping the vehicle ID field
 * opens a dialog where another ID can be entered, which reruns the same request and overwrites the
 * views. Every request goes through vehicleInside, which shows the ProgressDialog field and
 * dismisses it in either callback. When the body is null or the request fails, the views keep
 * whatever they showed before.
 */
package com.caldabex.driver.vehicleinside;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.vehicleinside.vehicleinside.HoursSpendItem;
import com.caldabex.driver.vehicleinside.vehicleinside.RevenueModeItem;
import com.caldabex.driver.vehicleinside.vehicleinside.VehicleInsideResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VehicleInsideActivity extends AppCompatActivity {
    private SocketAppAppPreference socketAppAppPreference;
    /**
     * Shows the loaded vehicle ID, and a click on it opens the ID entry dialog.
     */
    private EditText textView68;

    /**
     * Each view is named after its layout ID, and the figure it shows is set in vehicleInside.
     */
    private TextView textView69, textView72, textView73, textView75, textView81, textView82,textView83, textView84, textView87,textView89,textView91, textView93;

    private String appBaseUrl;
    private ProgressDialog dialog;
    private ImageView imageView12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside);


        new Global().blackstatusbar(this);
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        dialog=new ProgressDialog(this);

        textView68 = findViewById(R.id.textView68);

        textView69 = findViewById(R.id.textView69);
        textView72 = findViewById(R.id.textView72);
        textView73 = findViewById(R.id.textView73);
        textView75 = findViewById(R.id.textView75);
        textView81 = findViewById(R.id.textView81);
        textView83 = findViewById(R.id.textView83);
        textView82 = findViewById(R.id.textView82);
        textView84 = findViewById(R.id.textView84);
        textView87 = findViewById(R.id.textView87);
        textView89 = findViewById(R.id.textView89);
        textView91 = findViewById(R.id.textView91);
        textView93 = findViewById(R.id.textView93);
        imageView12 = findViewById(R.id.imageView12);

        // A click opens the dialog for loading a different vehicle.
        textView68.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                vehicleInsight();
            }
        });
        imageView12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Read once and passed into every later vehicleInside call, including those started from
        // the dialog.
        appBaseUrl=socketAppAppPreference.getAppBaseurl();

        // The first load uses the globally stored vehicle ID.
        vehicleInside(Global.vehicleid,appBaseUrl);
    }



    /**
     * Builds a cancelable, untitled dialog with one ID field; a non-empty entry closes the dialog
     * and reloads the screen for that ID.
     */
    private void vehicleInsight()
    {
        // This local dialog shadows the ProgressDialog field, so inside this method and its
        // listener, dialog refers to the entry dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog_center);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_vehicle_insight);
        dialog.setCancelable(true);
        dialog.show();


        final EditText edvehicleid=dialog.findViewById(R.id.ed_drid);
        Button button2=dialog.findViewById(R.id.button2);
         button2.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // An empty field shows a toast and leaves the dialog open. Only a zero-length
                 // entry is rejected, so an ID of only spaces is accepted.
                 if (TextUtils.isEmpty(edvehicleid.getText().toString())) {
                     new Global().showtoast(VehicleInsideActivity.this,
                             "Vehicle Id should not be empty!");

                 }  else {
                     dialog.dismiss();
                     // The text is passed exactly as typed, without trimming.
                     vehicleInside(edvehicleid.getText().toString(),appBaseUrl);
                 }
             }
         });



    }


    /**
     * Uses default Gson with no scalars converter, logging or custom timeouts.
     */
    public void vehicleInside(String vehicleId,String appBaseUrl) {
        dialog.show();
        // Each call builds a new Retrofit instance with the default Gson converter.
        Retrofit mretrofit = new Retrofit.Builder().baseUrl(appBaseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build();

        ServerAPI mserverAPI = mretrofit.create(ServerAPI.class);
        Call<VehicleInsideResponse> insightCall = mserverAPI.vehicleInside(vehicleId);
        insightCall.enqueue(new Callback<VehicleInsideResponse>() {
            @Override
            public void onResponse(Call<VehicleInsideResponse> call, Response<VehicleInsideResponse> response) {
                VehicleInsideResponse jsonResponse = response.body();
                dialog.dismiss();
                // Returning early on a null body leaves every view showing its earlier values.
                if (jsonResponse == null) {
                    return;
                }
                // Appending "" turns each value into text, so a null value is shown as "null".
                textView68.setText(jsonResponse.getVehicleid()+"");
                textView69.setText(jsonResponse.getDriverId()+"");
                textView72.setText(jsonResponse.getDriverStatus()+"");
                // Both textView72 and textView73 show the driver status.
                textView73.setText(jsonResponse.getDriverStatus()+"");
                textView75.setText(jsonResponse.getAssigningRating()+"");
                textView93.setText(jsonResponse.getTotalFineCnt()+"");

                // A missing or empty hours list shows "-" in both hours views.
                if(jsonResponse.getHoursSpend()==null || jsonResponse.getHoursSpend().size()==0){

                    textView81.setText("-");
                    textView83.setText("-");

                }else {
                    // Uses entry 0 when its sno is 1, otherwise entry 1, if there is one, when its sno
                    // is 2. If neither matches, both views keep their earlier text.
                    if (jsonResponse.getHoursSpend().get(0).getSno() == 1) {
                        textView81.setText(jsonResponse.getHoursSpend().get(0).getTotalOnroadHrs() + "");
                        textView83.setText(jsonResponse.getHoursSpend().get(0).getTotalOffroadHrs() + "");
                    }
                    else if (jsonResponse.getHoursSpend().size() > 1 && jsonResponse.getHoursSpend().get(1).getSno() == 2) {

                        textView81.setText(jsonResponse.getHoursSpend().get(1).getTotalOnroadHrs() + "");
                        textView83.setText(jsonResponse.getHoursSpend().get(1).getTotalOffroadHrs() + "");
                    }
                }


                // A missing or empty revenue list leaves the three revenue views untouched.
                if(jsonResponse.getRevenueMode()==null || jsonResponse.getRevenueMode().size()==0){

                }else {
                    // Revenue entries fill textView87, textView89 and textView91 in order, with
                    // "-" for the rest; for example, one entry with amount 120 shows 120, "-" and
                    // "-".
                    if(jsonResponse.getRevenueMode().size()==1){
                        textView87.setText(jsonResponse.getRevenueMode().get(0).getTotalTripAmt() + "");
                        textView89.setText("-");
                        textView91.setText("-");
                    }


                   else if(jsonResponse.getRevenueMode().size()==2){
                        textView87.setText(jsonResponse.getRevenueMode().get(0).getTotalTripAmt() + "");
                        textView89.setText(jsonResponse.getRevenueMode().get(1).getTotalTripAmt() + "");
                        textView91.setText("-");
                    }

                   else if(jsonResponse.getRevenueMode().size()==3){

                        textView87.setText(jsonResponse.getRevenueMode().get(0).getTotalTripAmt() + "");
                        textView89.setText(jsonResponse.getRevenueMode().get(1).getTotalTripAmt() + "");
                        textView91.setText(jsonResponse.getRevenueMode().get(2).getTotalTripAmt() + "");
                    }else {
                        textView87.setText("-");
                        textView89.setText("-");
                        textView91.setText("-");
                   }
                }

            }

            @Override
            public void onFailure(Call<VehicleInsideResponse> call, Throwable t) {
                // A failed request logs the message, and the views keep their previous contents.
                dialog.dismiss();
                Log.d("Error", String.valueOf(t.getMessage()));
            }
        });
    }




}
