/*
 * Shows the cancellation details of one booking. onCreate reads the app base URL from
 * SocketAppAppPreference. When the Intent carries extras, it passes the "bookingNo" extra to
 * cancelDetails, which builds a Retrofit client for that URL and requests a list of
 * CancelDetailResponse. Only the first element of the reply is written into the text views, and a
 * failure is only logged.
 */
package com.caldabex.driver.canceldetails;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.canceldetails.canceldetailmodel.CancelDetailResponse;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CancelDetailActivity extends AppCompatActivity {

    /**
     * Taken from MapApplication; here it is only used to read the base URL in onCreate.
     */
    private SocketAppAppPreference socketAppAppPreference;
    private TextView textView21, textView9, textView13, textView15, textView17, textView19;
    /**
     * bookingNo comes from the launching Intent and APPBaseUrl from preferences; both feed the
     * single request.
     */
    private String APPBaseUrl, bookingNo;
    private TextView tvtitle;
    private ImageView imgback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_details);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        Global global = new Global();
        global.blackstatusbar(this);
        textView9 = findViewById(R.id.textView9);
        textView13 = findViewById(R.id.textView13);
        textView15 = findViewById(R.id.textView15);
        textView17 = findViewById(R.id.textView17);
        textView19 = findViewById(R.id.textView19);
        textView21 = findViewById(R.id.textView21);
        tvtitle = findViewById(R.id.tv_Title);
        imgback = findViewById(R.id.img_back);


        // Read before the request below, which needs it as the Retrofit base URL.
        APPBaseUrl = socketAppAppPreference.getAppBaseurl();


        // With no extras no request is made, so the views keep the text set by the layout.
        if (getIntent().getExtras() != null) {
            bookingNo = getIntent().getExtras().getString("bookingNo");
            cancelDetails(bookingNo,APPBaseUrl);

        }


        tvtitle.setText("CancelChargeDetails");



        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }





    /**
     * Builds a new Retrofit client on every call, so the base URL passed here is the one used. The
     * reply arrives later in the callback; on Android, Retrofit runs that callback on the main
     * thread, which lets it set the text views directly.
     */
    public void cancelDetails(String bookingNo,String baseUrl) {

        new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerAPI.class)
                .cancelDetails(bookingNo)
                .enqueue(new Callback<List<CancelDetailResponse>>() {
                    @Override
                    public void onResponse(Call<List<CancelDetailResponse>> call, Response<List<CancelDetailResponse>> response) {
                        List<CancelDetailResponse> cancelResponse = response.body();
                        // An error reply (no body) or an empty list leaves the screen unchanged,
                        // as a failure does.
                        if (cancelResponse == null || cancelResponse.isEmpty()) {
                            return;
                        }

                        // Only element 0 is read; any further elements in the list are ignored.
                        textView9.setText(""+cancelResponse.get(0).getBookingNo());
                        textView13.setText(""+cancelResponse.get(0).getReason());
                        textView15.setText(""+cancelResponse.get(0).getCompensationAmount());
                        textView17.setText(""+cancelResponse.get(0).getCancelledBookingSubreason());
                        // Keeps only the first ten characters (the date) of assigntime. A missing
                        // assigntime shows as empty, and a shorter one is shown whole.
                        String assigntime = cancelResponse.get(0).getAssigntime();
                        textView21.setText(assigntime == null ? "" : assigntime.substring(0, Math.min(10, assigntime.length())));


                    }

                    @Override
                    public void onFailure(Call<List<CancelDetailResponse>> call, Throwable t) {
                        // String.valueOf turns a null message into the text "null" before it is
                        // logged.
                        Log.d("Error", String.valueOf(t.getMessage()));
                    }
                });


    }
}
