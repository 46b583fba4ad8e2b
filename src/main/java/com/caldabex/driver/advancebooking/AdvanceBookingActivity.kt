/*
 * Shows the driver a list of advance bookings loaded from the server and lets the driver accept
 * one of them. onCreate sets up the RecyclerView with AdvbookingAdapter and starts the list
 * request, and the refresh button runs the same request again. When the adapter reports a tap
 * through Onclicklistener, the handler parses the string coordinates, stores them as LatLng values
 * with reverse-geocoded addresses in the activity's fields, and passes them to acceptrequesttask.
 * A successful accept saves trip settings into both preference objects and restarts HomeActivity
 * in a new task. Each network call builds its own Retrofit client on
 * socketAppAppPreference.appBaseurl, and its results arrive through Retrofit callbacks.
 */
package com.caldabex.driver.advancebooking

import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.data.response.acceptrequest.AcceptRequestResponse
import com.caldabex.driver.home.HomeActivity
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.home.SocketAppAppPreference
import com.caldabex.driver.outerarea.Onclicklistener
import com.caldabex.driver.outerarea.OuterareaResponse
import com.caldabex.driver.supportive.Global
import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.util.Locale

import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Implements Onclicklistener so that AdvbookingAdapter can hand a tapped booking's fields back to
 * this activity. The location fields below hold the result of the last click and persist across
 * clicks.
 */
class AdvanceBookingActivity : AppCompatActivity(), Onclicklistener {
    /**
     * Created in onCreate before the first list request. The list callback only fills it when it
     * is not null.
     */
    private var advbookingAdapter: AdvbookingAdapter? = null
    /**
     * Both preferences are read from the MapApplication singleton in onCreate. They must be set
     * before the !! uses in the list request, acceptrequesttask and its callback.
     */
    private var loginAppPreference: LoginAppPreference? = null
    private var socketAppAppPreference: SocketAppAppPreference? = null
    /**
     * Drop address from the last click. It is set to "" when the destination is missing, so the
     * reach_address!! in the accept call does not throw on that path.
     */
    var reach_address: String? = null
    /**
     * Null until a click arrives with a non-zero source. If it is still null, the ?. chain in the
     * accept call turns the latitude into the text "null".
     */
    var msourcelatlng: LatLng? = null
    var mdestinlatlng: LatLng? = null
    var mcurrentlatlng: LatLng? = null
    /**
     * Null until a click has a non-zero source. The accept call uses source_address!!, so a null
     * here throws, the empty catch in Onclicklistener swallows it, and no request is sent.
     */
    var source_address: String? = null
    var current_address: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advancebooking)
        // FLAG_SECURE stops screenshots of this screen and blanks it in the recent-apps preview.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        );
        this.loginAppPreference = MapApplication.getInstance().loginAppPreference
        this.socketAppAppPreference = MapApplication.getInstance().socketAppAppPreference
        findViewById<TextView>(R.id.tv_title_advbooking).text = "Advance Booking"
        findViewById<ImageView>(R.id.img_back_advbooking).setOnClickListener {
            onBackPressed()
        }
        // The refresh shows the spinner and hides the list before reloading. onResponse and
        // onFailure hide the spinner again.
        findViewById<Button>(R.id.img_refresh_advbooking).setOnClickListener {
            this.findViewById<ProgressBar>(R.id.progressBarouter_advbooking).setVisibility(View.VISIBLE)
            this.findViewById<View>(R.id.list_advbooking).setVisibility(View.GONE)
            advbookingaapilist(socketAppAppPreference!!.appBaseurl)
        }
        this.findViewById<RecyclerView>(R.id.list_advbooking).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        // The activity is passed twice: once as the context and once as the Onclicklistener that
        // receives taps on rows.
        advbookingAdapter = AdvbookingAdapter(this, this)
        this.findViewById<RecyclerView>(R.id.list_advbooking).setAdapter(advbookingAdapter)
        this.findViewById<ProgressBar>(R.id.progressBarouter_advbooking).setVisibility(View.VISIBLE)
        // The spinner is made visible before the first load because every callback path hides it.
        advbookingaapilist(socketAppAppPreference!!.appBaseurl)
    }

    /**
     * Builds a new client and Retrofit instance on every call; its logging level is NONE, so the
     * customers' details are not written to the device log. Results are matched to
     * Global.driverid and Global.vehicleid.
     */
    fun advbookingaapilist(appBaseurl: String) {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        val builder = okhttp3.OkHttpClient.Builder()
        builder.addInterceptor(httpLoggingInterceptor)
        // Retrofit rejects a base URL whose path does not end in a slash, so appBaseurl must end
        // in "/".
        Retrofit.Builder().baseUrl(appBaseurl)
            .addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build()
            .create(
                ServerAPI::class.java
            ).outerarealist(Global.driverid, Global.vehicleid)
            .enqueue(object : Callback<OuterareaResponse?> {
                override fun onResponse(
                    call: Call<OuterareaResponse?>,
                    response: Response<OuterareaResponse?>
                ) {
                    // body() is null for a non-2xx status; it then takes the message branch below.
                    val listResponse = response.body()
                    // With a null body, each of these lines prints "null" after its label.
                    System.out.println("outerarea status" + listResponse?.status)
                    System.out.println("outerarea message" + listResponse?.message)
                    System.out.println("outerarea statuscode" + listResponse?.statusCode)
                    // The spinner is hidden before any branch runs, so every response path clears
                    // it.
                    this@AdvanceBookingActivity.findViewById<ProgressBar>(R.id.progressBarouter_advbooking)
                        .setVisibility(View.GONE)
                    // Only the exact, case-sensitive status "success" counts. Any other value,
                    // including "Success", goes to the message branch at the end.
                    if (listResponse != null && listResponse.status == "success") {
                        // For an empty list, the server message replaces the list. The return
                        // skips the adapter update, so the adapter keeps any earlier rows,
                        // although they are hidden.
                        if (listResponse.data.size == 0) {
                            this@AdvanceBookingActivity.findViewById<TextView>(R.id.txt_empty_issues_advbooking)
                                .setVisibility(View.VISIBLE)
                            this@AdvanceBookingActivity.findViewById<TextView>(R.id.txt_empty_issues_advbooking)
                                .setText(listResponse.message)
                            this@AdvanceBookingActivity.findViewById<RecyclerView>(R.id.list_advbooking)
                                .setVisibility(
                                    View.GONE
                                )
                            return
                        }
                        this@AdvanceBookingActivity.findViewById<TextView>(R.id.txt_empty_issues_advbooking)
                            .setVisibility(View.GONE)
                        this@AdvanceBookingActivity.findViewById<RecyclerView>(R.id.list_advbooking)
                            .setVisibility(
                                View.VISIBLE
                            )
                        // The new rows go to the adapter only when it exists. The list view has
                        // already been made visible above.
                        if (this@AdvanceBookingActivity.advbookingAdapter != null) {
                            this@AdvanceBookingActivity.advbookingAdapter!!.setAdvbookingAdapter(
                                listResponse.data
                            )
                            return
                        }
                        return
                    }
                    // Any non-"success" status shows the server message and hides the list; a null
                    // body shows no text.
                    this@AdvanceBookingActivity.findViewById<TextView>(R.id.txt_empty_issues_advbooking)
                        .setVisibility(View.VISIBLE)
                    this@AdvanceBookingActivity.findViewById<TextView>(R.id.txt_empty_issues_advbooking)
                        .setText(listResponse?.message)
                    this@AdvanceBookingActivity.findViewById<RecyclerView>(R.id.list_advbooking)
                        .setVisibility(
                            View.GONE
                        )
                }

                // Runs for network errors or when the response cannot be converted. A null
                // t.message shows as the text "null", and the list and empty-text visibility stay
                // unchanged.
                override fun onFailure(call: Call<OuterareaResponse?>, t: Throwable) {
                    this@AdvanceBookingActivity.findViewById<ProgressBar>(R.id.progressBarouter_advbooking)
                        .setVisibility(View.GONE)
                    Toast.makeText(this@AdvanceBookingActivity
                        .getApplicationContext(), "" + t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Reverse-geocodes a point to the first address line of the first match, and returns ""
     * whenever that is not possible. The Geocoder call runs synchronously on the calling thread,
     * which here is the click handler.
     */
    fun getlocationname(mlatitude: Double, mlongitude: Double): String {
        var mlocation = ""
        // A coordinate of exactly 0.0 on either axis counts as no location. For example, (0.0,
        // 12.5) returns "" without calling the Geocoder.
        if (mlatitude != 0.0 && mlongitude != 0.0) {
            val gc: Geocoder
            try {
                gc = Geocoder(applicationContext, Locale.getDefault())
                var addresses: List<Address>?
                try {
                    // A latitude outside -90..90 or a longitude outside -180..180 throws
                    // IllegalArgumentException, which the outer catch handles. Network or service
                    // failures throw IOException and are caught just below.
                    addresses = gc.getFromLocation(mlatitude, mlongitude, 1)
                    try {
                        // An empty result list throws IndexOutOfBoundsException, and a null list
                        // throws NullPointerException. Both are caught here, so mlocation stays
                        // "".
                        mlocation = addresses!![0].getAddressLine(0)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                } catch (ex: IOException) {
                    ex.printStackTrace()
                }

            } catch (ex: IllegalArgumentException) {
                ex.printStackTrace()
            }

        }
        return mlocation
    }

    override fun Onclicklistener(
        request_type: String,
        customer_id: String,
        source_lat: String,
        source_long: String,
        destination_lat: String,
        destination_long: String,
        current_lat: String,
        current_long: String,
        current_address: String,
        request_id: String,
        trip_price: String,
        mobileno: String,
        bookingtype: String,
        cashbooking: String,
        corporateid: String,
        corporateempid: String
    ) {
        // Prints each argument to standard output with the same prefix.
        System.out.println("adapter 2"+request_type)
        System.out.println("adapter 2"+customer_id)
        System.out.println("adapter 2"+source_lat)
        System.out.println("adapter 2"+source_long)
        System.out.println("adapter 2"+destination_lat)
        System.out.println("adapter 2"+destination_long)
        System.out.println("adapter 2"+current_lat)
        System.out.println("adapter 2"+current_long)
        System.out.println("adapter 2"+current_address)
        System.out.println("adapter 2"+request_id)
        System.out.println("adapter 2"+trip_price)
        System.out.println("adapter 2"+mobileno)
        System.out.println("adapter 2"+bookingtype)
        System.out.println("adapter 2"+cashbooking)
        System.out.println("adapter 2"+corporateid)
        System.out.println("adapter 2"+corporateempid)
        // Parsing every coordinate first means that a bad value in any of them stops the handler
        // before any field is changed.
        val mstartlat: Double = source_lat.toDouble()
        val mstartlgn: Double = source_long.toDouble()
        val mendlat: Double = destination_lat.toDouble()
        val mendlgn: Double = destination_long.toDouble()
        val mcurrentlat: Double = current_lat.toDouble()
        val mcurrentlng: Double = current_long.toDouble()
        // A latitude or longitude of exactly 0.0 counts as "no location". The fields are
        // activity-level and are not cleared here, so a skipped block keeps the value from an
        // earlier click; only a missing destination clears the drop address.
        if (mstartlat != 0.0 && mstartlgn != 0.0) {
            this.msourcelatlng =  LatLng(mstartlat, mstartlgn);
            this.source_address = getlocationname(mstartlat, mstartlgn);
        }
        if (mendlat != 0.0 && mendlgn != 0.0) {
            this.mdestinlatlng =  LatLng(mendlat, mendlgn)
            this.reach_address = getlocationname(mendlat, mendlgn)
        } else {
            this.reach_address = ""
        }
        if (mcurrentlat != 0.0 && mcurrentlng != 0.0) {
            this.mcurrentlatlng =  LatLng(mcurrentlat, mcurrentlng)
            this.current_address = getlocationname(mcurrentlat, mcurrentlng)
        }

        // The empty catch also swallows the !! failures on source_address and reach_address. A
        // failed call therefore sends nothing and shows no message.
        try {
            // Package, outstation and VIP requests are accepted without destination coordinates
            if ((request_type == "request_package")||
                (request_type == "request_outstation")||
                (request_type == "request_phone_package")||
                (request_type == "request_later_package")||
                (request_type == "request_airport_package")||
                (request_type == "request_airport_outstation")||
                (request_type == "request_corporate_package")||
                (request_type == "request_corporate_outstation")||
                (request_type == "request_vip_outstation")||
                (request_type == "request_vip_package")||
                (request_type == "request_cargo_package")||
                (request_type == "request_cargo_outstation")) {
                // For these types, the destination coordinates are always sent as empty strings,
                // even when the click carried non-zero ones. The drop address is still sent, so it
                // may hold a geocoded address.
                acceptrequesttask(
                    customer_id,
                    source_address!!,
                    reach_address!!,
                    trip_price,
                    msourcelatlng?.latitude.toString(),
                    msourcelatlng?.longitude.toString(),
                    request_id,
                    "",
                    "",
                    mcurrentlatlng?.latitude.toString(),
                    mcurrentlatlng?.longitude.toString(),
                    current_address,
                request_type,
                mobileno,
                    bookingtype,
                cashbooking,
                corporateid,
                corporateempid
                )
            }
            else if(request_type.equals("request_vip", ignoreCase = true)){
                // Unlike the list above, request_vip is matched ignoring case, so "REQUEST_VIP"
                // also lands here. The arguments are the same as in the package branch.
                acceptrequesttask(
                    customer_id,
                    source_address!!,
                    reach_address!!,
                    trip_price,
                    msourcelatlng?.latitude.toString(),
                    msourcelatlng?.longitude.toString(),
                    request_id,
                    "",
                    "",
                    mcurrentlatlng?.latitude.toString(),
                    mcurrentlatlng?.longitude.toString(),
                    current_address,
                    request_type,
                    mobileno,
                    bookingtype,
                    cashbooking,
                    corporateid,
                    corporateempid
                )
            }
            else {
                // Every other type sends destination coordinates. If this click had a zero
                // destination, mdestinlatlng still holds an earlier click's point, or the text
                // "null" if no point was ever set.
                acceptrequesttask(
                    customer_id,
                    source_address!!,
                    reach_address!!,
                    trip_price,
                    msourcelatlng?.latitude.toString(),
                    msourcelatlng?.longitude.toString(),
                    request_id,
                    mdestinlatlng?.latitude.toString(),
                    mdestinlatlng?.longitude.toString(),
                    mcurrentlatlng?.latitude.toString(),
                    mcurrentlatlng?.longitude.toString(),
                    current_address,
                    request_type,
                    mobileno,
                    bookingtype,
                    cashbooking,
                    corporateid,
                    corporateempid
                )
            }
        }catch (e : Exception) {

        }

    }

    /**
     * Sends the accept request with Global.driverid, Global.vehicleid and a fixed final argument
     * "yes". The arguments are passed to accepttrip in a different order from these parameters, so
     * that order must match the ServerAPI declaration position by position.
     */
    fun acceptrequesttask(
        customer_id: String,
        source_address: String,
        reach_address: String,
        trip_price: String,
        msourcelat: String,
        msourcelng: String,
        request_id: String,
        mdestinlat: String,
        mdestinlng: String,
        mcurrentlat: String,
        mcurrentlng: String,
        current_address: String,
        request_type: String,
        mobileno: String,
        bookingtype: String,
        cashbooking: String,
        corporateid: String,
        corporateempid: String
    ) {

        // Logging is set to NONE, as in the list call, and the client is built fresh for each
        // accept.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        val httpClientBuilder =
            okhttp3.OkHttpClient.Builder()
        httpClientBuilder.addInterceptor(loggingInterceptor)
        Retrofit.Builder()
            .baseUrl(socketAppAppPreference!!.appBaseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClientBuilder.build())
            .build()
            .create(
                ServerAPI::class.java
            )
            .accepttrip(
                Global.driverid,
                Global.vehicleid,
                customer_id,
                source_address,
                reach_address,
                msourcelat,
                msourcelng,
                trip_price,
                request_id,
                    request_type,
                mobileno,
                mdestinlat,
                mdestinlng,
                mcurrentlat,
                mcurrentlng,
                    bookingtype,
                current_address,
                cashbooking,
                corporateid,
                corporateempid,
                "yes"
                ).enqueue(object : Callback<AcceptRequestResponse?> {
                override fun onResponse(call: Call<AcceptRequestResponse?>, response: retrofit2.Response<AcceptRequestResponse?>) {
                    // The body is null for a non-2xx status, which leads to the "Response Empty"
                    // toast.
                    val accept_request = response.body()
                    System.out.println(accept_request.toString())
                    // Hides progressBarouter_cyclic, which is a different view from the list
                    // spinner progressBarouter_advbooking.
                    this@AdvanceBookingActivity.findViewById<ProgressBar>(R.id.progressBarouter_cyclic).setVisibility(View.GONE);
                    if (accept_request != null) {
                        // A booking counts as accepted only when the status is "success" and
                        // bookingId is not null. The two Global flags are reset in either case.
                        if (accept_request.status == "success") {
                            Global.cancelinsert = false
                            Global.reachedshowed = false
                            if (accept_request.bookingId != null) {
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putshowautotoll(accept_request.automaticToll)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putshowtoll(accept_request.tollShow)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putshowpermit(accept_request.permitShow)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putshowparking(accept_request.carParkingShow)
                                this@AdvanceBookingActivity.loginAppPreference!!.putPlayVoice(accept_request.playVoice)
                                // voiceTiming must be a numeric string. A null value throws
                                // NullPointerException and a non-numeric one throws
                                // NumberFormatException, which stops the remaining preference
                                // writes and the move to HomeActivity.
                                this@AdvanceBookingActivity.loginAppPreference!!.putVoice(
                                    Integer.parseInt(
                                        accept_request.voiceTiming!!
                                    )
                                )
                                this@AdvanceBookingActivity.loginAppPreference!!.putPay(accept_request.showPaymentType)
                                this@AdvanceBookingActivity.loginAppPreference!!.putColourValue(accept_request.colorValue)
                                this@AdvanceBookingActivity.loginAppPreference!!.putBookingType(accept_request.bookingType)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putShowCorporateLocalTrip(accept_request.showOdometerLocalCorporate)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putShowCaptureImg(accept_request.captureOdometerImg)
                                (this@AdvanceBookingActivity.socketAppAppPreference!!).putShowacceptodometerforallcorporate(accept_request.showAcceptOdometer)
                                val homeIntent = Intent(
                                    this@AdvanceBookingActivity,
                                    HomeActivity::class.java
                                )
                                // NEW_TASK with CLEAR_TASK removes the existing back stack, so
                                // Back from HomeActivity does not return to this list. The
                                // finish() call then closes this instance.
                                homeIntent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                this@AdvanceBookingActivity.startActivity(homeIntent)
                                finish()
                                return
                            }
                            // A "success" status without a bookingId leaves the driver on this
                            // screen with an error toast.
                            Global().showtoast(
                                this@AdvanceBookingActivity,
                                "Sorry! Error while fetching booking information."
                            )

                        } else if (accept_request.status == "test") {
                            // A "test" status only shows a confirmation toast and stays on this
                            // screen.
                            Global().showtoast(
                                this@AdvanceBookingActivity,
                                "Test Booking Successfully Verified."
                            )
                        } else {
                            // Any status other than "success" or "test" is reported as the ride
                            // having been taken by another driver.
                            Global().showtoast(
                                this@AdvanceBookingActivity,
                                "Sorry! The ride has been choosen already by another driver."
                            )
                        }
                    } else {
                        Global().showtoast(this@AdvanceBookingActivity, "Response Empty")
                    }
                }

                override fun onFailure(call: Call<AcceptRequestResponse?>, t: Throwable) {
                    Toast.makeText(this@AdvanceBookingActivity
                        .getApplicationContext(), "" + t.message, Toast.LENGTH_SHORT).show()
                }
            })
    }


}
