/*
 * Lets the driver choose vehicle categories: it loads the category list for the current driver and
 * vehicle, shows it through ListcategoryAdapter, and on submit sends back the IDs of entries
 * flagged "1". The loaded response is kept in the jsonResponse field, shared by the load callback
 * and the submit handler, which scans jsonResponse.getList() for selected flags. Both requests
 * build a fresh Retrofit client against the base URL taken from the app preference. One
 * ProgressDialog is shown before each request and dismissed in that request's callbacks.
 */
package com.caldabex.driver.vehiclecategory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class VehiclecategorylistActivity extends AppCompatActivity {
    private SocketAppAppPreference socketAppAppPreference;
    private String BaseUrl;
    private RecyclerView mlistcategory;
    private ProgressDialog dialog;
    /**
     * Holds the most recent load body; it stays null until the first load returns and becomes null
     * again if a response has no body.
     */
    private VehiclecategorylistResponse jsonResponse;
    /**
     * Rebuilt on every submit click and read by sendvehiclecategoryapi, so that method must run
     * after the click handler fills it.
     */
    private ArrayList<String> mcategoryID;
    private Button mbtnsubmit;
    private TextView mtxt_emptyview,mtxt_headerview;
    private ImageView mbackbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclecategorylist);

        // The base URL is read once here, and both request methods use this copy.
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        dialog=new ProgressDialog(this);
        BaseUrl=socketAppAppPreference.getAppBaseurl();
        mlistcategory=findViewById(R.id.listcategory);
        mbackbutton=findViewById(R.id.back);
        mbtnsubmit=findViewById(R.id.mbtn_submit);
        mtxt_emptyview=findViewById(R.id.txtemptyview);
        mtxt_headerview=findViewById(R.id.txtemptyviewHeader);
        mbackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mbtnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh list on each click keeps IDs from an earlier submit from piling up; for
                // example, flags "1", "0", "1" yield the first and third category IDs.
                mcategoryID =new ArrayList<>();
                for(int i=0;i<jsonResponse.getList().size();i++)
                {
                    if(jsonResponse.getList().get(i).getIsselected().equalsIgnoreCase("1"))
                    {
                        mcategoryID.add(jsonResponse.getList().get(i).getCategory_id());

                        System.out.println("vehiclecategorylist 1 "+jsonResponse.getList().get(i).getCategory_id());
                    }
                }

                System.out.println("vehiclecategorylist 1 "+mcategoryID.size());
                // The save request goes out even when no entry is selected, in which case it sends
                // an empty ID list.
                sendvehiclecategoryapi();
            }
        });

        // The load starts as soon as the views are wired, so the list appears without user action.
        vehiclecategorylistapi();
    }

    /**
     * Fetches the categories for Global.driverid and Global.vehicleid, then either shows the list
     * with its header and submit button or shows only the empty view.
     */
    public void vehiclecategorylistapi() {
        dialog.show();
        Retrofit retrofitClient = new Retrofit.Builder().
                client(okHttpClient()).
                baseUrl(BaseUrl).
                addConverterFactory(ScalarsConverterFactory.create()).
                addConverterFactory(GsonConverterFactory.create(gson()))
                .build();
        ServerAPI  mserverAPI = retrofitClient.create(ServerAPI.class);
        Call<VehiclecategorylistResponse> listCall=mserverAPI.vehiclecategorylist(Global.driverid,Global.vehicleid);
        listCall.enqueue(new Callback<VehiclecategorylistResponse>() {
                            @Override
                            public void onResponse(Call<VehiclecategorylistResponse> call, Response<VehiclecategorylistResponse> response) {
                                // The body is stored in the field before any checks, so the submit
                                // handler always scans the latest load.
                                jsonResponse = response.body();
                                dialog.dismiss();
                                if (jsonResponse != null) {
                                    // The status is compared ignoring case; any other value hides
                                    // the list, header and submit button and shows the empty view.
                                    if (jsonResponse.getStatus().equalsIgnoreCase("success")) {
                                        mtxt_emptyview.setVisibility(View.GONE);
                                        mbtnsubmit.setVisibility(View.VISIBLE);
                                        mlistcategory.setVisibility(View.VISIBLE);
                                        mtxt_headerview.setVisibility(View.VISIBLE);

                                        // The header shows the description sent by the server.
                                        mtxt_headerview.setText(jsonResponse.getDescription());
                                        ListcategoryAdapter listAdapter = new ListcategoryAdapter(jsonResponse.getList());
                                        // This tells RecyclerView that its own size does not
                                        // change with the adapter's contents, which lets it skip
                                        // some layout passes.
                                        mlistcategory.setHasFixedSize(true);
                                        mlistcategory.setLayoutManager(new LinearLayoutManager(VehiclecategorylistActivity.this));
                                        mlistcategory.setAdapter(listAdapter);

                                    } else {
                                        mtxt_emptyview.setVisibility(View.VISIBLE);
                                        mlistcategory.setVisibility(View.GONE);
                                        mbtnsubmit.setVisibility(View.GONE);
                                        mtxt_headerview.setVisibility(View.GONE);

                                    }
                                } else {
                                    mlistcategory.setVisibility(View.GONE);
                                    mtxt_emptyview.setVisibility(View.VISIBLE);
                                    mbtnsubmit.setVisibility(View.GONE);
                                    mtxt_headerview.setVisibility(View.GONE);
                                }
                            }
                            @Override
                            public void onFailure(Call<VehiclecategorylistResponse> call, Throwable t) {
                                // A failed load shows the empty view, as a null body does.
                                dialog.dismiss();
                                mlistcategory.setVisibility(View.GONE);
                                mtxt_emptyview.setVisibility(View.VISIBLE);
                                mbtnsubmit.setVisibility(View.GONE);
                                mtxt_headerview.setVisibility(View.GONE);
                                Log.d("Error", String.valueOf(t.getMessage()));
                            }
                        });
    }

    /**
     * Lenient parsing lets Gson accept JSON that strict mode would reject.
     */
    public Gson gson() {
        return new GsonBuilder()
                .setLenient()
                .create();
    }
    /**
     * Every request and response body is logged in full, and both the read and connect timeouts
     * are 60 seconds.
     */
    public OkHttpClient okHttpClient(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }
    /**
     * Posts the vehicle ID, the driver ID and the IDs collected by the submit handler, then
     * reports the server's message in a toast.
     */
    public void sendvehiclecategoryapi() {

        dialog.show();
        VehicleCategoryData vehiclecategorydata=new VehicleCategoryData();
        vehiclecategorydata.setVehicleId(Global.vehicleid);
        vehiclecategorydata.setDriverId(Global.driverid);
        vehiclecategorydata.setCategoriesOptedInArray(mcategoryID);
        Retrofit retrofitClient = new Retrofit.Builder().
                client(okHttpClient()).
                baseUrl(BaseUrl).
                addConverterFactory(ScalarsConverterFactory.create()).
                addConverterFactory(GsonConverterFactory.create(gson()))
                .build();
        ServerAPI mserverAPI = retrofitClient.create(ServerAPI.class);
        Call<VehicleCategorySaveResponse> saveCall = mserverAPI.savevehiclecategorylist (vehiclecategorydata);
        saveCall.enqueue(new Callback<VehicleCategorySaveResponse>() {
            @Override
            public void onResponse(Call<VehicleCategorySaveResponse> call, Response<VehicleCategorySaveResponse> response) {
                // This local variable shadows the field, so a save response never replaces the
                // loaded list.
                VehicleCategorySaveResponse jsonResponse = response.body();

                dialog.dismiss();
                if (jsonResponse != null) {
                    // The status test here is case-sensitive, but both branches show the same
                    // message, so the outcome is the same either way. A null body shows nothing
                    // beyond dismissing the dialog.
                    if (jsonResponse.getStatus().equals("success")) {
                        Toast.makeText(VehiclecategorylistActivity.this,""+jsonResponse.getMessage(),Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VehiclecategorylistActivity.this,""+jsonResponse.getMessage(),Toast.LENGTH_SHORT).show();

                    }
                }
            }
            @Override
            public void onFailure(Call<VehicleCategorySaveResponse> call, Throwable t) {
                dialog.dismiss();
                // Concatenating with "" means a null message is shown as the text "null".
                Toast.makeText(VehiclecategorylistActivity.this,""+t.getMessage(),Toast.LENGTH_SHORT).show();
                Log.d("Error", String.valueOf(t.getMessage()));
            }
        });
    }


}
