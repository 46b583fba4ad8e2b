/*
 * Opened from a booking notification's action, this activity accepts the pending booking for the
 * driver. onCreate cancels the notification, asks the activity to finish, parses the current
 * location from the launch extras and calls Accptapirequest. That method reads the stored booking
 * from BookingAppPreference, reverse-geocodes the coordinates into addresses and passes everything
 * to acceptrequesttask. The background task there posts the request to the server and handles the
 * reply. On success it writes the returned display flags into the socket and login preferences,
 * posts "1" on the application bus and opens HomeActivity.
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

public class NotificationpendingActivity extends Activity {

    /**
     * Intent extra key for the id of the notification that launched this activity; onCreate
     * cancels that id.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * Defaults are empty strings, so an address stays "" when its coordinates are zero or
     * geocoding fails, and "" is what gets sent to the server.
     */
    String customer_mobile = "", source_address = "", reach_address = "", customer_id = "", trip_price = "", request_id = "";
    /**
     * Each LatLng stays null when its coordinates are zero; later dereferences depend on this.
     */
    LatLng msourcelatlng, mdestinlatlng = null, mcurrentlatlng;
    String request_type;
    Double source_lat, source_long, destination_lat, destination_long,via_lat,via_long;
    String cashbooking, corporateempid, corporateid;
    Double currentLat, currentLong;
    /**
     * Extra keys for the driver's position, stored as strings and parsed with Double.valueOf in
     * onCreate.
     */
    public static final String CURRENT_LAT = "CURRENT_LAT";
    public static final String CURRENT_LONG = "CURRENT_LONG";
    String booking_type;
    BookingAppPreference bookingAppPreference;
    SocketAppAppPreference socketAppAppPreference;
    LoginAppPreference loginAppPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            bookingAppPreference = MapApplication.getInstance().getBookingAppPreference();
            socketAppAppPreference = MapApplication.getInstance().getSocketAppAppPreference();
            loginAppPreference = MapApplication.getInstance().getLoginAppPreference();

            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without the extra the default -1 is passed, so only a notification posted with id -1
            // would be cancelled.
            manager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, -1));

            // finish() only schedules the activity to close, so the rest of onCreate, including
            // the accept request, still runs.
            finish();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra makes Double.valueOf throw a NullPointerException, and a non-numeric
            // one a NumberFormatException; neither is caught here.
            currentLat = Double.valueOf(intent.getStringExtra(CURRENT_LAT));
            currentLong = Double.valueOf(intent.getStringExtra(CURRENT_LONG));
            Log.e("TAG", "currentLat:" + currentLat);
            Log.e("TAG", "currentLong:" + currentLong);
        }
        // Must run after the preference fields above are assigned, since it reads the booking from
        // bookingAppPreference.
        Accptapirequest();
    }

    /**
     * Creates a PendingIntent that opens this activity to dismiss the notification and accept the booking.
     */
    public static PendingIntent getDismissIntent(int notificationId, Context context,
                                                 String currentLat, String currentLong) {
        Intent intent = new Intent(context, NotificationpendingActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra("key", "Newbooking");
        intent.putExtra(CURRENT_LAT, currentLat);
        intent.putExtra(CURRENT_LONG, currentLong);

        return PendingIntent.getActivity(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void Accptapirequest() {
        // Sets the stored notification value to "0" before the booking fields are read.
        bookingAppPreference.putNotification("0");
        // If the stored request type is null, the type check below throws a NullPointerException
        // outside any try block.
        request_type = bookingAppPreference.getRequesttype();
        customer_id = bookingAppPreference.getCustomerid();
        // Each coordinate preference is parsed with Double.valueOf, so an empty or non-numeric
        // stored value throws here, before any try block.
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

        // A coordinate of exactly 0 counts as unset. If either current value is 0, mcurrentlatlng
        // stays null, the dereference inside the try below throws, and the user sees the error
        // toast instead of a request being sent.
        if (currentLat != 0 && currentLong != 0) {
            mcurrentlatlng = new LatLng(currentLat, currentLong);
        }

        // A zero source coordinate leaves msourcelatlng null, which leads to the same error toast
        // in both branches below.
        if (source_lat != 0 && source_long != 0) {
            msourcelatlng = new LatLng(source_lat, source_long);
            source_address = getlocationname(source_lat, source_long);

        }

        // A zero destination leaves mdestinlatlng null; this is harmless in the package branch but
        // makes the other branch show the error toast.
        if (destination_lat != 0 && destination_long != 0) {
            mdestinlatlng = new LatLng(destination_lat, destination_long);
            reach_address = getlocationname(destination_lat, destination_long);


        }

        // Package, outstation and VIP requests are accepted without destination coordinates
        if (request_type.equals("request_package") || request_type.equals("request_outstation")
                || request_type.equals("request_phone_package") || request_type.equals("request_later_package")
                || request_type.equals("request_airport_package") || request_type.equals("request_airport_outstation")
                || request_type.equals("request_corporate_package") || request_type.equals("request_corporate_outstation")
                || request_type.equals("request_vip_outstation") || request_type.equals("request_vip_package")
                || request_type.equals("request_cargo_package") || request_type.equals("request_cargo_outstation")
                || request_type.equalsIgnoreCase("request_vip")) {
            // For these request types the destination coordinates are sent as empty strings, while
            // reach_address can still hold a geocoded destination when one was stored.
            try {
                String acceptplace = getlocationname(mcurrentlatlng.latitude, mcurrentlatlng.longitude);
                acceptrequesttask(NotificationpendingActivity.this, customer_id, source_address, reach_address, trip_price,
                        String.valueOf(msourcelatlng.latitude), String.valueOf(msourcelatlng.longitude),
                        request_id, "", "", String.valueOf(mcurrentlatlng.latitude), String.valueOf(mcurrentlatlng.longitude),
                        acceptplace, request_type, customer_mobile, booking_type, cashbooking, corporateid, corporateempid);


            } catch (Exception e) {
                Toast.makeText(NotificationpendingActivity.this, "Sorry! Error while fetching booking information.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request types send the destination coordinates as well, so this path needs a
            // non-zero stored destination.
            try {
                String acceptplace = getlocationname(mcurrentlatlng.latitude, mcurrentlatlng.longitude);
                acceptrequesttask(NotificationpendingActivity.this, customer_id, source_address, reach_address, trip_price,
                        String.valueOf(msourcelatlng.latitude), String.valueOf(msourcelatlng.longitude),
                        request_id, String.valueOf(mdestinlatlng.latitude), String.valueOf(mdestinlatlng.longitude),
                        String.valueOf(mcurrentlatlng.latitude), String.valueOf(mcurrentlatlng.longitude),
                        acceptplace, request_type, customer_mobile, booking_type, cashbooking, corporateid, corporateempid);

            } catch (Exception e) {
                Toast.makeText(NotificationpendingActivity.this, "Sorry! Error while fetching booking information.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Wraps the accept call in a local AsyncTask whose fields capture the final parameters.
     * Execution uses THREAD_POOL_EXECUTOR, so it runs in parallel with other AsyncTasks rather
     * than waiting on the default serial executor.
     */
    public void acceptrequesttask(final Context context,
                                  final String customer_id, final String source_address, final String reach_address, final String trip_price, final String sourcelat,
                                  final String sourcelong, final String request_id, final String destinationlat,
                                  final String destinationlong, final String currentlat,
                                  final String currentlong, final String acceptplace, final String request_type, final String customer_mobile,
                                  final String booking_type, final String cashbooking, final String corporateid,
                                  final String corporateempid) {
        class serverhit extends AsyncTask<Void, Void, String> {
            /**
             * Only used to build the request URL in doInBackground.
             */
            SocketAppAppPreference socketPreference = MapApplication.getInstance().getSocketAppAppPreference();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Releases AudioPlayer's media player before any branch of the response is
                // handled.
                AudioPlayer.releaseMediaPlayer();
                String bookings_ids;
                String colorvalues;

                // The response is dereferenced here and in the check below, so a null string would
                // throw; an empty string leads to the "Response Empty" toast.
                Log.e("sssssaccept_request", s);

                if (!s.equals("")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Three outcomes: "success" with a booking id accepts the trip, "test"
                        // shows a verification toast, and any other status is reported as taken by
                        // another driver. A JSONException is only printed, with no toast.
                        if (jsonObject.optString("status").equals("success")) {
                            // Both global flags are reset to false for the newly accepted booking.
                            Global.cancelinsert = false;
                            Global.reachedshowed = false;
                            bookings_ids = jsonObject.optString("booking_id");
                            // A success reply with an empty booking_id shows the error toast and
                            // writes no preferences.
                            if (!bookings_ids.equals("")) {
                                // optString yields an empty string for absent keys, so missing
                                // flags are stored as "".
                                colorvalues = jsonObject.optString("color_value");
                                String playvoice = jsonObject.optString("play_voice");
                                // optInt yields 0 when voice_timing is absent or not numeric.
                                int playtime = jsonObject.optInt("voice_timing");
                                String automatictoll = jsonObject.optString("automatic_toll_on_off");

                                socketAppAppPreference.putshowautotoll(automatictoll);


                                String showtoll = jsonObject.optString("toll_show");
                                String showpermit = jsonObject.optString("permit_show");
                                String showparking = jsonObject.optString("car_parking_show");


                                socketAppAppPreference.putshowtoll(showtoll);
                                socketAppAppPreference.putshowpermit(showpermit);
                                socketAppAppPreference.putshowparking(showparking);


                                loginAppPreference.putPlayVoice(playvoice);
                                loginAppPreference.putVoice(playtime);
                                String  showpay= jsonObject.optString("showpaymenttype");
                                loginAppPreference.putPay(showpay);
                                loginAppPreference.putColourValue(colorvalues);
                                loginAppPreference.putBookingType(jsonObject.optString("bookingtype"));

                                String showodometer =jsonObject.optString("show_odometer_for_local_corporate");
                                String showcaptureimage =jsonObject.optString("capture_odometer_image");
                                socketAppAppPreference.putShowCorporateLocalTrip(showodometer);
                                socketAppAppPreference.putShowCaptureImg(showcaptureimage);

                                String accept_odometer= jsonObject.optString("show_accept_odometer_for_all_corporate");
                                socketAppAppPreference.putShowacceptodometerforallcorporate(accept_odometer);
                                // Notifies subscribers of the application bus with "1" before
                                // HomeActivity is launched.
                                MapApplication.getInstance().getBus().post("1");
                                Intent intent = new Intent(NotificationpendingActivity.this, HomeActivity.class);
                                // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching
                                // PendingIntent and replaces its extras. A CanceledException from
                                // send() is only printed, so HomeActivity would not open.
                                PendingIntent pending = PendingIntent.getActivity(NotificationpendingActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                try {
                                    pending.send();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }


                            } else {
                                Toast.makeText(NotificationpendingActivity.this, "Sorry! Error while fetching booking information.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (jsonObject.optString("status").equals("test")) {

                            // A test booking only shows this toast and stores nothing.
                            Toast.makeText(NotificationpendingActivity.this, "Test Booking Successfully Verified.", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(NotificationpendingActivity.this, "Sorry! The ride has been choosen already by another driver.", Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(NotificationpendingActivity.this, "Response Empty", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Driver and vehicle ids come from Global statics, and the other values from the
                // captured parameters.
                Requesthandler requesthandler = new Requesthandler();
                HashMap<String, String> params = new HashMap<>();
                params.put("driver_id", Global.driverid);
                params.put("vehicle_id", Global.vehicleid);
                params.put("customer_id", customer_id);
                params.put("pickup_place", source_address);
                params.put("drop_place", reach_address);
                params.put("source_lat", sourcelat);
                params.put("source_long", sourcelong);
                params.put("price", trip_price);
                params.put("request_id", request_id);
                params.put("request_type", request_type);
                params.put("mobile_no", customer_mobile);
                params.put("destination_lat", destinationlat);
                params.put("destination_long", destinationlong);
                params.put("accept_lat", currentlat);
                params.put("accept_long", currentlong);
                params.put("booking_type", booking_type);
                params.put("accept_place", acceptplace);
                params.put("cash_booking", cashbooking);
                params.put("corporate_id", corporateid);
                params.put("corporate_emp_id", corporateempid);
                Log.e("sssssaccept", "" + params);
                // The file name is appended directly, so the stored base URL must end with a path
                // separator.
                return requesthandler.sendPostRequest(socketPreference.getAppBaseurl() + "accept_request.php", params, context);
            }
        }

        serverhit serverhit = new serverhit();
        serverhit.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Reverse-geocodes a point to the first address line of the first result, using the device's
     * default locale. It returns "" when either coordinate is 0, when the geocoder throws an
     * IOException, when an out-of-range coordinate causes an IllegalArgumentException, and when
     * the result list is empty or null. In those last cases get(0) throws inside the innermost
     * catch.
     */
    String getlocationname(double lat, double lng) {
        String adress = "";
        if (lat != 0 && lng != 0) {
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    List<Address> listAddresses = geocoder.getFromLocation(lat, lng, 1);

                    try {
                        adress = listAddresses.get(0).getAddressLine(0);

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
        return adress;
    }

}
