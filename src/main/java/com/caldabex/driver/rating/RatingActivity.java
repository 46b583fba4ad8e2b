/*
 * Builds the driver rating screen: it finds its views, wires the back icon, attaches a
 * RatingAdapter to the list, then requests rating data for the driver and vehicle ids stored on
 * Global. The base URL comes from the app's shared preference object, and a new Retrofit client
 * with a Gson converter is built for each request. When a reply with status "success" arrives, the
 * callback fills the name, rating text, completed-ride count and rating bar, loads the speedometer
 * and driver photo through Glide, and hands the milestone list to the adapter. A failed call is
 * only logged.
 */
package com.caldabex.driver.rating;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.caldabex.driver.MapApplication;
import com.caldabex.driver.R;
import com.caldabex.driver.api.ServerAPI;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RatingActivity extends AppCompatActivity {
    private RecyclerView rvRating;
    private RatingAdapter ratingAdapter;
    private ImageView imageView7, imageView10;
    private TextView textView50, textView54, textView55;
    private ImageView speedometer;
    private RatingBar ratingBar;
    private SocketAppAppPreference socketAppAppPreference;
    private String appBaseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings);

        new Global().blackstatusbar(this);

        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();

        //Recyclerview
        rvRating = findViewById(R.id.rv_ratings);

        imageView7 = findViewById(R.id.imageView7);
        imageView10 = findViewById(R.id.imageView10);

        textView50 = findViewById(R.id.textView50);
        textView54 = findViewById(R.id.textView54);
        textView55 = findViewById(R.id.textView55);

        speedometer = findViewById(R.id.speedometer);

        ratingBar = findViewById(R.id.ratingBar);
        // Retrofit rejects a null URL or one that does not end with '/', so this stored value must
        // be a full base URL.
        appBaseUrl = socketAppAppPreference.getAppBaseurl();

        imageView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rvRating.setLayoutManager(new LinearLayoutManager(this));
        ratingAdapter = new RatingAdapter(this);
        rvRating.setAdapter(ratingAdapter);
        // This runs on each onCreate, so a recreated activity fetches the data again.
        rating(Global.driverid, Global.vehicleid, appBaseUrl);

    }

    /**
     * Builds the client and queues the call; on Android, Retrofit delivers the callback on the
     * main thread, so the views can be set directly.
     */
    private void rating(String driverid, String vehicleid, String baseurl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();
        ServerAPI serverAPI = retrofit.create(ServerAPI.class);
        Call<RatingResponse> call = serverAPI.rating(driverid, vehicleid);
        call.enqueue(new Callback<RatingResponse>() {
            @Override
            public void onResponse(@NonNull Call<RatingResponse> call, Response<RatingResponse> response) {
                RatingResponse ratings = response.body();
                // body is null for unsuccessful responses; an error reply with another status
                // carries no rating. Both leave the views as a failure does.
                if (ratings == null || !"success".equalsIgnoreCase(ratings.getStatus())) {
                    return;
                }
                // An empty list hides the list; the header fields are filled either way. A null
                // list shows the list, and the adapter ignores it.
                if (ratings.getMilestonepoints() != null && ratings.getMilestonepoints().size() == 0) {
                    rvRating.setVisibility(View.GONE);
                } else {
                    rvRating.setVisibility(View.VISIBLE);
                }
                // Prefixing "" turns a null field into the text "null" instead of throwing.
                textView50.setText("" + ratings.getDriverName());
                textView54.setText("" + ratings.getRating());
                // For example, complete "12" gives "You have completed 12", a line break, then "
                // flawless rides".
                textView55.setText("You have completed "+ratings.getComplete() + "\n flawless rides");
                // A rating of "4.5" fills 4.5 stars; a null or non-numeric rating throws from
                // parseFloat inside the callback.
                ratingBar.setRating(Float.parseFloat(ratings.getRating()));

                // The speedometer uses the user drawable while loading and on error, and ALL
                // caches both the source and the decoded image on disk.
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.user)
                        .error(R.drawable.user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                // The application context ties the load to the app rather than to this activity,
                // so a load can finish after the screen closes.
                Glide.with(getApplicationContext())
                        .load(ratings.getSpeedometer())
                        .apply(requestOptions)
                        .into(speedometer);



                // The photo gets the same fallback drawable and is cropped to a circle.
                RequestOptions photoOptions = new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.user)
                        .error(R.drawable.user)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                Glide.with(getApplicationContext())
                        .load(ratings.getDriverPhoto())
                        .apply(photoOptions)
                        .into(imageView7);



                // A null list is ignored by the adapter, so any earlier rows stay.
                ratingAdapter.setRatingAdapter(ratings.getMilestonepoints());
            }

            @Override
            public void onFailure(@NonNull Call<RatingResponse> call, @NonNull Throwable t) {
                // String.valueOf turns a null message into "null" for the log.
                Log.d("Error", String.valueOf(t.getMessage()));
            }
        });
    }
}
