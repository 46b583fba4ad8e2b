/*
 * Shows the discount details of one booking. On creation it reads the booking number from the
 * launching intent and the API base URL from the app preferences, then fetches the details
 * asynchronously through Retrofit. The first entry of the reply fills five labels. The back arrow
 * uses the normal back navigation.
 */
package com.caldabex.driver.discountdetails;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.discountdetails.discountdetail.DiscountDetailsResponse;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DiscountDetailsActivity extends AppCompatActivity {
    private TextView textView41,textView17,textView19,textView21,textView39,textView15,tvtitle;
    private ImageView imgback;
    private SocketAppAppPreference socketAppAppPreference;
    private String APPBaseUrl,bookingNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
        new Global().blackstatusbar(DiscountDetailsActivity.this);
        socketAppAppPreference=MapApplication.getInstance().getSocketAppAppPreference();
        textView39=findViewById(R.id.textView39);
        textView41=findViewById(R.id.textView41);
        textView15=findViewById(R.id.textView15);
        textView17=findViewById(R.id.textView17);
        textView21=findViewById(R.id.textView21);

        tvtitle=findViewById(R.id.tv_title_v);
        imgback=findViewById(R.id.imgback_v);
        tvtitle.setText("DiscountDetails");
        APPBaseUrl=socketAppAppPreference.getAppBaseurl();
        // With no extras no request is made, and the labels keep whatever text the layout gives
        // them.
        if(getIntent().getExtras()!=null){
            bookingNo=getIntent().getExtras().getString("bookingNo");
            discount(bookingNo,APPBaseUrl);
        }

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void discount(String bookingNo, String appbaseUrl) {
        // A new Retrofit client is built on every call from the base URL read at creation, so a
        // changed preference is only seen the next time the screen opens.
        final Retrofit retrofit=new Retrofit.Builder().baseUrl(appbaseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        ServerAPI serverAPI=retrofit.create(ServerAPI.class);
        Call<List<DiscountDetailsResponse>> responseCall=serverAPI.getDiscountdetails(bookingNo);
        // The request runs off the main thread, and on Android Retrofit delivers the callbacks on
        // the main thread, so the labels can be set directly in them.
        responseCall.enqueue(new Callback<List<DiscountDetailsResponse>>() {
            @Override
            public void onResponse(Call<List<DiscountDetailsResponse>> call, Response<List<DiscountDetailsResponse>> response) {
                final List<DiscountDetailsResponse> discountDetailsResponse=response.body();
                // Error responses have no body, and an unknown booking yields an empty list
                if (discountDetailsResponse == null || discountDetailsResponse.isEmpty()) {
                    return;
                }
                // Only the first entry is shown and any others are ignored. Appending "" turns
                // each value into text, so an int discount of 50 shows "50", and a missing string
                // field shows "null".
                textView39.setText(discountDetailsResponse.get(0).getAcceptPlace()+"");
                textView41.setText(discountDetailsResponse.get(0).getDropPlace()+"");
                textView15.setText(discountDetailsResponse.get(0).getDiscountAmount()+"");
                textView17.setText(discountDetailsResponse.get(0).getBookingNo()+"");
                textView21.setText(discountDetailsResponse.get(0).getTripAmount()+"");
            }

            @Override
            public void onFailure(Call<List<DiscountDetailsResponse>> call, Throwable t) {
                // A failure is only logged, and the labels keep their previous text.
                Log.d("Error",t.getMessage());
            }
        });
    }
}
