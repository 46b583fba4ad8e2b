/*
 * Accepts or skips a ride request that a driver is shown in a notification. The two static
 * factories build PendingIntents that carry the notification id, an "Accepted" or "Skiped" key and
 * the driver's position as strings; both point at NotificationpendingActivity. When this activity
 * starts, it cancels the notification, schedules its own finish and parses the position into
 * currentLat and currentLong. Accptapirequest relies on those values: it merges them with the
 * booking held in BookingAppPreference, reverse-geocodes each point, and passes everything to
 * acceptrequesttask. That method posts to accept_request.php off the main thread, and on success
 * saves the server's display flags in the preferences and opens HomeActivity.
 */
package com.caldabex.driver.location;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.caldabex.driver.MapApplication;
import com.caldabex.driver.home.AudioPlayer;
import com.caldabex.driver.home.BookingAppPreference;
import com.caldabex.driver.home.HomeActivity;
import com.caldabex.driver.home.LoginAppPreference;
import com.caldabex.driver.home.SocketAppAppPreference;
import com.caldabex.driver.supportive.Global;
import com.caldabex.driver.supportive.Requesthandler;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A short-lived activity with no layout. Its state lives in instance fields, so Accptapirequest
 * reads currentLat and currentLong only after onCreate has filled them.
 */
public class WakeUpNotificationActivity extends Activity {
    /**
     * Extra keys shared with the PendingIntents built below. The latitude and longitude extras
     * hold strings, not doubles.
     */
    public final static String NOTIFICATION_ID="NOTIFICATION_ID";
    public final static String CURRENT_LAT="CURRENT_LAT";
    public final static String CURRENT_LONG="CURRENT_LONG";
    /**
     * All three are taken from the MapApplication singleton in onCreate, so they are null until
     * then.
     */
    BookingAppPreference bookingAppPreference ;
    SocketAppAppPreference socketAppAppPreference ;
    LoginAppPreference loginAppPreference;
    /**
     * Address fields start as "" and stay "" when their coordinates are zero, because only
     * non-zero points are geocoded.
     */
    String customer_mobile="",customer_id="",source_address="",reach_address="",trip_price="", request_id="",  cashbooking,corporateid,corporateempid;
    /**
     * Each LatLng stays null when its coordinates are zero. Code that reads its latitude then
     * throws, and the catch in Accptapirequest absorbs it.
     */
    LatLng mcurrentlatlng, msourcelatlng, mdestinlatlng = null;
    Double currentLat,currentLong;
    /**
     * Filled from BookingAppPreference strings in Accptapirequest. The via coordinates are parsed
     * there but never sent.
     */
    Double source_lat, source_long,via_lat, via_long, destination_lat, destination_long;
    String request_type,booking_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bookingAppPreference = MapApplication.getInstance().getBookingAppPreference();
        socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
        loginAppPreference = MapApplication.getInstance().getLoginAppPreference();

        // If the intent has no NOTIFICATION_ID extra, -1 is used as the id to cancel.
        int notificationId = getIntent().getIntExtra(NOTIFICATION_ID, -1);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        // finish() only marks the activity to close after onCreate returns, so the extras below
        // are still read.
        finish();

        Intent intent=getIntent();
        if (null!=intent){
            // The extras were stored as strings, so they are parsed here. For example, "12.97"
            // becomes 12.97; a missing extra makes Double.valueOf throw.
            currentLat= Double.valueOf(intent.getStringExtra(CURRENT_LAT));
            currentLong= Double.valueOf(intent.getStringExtra(CURRENT_LONG));
            Log.e("TAG", "currentLat:"+currentLat );
            Log.e("TAG", "currentLong:"+currentLong );
        }
    }

    /**
     * The accept and dismiss intents differ only by the "key" extra and the request code. Extras
     * are ignored when PendingIntents are matched, so the distinct request codes 0 and 1 are what
     * keep the two apart.
     */
    public static PendingIntent getAcceptedIntent(int notificationId, Context context, String lati, String longi) {
        Intent intent = new Intent(context, NotificationpendingActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra("key", "Accepted");
        intent.putExtra(CURRENT_LAT, lati);
        intent.putExtra(CURRENT_LONG, longi);
        // The dismiss intent uses request code 1, so FLAG_CANCEL_CURRENT here cancels only an
        // earlier accept intent, never the dismiss intent of the same notification.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Builds the same extras as getAcceptedIntent but with the key "Skiped". With request code 1
     * and FLAG_CANCEL_CURRENT, each call replaces the previous dismiss intent.
     */
    public static PendingIntent getDismissIntent(int notificationId, Context context, String lati, String longi) {
        Intent intent = new Intent(context, NotificationpendingActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra("key","Skiped");
        intent.putExtra(CURRENT_LAT, lati);
        intent.putExtra(CURRENT_LONG, longi);
        return PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Sends the acceptance for the booking held in BookingAppPreference. It must run after
     * onCreate, because it reads currentLat and currentLong and would throw while they are null.
     */
    private void Accptapirequest() {
        bookingAppPreference.putNotification("0");

        request_type = bookingAppPreference.getRequesttype();
        customer_id = bookingAppPreference.getCustomerid();
        // Booking coordinates are kept as strings and parsed here, outside the try block below.
        source_lat = Double.valueOf(bookingAppPreference.getSourcelat());
        source_long = Double.valueOf(bookingAppPreference.getSourcelong());
        via_lat = Double.valueOf(bookingAppPreference.getVialat());
        via_long = Double.valueOf(bookingAppPreference.getVialong());
        destination_lat = Double.valueOf(bookingAppPreference.getDestinationlat());
        destination_long = Double.valueOf(bookingAppPreference.getDestinationlong());
        trip_price = bookingAppPreference.getPrice();
        customer_mobile = bookingAppPreference.getMobile();
        request_id = bookingAppPreference.getRequestid();
        cashbooking = bookingAppPreference.getCashbooking();
        corporateid = bookingAppPreference.getCorporateid();
        corporateempid = bookingAppPreference.getCorporateempid();
        booking_type = bookingAppPreference.getBookingType();



        // A coordinate that is exactly 0 counts as unset. For example, latitude 0.0 with longitude
        // 77.5 leaves mcurrentlatlng null.
        if (currentLat!=0&&currentLong !=0)
            mcurrentlatlng=new LatLng(currentLat,currentLong);
        // The source address is geocoded only when both source coordinates are non-zero; otherwise
        // source_address keeps its previous value.
        if (source_lat != 0 && source_long != 0) {
            msourcelatlng = new LatLng(source_lat, source_long);
            source_address = getlocationname(source_lat, source_long);
        }
        if (destination_lat != 0 && destination_long != 0) {
            mdestinlatlng = new LatLng(destination_lat, destination_long);
            reach_address = getlocationname(destination_lat, destination_long);
        }

        // Package, outstation and VIP requests are accepted without a destination
        boolean withoutDestination = request_type.equals("request_package") || request_type.equals("request_outstation") || request_type.equals("request_phone_package") || request_type.equals("request_later_package")
                || request_type.equals("request_airport_package") || request_type.equals("request_airport_outstation") || request_type.equals("request_corporate_package") || request_type.equals("request_corporate_outstation")
                || request_type.equals("request_vip_outstation") || request_type.equals("request_vip_package") || request_type.equals("request_cargo_package") || request_type.equals("request_cargo_outstation")
                || request_type.equalsIgnoreCase("request_vip");

        try {
            // Requests without a destination send "" as destination_lat and destination_long.
            // Other requests read mdestinlatlng, so a zero destination ends in the catch and
            // nothing is posted.
            if (withoutDestination) {

                // The accept place is the geocoded name of the driver's current position, or "" if
                // geocoding finds nothing.
                String accept_place = getlocationname(mcurrentlatlng.latitude, mcurrentlatlng.longitude);

                acceptrequesttask(WakeUpNotificationActivity.this, customer_id, source_address, reach_address, trip_price, String.valueOf(msourcelatlng.latitude), String.valueOf(msourcelatlng.longitude), request_id, "", "", String.valueOf(mcurrentlatlng.latitude), String.valueOf(mcurrentlatlng.longitude), accept_place, request_type, customer_mobile, booking_type, cashbooking, corporateid, corporateempid);
            } else {
                String accept_place = getlocationname(mcurrentlatlng.latitude, mcurrentlatlng.longitude);
                // Arguments follow acceptrequesttask's order: source, request id, destination,
                // then the accept position and place.
                acceptrequesttask(WakeUpNotificationActivity.this, customer_id, source_address, reach_address, trip_price, String.valueOf(msourcelatlng.latitude), String.valueOf(msourcelatlng.longitude), request_id, String.valueOf(mdestinlatlng.latitude), String.valueOf(mdestinlatlng.longitude), String.valueOf(mcurrentlatlng.latitude), String.valueOf(mcurrentlatlng.longitude), accept_place, request_type, customer_mobile, booking_type, cashbooking, corporateid, corporateempid);


            }

        } catch (Exception e) {
            // Missing locations are ignored
        }


    }


    /**
     * Runs the network call on a background thread and handles the reply on the main thread. It
     * returns at once, so the caller cannot see the result.
     */
    public void acceptrequesttask(final Context context, final String customer_id, final String pickup_place, final String drop_place, final String price, final String sourcelat, final String sourcelong, final String request_id, final String destination_lat, final String destination_long, final String accept_lat, final String accept_long, final String acceptplace, final String request_type, final String customer_mobile, final String bookingtype, final String cashbooking, final String corporateid, final String corporateempid) {
        // A local AsyncTask class. Its doInBackground captures the final parameters of the
        // enclosing method.
        class serverhit extends AsyncTask<Void, Void, String> {
            /**
             * The base URL in doInBackground comes from SocketAppAppPreference, not
             * BookingAppPreference.
             */
            SocketAppAppPreference socketPreference = MapApplication.getInstance().getSocketAppAppPreference();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The media player is released for every reply that arrives, before the status is
                // checked.
                AudioPlayer.releaseMediaPlayer();
                Log.e("sssssaccept_request", s);
                // An empty reply shows "Response Empty". Any non-empty reply is parsed as JSON,
                // and a JSONException is only printed.
                if (!s.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(s);
                        // Status "success" leads to the booking path, "test" to a confirmation
                        // toast, and any other status to the "chosen by another driver" toast.
                        if (jsonObj.optString("status").equals("success")) {
                            // Both Global flags are reset on any success, even when booking_id
                            // turns out to be empty.
                            Global.cancelinsert = false;
                            Global.reachedshowed= false;
                            // optString returns "" when a key is absent, so a success reply
                            // without booking_id shows the error toast instead.
                            if (!jsonObj.optString("booking_id").equals("")) {
                                String color_value = jsonObj.optString("color_value");
                                String play_voice = jsonObj.optString("play_voice");
                                // optInt returns 0 when voice_timing is missing.
                                int voice_timing = jsonObj.optInt("voice_timing");
                                String show_autotoll=jsonObj.optString("automatic_toll_on_off");

                                // The toll, permit, parking and odometer flags are stored as
                                // strings in SocketAppAppPreference. The voice, payment, colour
                                // and booking-type values go to LoginAppPreference.
                                socketAppAppPreference.putshowautotoll(show_autotoll);

                                String showtoll = jsonObj.optString("toll_show");
                                String showpermit = jsonObj.optString("permit_show");
                                String showparking = jsonObj.optString("car_parking_show");

                                socketAppAppPreference.putshowtoll(showtoll);
                                socketAppAppPreference.putshowpermit(showpermit);
                                socketAppAppPreference.putshowparking(showparking);

                                loginAppPreference.putPlayVoice(play_voice);
                                loginAppPreference.putVoice(voice_timing);


                                String showpayment_type = jsonObj.optString("showpaymenttype");
                                loginAppPreference.putPay(showpayment_type);

                                loginAppPreference.putColourValue(color_value);
                                loginAppPreference.putBookingType(jsonObj.optString("bookingtype"));
                                String show_odometer_for_local_corporate =jsonObj.optString("show_odometer_for_local_corporate");
                                String capture_odometer_image =jsonObj.optString("capture_odometer_image");
                                socketAppAppPreference.putShowCorporateLocalTrip(show_odometer_for_local_corporate);
                                socketAppAppPreference.putShowCaptureImg(capture_odometer_image);

                                String show_accept_odometer_for_all_corporate =jsonObj.optString("show_accept_odometer_for_all_corporate");
                                socketAppAppPreference.putShowacceptodometerforallcorporate(show_accept_odometer_for_all_corporate);


                                // The string "1" is posted on the application bus before
                                // HomeActivity is launched.
                                MapApplication.getInstance().getBus().post("1");
                                Intent intent = new Intent(WakeUpNotificationActivity.this, HomeActivity.class);
                                // HomeActivity is started through a PendingIntent with request
                                // code 1. FLAG_UPDATE_CURRENT reuses any matching intent, and if
                                // the send is cancelled the exception is only printed.
                                PendingIntent pending = PendingIntent.getActivity(WakeUpNotificationActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    pending.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Toast.makeText(WakeUpNotificationActivity.this, "Sorry! Error while fetching booking information.", Toast.LENGTH_SHORT).show();


                            }
                        } else if (jsonObj.optString("status").equals("test")) {
                            Toast.makeText(WakeUpNotificationActivity.this, "Test Booking Successfully Verified.", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(WakeUpNotificationActivity.this, "Sorry! The ride has been choosen already by another driver.", Toast.LENGTH_SHORT).show();


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(WakeUpNotificationActivity.this, "Response Empty", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            protected String doInBackground(Void... params) {
                // The POST body is a flat map of strings. The destination fields are "" for
                // requests that have no destination.
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> data = new HashMap<>();
                // The driver and vehicle ids come from the static fields in Global, read when the
                // task runs, not from the parameters.
                data.put("driver_id", Global.driverid);
                data.put("vehicle_id", Global.vehicleid);
                data.put("customer_id", customer_id);
                data.put("pickup_place", pickup_place);
                data.put("drop_place", drop_place);
                data.put("source_lat", sourcelat);
                data.put("source_long", sourcelong);
                data.put("price", price);
                data.put("request_id", request_id);
                data.put("request_type", request_type);
                data.put("mobile_no", customer_mobile);


                data.put("destination_lat", destination_lat);
                data.put("destination_long", destination_long);

                data.put("accept_lat", accept_lat);
                data.put("accept_long", accept_long);

                data.put("booking_type", bookingtype);

                data.put("accept_place", acceptplace);
                data.put("cash_booking", cashbooking);
                data.put("corporate_id", corporateid);
                data.put("corporate_emp_id", corporateempid);

                Log.e("sssssaccept", "" + data);

                // The endpoint is the stored base URL followed by "accept_request.php". The string
                // returned by sendPostRequest becomes the onPostExecute argument.
                return requesthandler.sendPostRequest(socketPreference.getAppBaseurl() + "accept_request.php", data, context);
            }

        }

        serverhit se = new serverhit();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the default serial executor.
        se.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns the first address line for a point, or "" when either coordinate is 0 or the lookup
     * fails. It makes a blocking Geocoder call on the caller's thread.
     */
    String getlocationname(double latitude, double longitude) {

        String locname = "";
        if (latitude != 0 && longitude != 0) {
            try {
                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses;
                try {
                    // Asks for at most one result. An IOException, for example when no geocoding
                    // service is reachable, is printed and leaves "" as the result.
                    addresses = gcd.getFromLocation(latitude, longitude, 1);
                    try {
                        // An empty result list makes get(0) throw, and the exception is caught
                        // here, so the name stays "".
                        locname = addresses.get(0).getAddressLine(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return locname;
    }

}
