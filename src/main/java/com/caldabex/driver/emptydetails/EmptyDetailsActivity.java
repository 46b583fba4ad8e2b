/*
 * Detail screen for one booking's empty-km charge. It reads the booking number from the
 * "bookingNo" intent extra, requests that booking's details from the server, and writes the first
 * record's pickup place, drop place, empty km, trip km and amount into fixed text views. Without
 * extras no request is made and the views keep their layout text.
 */
package com.caldabex.driver.emptydetails;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.emptydetails.emptydetailsmodel.EmptyDetailResponse;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EmptyDetailsActivity extends AppCompatActivity {
    private TextView textView9, textView13, textView15, textView17, textView19, textView21, tvtitle;
    private ImageView imgback;
    private String bookingNo;
    private String  appBaseUrl;
    private SocketAppAppPreference socketAppAppPreference;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_details);
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        new Global().blackstatusbar(this);
        textView9 = findViewById(R.id.textView9);
        textView13 = findViewById(R.id.textView13);
        textView15 = findViewById(R.id.textView15);
        textView17 = findViewById(R.id.textView17);
        textView19 = findViewById(R.id.textView19);
        textView21 = findViewById(R.id.textView21);
        tvtitle = findViewById(R.id.tv_tittle);
        imgback = findViewById(R.id.imgback);
        appBaseUrl = socketAppAppPreference.getAppBaseurl();
        // getExtras() is null when the starting intent carried no extras; if extras exist but lack
        // the key, getString returns null and that null is sent as the booking number.
        if (getIntent().getExtras() != null) {
            bookingNo = getIntent().getExtras().getString("bookingNo");
            emptyKm(bookingNo, appBaseUrl);
        }
        tvtitle.setText("EmptyDetails");
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                onBackPressed();
            }
        });
    }

    public void emptyKm( String bookingno, String baseurl ) {

        // Built per call from the saved base URL, the same way as on the list screen.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ServerAPI serverAPI = retrofit.create(ServerAPI.class);
        // The reply is a JSON array; only its first element is displayed.
        Call<List<EmptyDetailResponse>> call = serverAPI.emptyDetails(bookingno);

        call.enqueue(new Callback<List<EmptyDetailResponse>>() {
            @Override
            public void onResponse( Call<List<EmptyDetailResponse>> call, Response<List<EmptyDetailResponse>> response ) {
                List<EmptyDetailResponse> data = response.body();
                // A null body, as with a non-2xx reply, or an empty array leaves every view
                // unchanged.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Appending "" turns each value, numeric or null, into text; passing a bare int to
                // setText would be read as a string resource id instead.
                textView9.setText(data.get(0).getAcceptPlace() + "");
                textView13.setText(data.get(0).getDropPlace() + "");
                textView15.setText(data.get(0).getEmptyKm() + "");
                textView17.setText(data.get(0).getTripKm() + "");
                textView21.setText(data.get(0).getEmptyKmAmount() + "");
            }

            @Override
            public void onFailure( Call<List<EmptyDetailResponse>> call, Throwable t ) {
                Log.d("Error", t.getMessage());

            }
        });
    }

}
