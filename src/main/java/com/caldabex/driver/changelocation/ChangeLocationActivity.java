/*
 * Lets the driver pick a landmark and send it to the server as the home location. onCreate asks
 * for location permission, starts LocationHelper, sets up a landmark list (LandMarkAdapter) and a
 * FavAdapter list, and fills both through landMark. Typing in the search box reloads both lists
 * when the box is empty and otherwise runs getSearch, whose results replace only the landmark
 * list. Location callbacks keep the latest device fix in location; tapping a landmark sends its
 * address and coordinates, together with that fix, through homlocation and then opens
 * HomeActivity. The driver, vehicle and branch ids are read from static fields of Global that this
 * class never writes.
 */
package com.caldabex.driver.changelocation;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.changelocation.landmark.AlldataItem;
import com.caldabex.driver.changelocation.landmark.LandMarkResponse;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.home.homelocation.HomeLoactionResponse;
import com.caldabex.driver.location.LocationHelper;
import com.caldabex.driver.location.LocationManagers;
import com.caldabex.driver.runtimepermission.PermissionHelper;
import com.caldabex.driver.supportive.Global;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity serves as its own tap listener for the landmark list, text watcher for the search
 * box, receiver of location fixes and permission listener.
 */
public class ChangeLocationActivity extends AppCompatActivity implements LandMarkAdapter.LandMarkClickListener, TextWatcher, LocationManagers, PermissionHelper.PermissionListener {

    private RecyclerView rvHome, rvFav, rvSearch;
    private EditText editText;
    private ImageView imgBack;
    private TextView tvTitle;
    /**
     * Latest non-null fix from LocationHelper. It stays null until the first fix arrives, and
     * homlocation reads it.
     */
    private Location location;

    /**
     * Reused buffer for search results. LandMarkAdapter copies it into its own list, so clearing
     * it later does not empty the rows on screen.
     */
    public List<AlldataItem> landMarkResponses = new ArrayList<>();


    private String APPBaseUrl;


    private LandMarkAdapter landMarkAdapter;
    private LoginAppPreference loginAppPreference;
    private SocketAppAppPreference socketAppAppPreference;
    private LocationHelper locationHelper;
    private FavAdapter favAdapter;
    private PermissionHelper permissionHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        Global global = new Global();
        global.blackstatusbar(this);
        loginAppPreference = MapApplication.getInstance().getLoginAppPreference();
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        // Asks for permission as soon as the screen opens; the answer comes back through
        // onPermissionGranted or onPermissionDenied.
        permissionHelper = new PermissionHelper(141, this, this);
        permissionHelper.openPermissionDialog();
        // Started here without waiting for the grant, and started again in onPermissionGranted.
        locationHelper = new LocationHelper(this, this);
        locationHelper.enableLocationSettings();
        editText = findViewById(R.id.editText);
        tvTitle = findViewById(R.id.tv_Title);
        imgBack = findViewById(R.id.img_back);
        rvHome = findViewById(R.id.rv_home);
        rvFav = findViewById(R.id.rv_fav);
        rvSearch = findViewById(R.id.rv_Search);



        tvTitle.setText("Home Location");

        // Starts HomeActivity without calling finish, so this screen stays below it on the back
        // stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
            }
        });
        editText.addTextChangedListener(this);

        rvHome.setLayoutManager(new LinearLayoutManager(this));
        landMarkAdapter = new LandMarkAdapter(this, this);
        rvHome.setAdapter(landMarkAdapter);

        rvFav.setLayoutManager(new LinearLayoutManager(this));
        favAdapter = new FavAdapter(this);
        rvFav.setAdapter(favAdapter);


        // Must be read before landMark below and before any typing, because every request builds
        // its Retrofit client from this URL.
        APPBaseUrl = socketAppAppPreference.getAppBaseurl();

        Log.d("TAG", "BASEURLL: " + APPBaseUrl);

        // First load of both lists; a reply with no body or no data leaves them empty.
        landMark(Global.driverid, Global.vehicleid, APPBaseUrl);




    }


    /**
     * Builds a new Retrofit client on each call and hands a usable reply to setLandMark in the
     * callback, which Retrofit runs on the main thread on Android.
     */
    public void landMark(String driverId, String vehicleId, String baseUrl) {

        new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerAPI.class)
                .landMark(driverId, vehicleId)
                .enqueue(new Callback<LandMarkResponse>() {
                    @Override
                    public void onResponse(Call<LandMarkResponse> call, Response<LandMarkResponse> response) {

                        LandMarkResponse landMarkResponse = response.body();
                        // An error status has no body; like a failure, it leaves the lists as they are.
                        if (landMarkResponse != null && landMarkResponse.getData() != null) {
                            setLandMark(landMarkResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<LandMarkResponse> call, Throwable t) {
                        Log.d("Error", String.valueOf(t.getMessage()));
                    }
                });

    }


    /**
     * The reply's mydata goes to the FavAdapter list and alldata to the landmark list. Each
     * adapter ignores a null list and keeps the rows it had.
     */
    private void setLandMark(LandMarkResponse landMarkResponse) {
        favAdapter.setFavAdapter(landMarkResponse.getData().getMydata());
        landMarkAdapter.setLandMarkAdapter(landMarkResponse.getData().getAlldata());
    }

    /**
     * Called by LandMarkAdapter with the tapped row's address and coordinates. Putting the address
     * into the search box fires onTextChanged, so a search for that address is sent as well.
     */
    @Override
    public void onItemCicked(String placesAddress, String lat, String longt) {
        editText.setText("" + placesAddress);


        // A fix whose latitude or longitude is exactly 0.0 counts as not found yet; a fix at (0.0,
        // 77.5) gives the toast and no request.
        if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            homlocation(placesAddress, lat, longt, Global.branchid, APPBaseUrl);
        } else {
            Toast.makeText(ChangeLocationActivity.this, "Finding location...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only reached after the check in onItemCicked, so location is non-null here.
     */
    private void homlocation(String placesAddress, String lat, String longt, String
                             branchid, String baseUrl) {

        ServerAPI api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerAPI.class);

        // The device's own fix is sent alongside the landmark's coordinates; String.valueOf turns
        // 12.97 into "12.97".
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        api.homelocation(placesAddress, lat, longt, "1", Global.vehicleid, String.valueOf(latitude), String.valueOf(longitude), Global.driverid, branchid)
                .enqueue(new Callback<HomeLoactionResponse>() {
                    @Override
                    public void onResponse(Call<HomeLoactionResponse> call, Response<HomeLoactionResponse> response) {

                        HomeLoactionResponse homeLoactionResponse = response.body();
                        // An error status has no body; like a failure, the driver stays on this screen.
                        if (homeLoactionResponse == null) {
                            return;
                        }
                        Toast.makeText(ChangeLocationActivity.this, "" + homeLoactionResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        // After any response with a body, the server message is toasted and
                        // HomeActivity is started with the extra "Enable" = "logout".
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        intent.putExtra("Enable", "logout");
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<HomeLoactionResponse> call, Throwable t) {
                        Log.d("Error", String.valueOf(t.getMessage()));
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, so each keystroke sends a request, and the lists show whichever reply is
     * handled last.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


        // Clearing the box restores both lists through landMark instead of searching for an empty
        // string.
        if (s.length() == 0) {

            landMark(Global.driverid, Global.vehicleid, APPBaseUrl);
        } else {
            getSearch(Global.driverid, Global.vehicleid, s.toString(), Global.branchid, APPBaseUrl);
        }

    }

    /**
     * Same request setup as landMark, but the results go to showSearchResults and the FavAdapter
     * list is left as it is.
     */
    private void getSearch(String driverId, String vehicleId, String searchText, String
            branchId, String baseUrl) {
        Log.d("TAG", "onResponseeee" + driverId + vehicleId + branchId);
        new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerAPI.class)
                .getSearch(driverId, vehicleId, searchText, branchId)
                .enqueue(new Callback<LandMarkResponse>() {
                    @Override
                    public void onResponse(Call<LandMarkResponse> call, Response<LandMarkResponse> response) {

                        LandMarkResponse resultObject = response.body();

                        // An error status or a reply without a result list leaves the list as it is.
                        if (resultObject != null && resultObject.getData() != null && resultObject.getData().getAlldata() != null) {
                            showSearchResults(resultObject);
                        }
                    }

                    @Override
                    public void onFailure(Call<LandMarkResponse> call, Throwable t) {
                        Log.d("Error", String.valueOf(t.getMessage()));
                    }
                });
    }

    /**
     * Rebuilds each result from only its address, latitude and longitude, so the rows carry
     * nothing else from the reply. For example, three results become three rows that replace the
     * whole landmark list.
     */
    private void showSearchResults(LandMarkResponse resultObject) {
        landMarkResponses.clear();
        for (int i = 0; i < resultObject.getData().getAlldata().size(); i++) {
            landMarkResponses.add(new AlldataItem(resultObject.getData().getAlldata().get(i).getPlacesAddress(), resultObject.getData().getAlldata().get(i).getLatitude(),
                    resultObject.getData().getAlldata().get(i).getLongitude()));
        }
        landMarkAdapter.setLandMarkAdapter(landMarkResponses);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void getLastKnownLocation(Location newLocation) {
        // A null fix is ignored, so the last good one is kept.
        if (newLocation != null) {
            location = newLocation;

        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // Same rule as getLastKnownLocation: a null update keeps the previous fix.
        if (newLocation != null) {
            location = newLocation;

        }
    }

    @Override
    public void onPermissionGranted() {

        // Replaces the helper started in onCreate now that the permission is held.
        locationHelper = new LocationHelper(this, this);
        locationHelper.enableLocationSettings();
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Asks again after every denial, so the dialog keeps returning until permission is
        // granted.
        permissionHelper.openPermissionDialog();
    }
}
