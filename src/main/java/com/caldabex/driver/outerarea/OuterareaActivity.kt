/*
 * Loads the list of trips available to the current driver and vehicle from the server and shows
 * them in a RecyclerView, with a refresh button that reloads them. When a trip is picked through
 * Onclicklistener, its coordinate strings are parsed, turned into addresses with Geocoder, kept in
 * the activity's LatLng and address fields, and sent to acceptrequesttask. A successful accept
 * writes settings from the response into the two preference stores and restarts the app's task at
 * HomeActivity. Both network methods read socketAppAppPreference, so onCreate must assign it
 * before either runs.
 */
package com.caldabex.driver.outerarea

import android.content.Intent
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
import com.caldabex.driver.supportive.Global
import com.google.android.gms.maps.model.LatLng

import java.io.IOException
import java.util.Locale

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The activity is its own Onclicklistener, so trip selections are handled by the Onclicklistener
 * override below.
 */
class OuterareaActivity : AppCompatActivity(),Onclicklistener  {
    /**
     * Assigned in onCreate before the first request; onResponse checks it for null before handing
     * it the list.
     */
    private var outerareaAdapter: OuterareaAdapter? = null
    /**
     * Both preference stores come from the MapApplication singleton in onCreate, and later code
     * dereferences them with !!, so nothing here may run before onCreate.
     */
    private var loginAppPreference: LoginAppPreference? = null
    private var socketAppAppPreference: SocketAppAppPreference? = null
    /**
     * The last non-zero coordinates parsed in Onclicklistener; they are not cleared between taps.
     */
    var msourcelatlng: LatLng? = null
    var mdestinlatlng: LatLng? = null
    var mcurrentlatlng: LatLng? = null
    /**
     * Filled from getlocationname, which returns "" when no address can be found.
     */
    var source_address: String? = null
    var reach_address: String? = null
    var current_address: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outerarea)
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        loginAppPreference = MapApplication.getInstance().loginAppPreference
        socketAppAppPreference = MapApplication.getInstance().socketAppAppPreference
        findViewById<TextView>(R.id.tv_title).text = "List Trips"
        findViewById<ImageView>(R.id.img_back).setOnClickListener { onBackPressed() }
        // A refresh shows the spinner and hides the list first; the response callback then decides
        // again whether the list or the empty-text view is shown.
        findViewById<Button>(R.id.img_refresh)
            .setOnClickListener {
                findViewById<ProgressBar>(R.id.progressBarouter_cyclic).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.list_booking).visibility = View.GONE
                outerareaapilist(socketAppAppPreference!!.appBaseurl) }
        findViewById<RecyclerView>(R.id.list_booking).layoutManager = LinearLayoutManager(this)
        // The activity is passed in both positions; being an Onclicklistener, it is the target for
        // selections from the rows.
        outerareaAdapter = OuterareaAdapter(this,this)
        findViewById<RecyclerView>(R.id.list_booking).adapter = outerareaAdapter

        // The first load shows only the spinner; list visibility keeps its layout value until the
        // response arrives.
        findViewById<ProgressBar>(R.id.progressBarouter_cyclic).visibility = View.VISIBLE
        outerareaapilist(socketAppAppPreference!!.appBaseurl)
    }
    /**
     * Builds a new Retrofit client on every call, including each refresh. The logging level is
     * NONE, so the customers' details in the bodies and URLs are not written to the device log.
     */
    fun outerareaapilist(appBaseurl: String)
    {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(logging)
        val retrofit = Retrofit.Builder().baseUrl(appBaseurl).
        addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build()
        val service = retrofit.create(
            ServerAPI::class.java)
        // The driver and vehicle ids are read from Global at the moment of the call, so they must
        // be set before this screen opens.
        val tripListCall = service.outerarealist(Global.driverid,Global.vehicleid)
        // On Android, Retrofit delivers these callbacks on the main thread, so the views can be
        // changed directly inside them.
        tripListCall.enqueue(object : Callback<OuterareaResponse> {
            override fun onResponse(
                call: Call<OuterareaResponse>,
                response: Response<OuterareaResponse>
            ) {
                // body() is null for a non-2xx reply or an empty body, which sends control to the
                // else branch.
                val responses = response.body()
                findViewById<ProgressBar>(R.id.progressBarouter_cyclic).visibility = View.GONE
                // The status must equal "success" exactly; any other value, including a different
                // case, is treated as a failure and shows the message instead of the list.
                if (responses != null && responses!!.status == "success") {
                    println("outerarea status"+responses!!.status)
                    println("outerarea message"+responses!!.message)
                    println("outerarea statuscode"+responses!!.statusCode)
                    val list = responses!!.data
                    // An empty list shows the server's message in place of the RecyclerView.
                    if(list.size==0){
                        findViewById<TextView>(R.id.txt_empty_issues).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.txt_empty_issues).text = responses!!.message
                        findViewById<RecyclerView>(R.id.list_booking).visibility = View.GONE
                    }else {
                        findViewById<TextView>(R.id.txt_empty_issues).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.list_booking).visibility = View.VISIBLE
                        if (outerareaAdapter != null)
                            outerareaAdapter!!.setOuterareaAdapter(list)
                    }
                } else {
                    findViewById<TextView>(R.id.txt_empty_issues).visibility = View.VISIBLE
                    // With a null body, responses?.message is null and the empty-text view shows
                    // no text.
                    findViewById<TextView>(R.id.txt_empty_issues).text = responses?.message
                    findViewById<RecyclerView>(R.id.list_booking).visibility = View.GONE

                }
            }

            // A network failure only hides the spinner, so after a refresh tap the list stays
            // hidden. The toast reads "null" when the throwable has no message, because "" + null
            // gives that text.
            override fun onFailure(call: Call<OuterareaResponse>, t: Throwable) {
                findViewById<ProgressBar>(R.id.progressBarouter_cyclic).visibility = View.GONE
                Toast.makeText(
                    applicationContext, "" + t.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
    /**
     * Reverse-geocodes one point synchronously on the calling thread and returns the first address
     * line of the first match, or "" when the point is skipped, nothing matches or the lookup
     * throws.
     */
    fun getlocationname(latitude: Double, longitude: Double):String {

        var address: String? = ""
        // Either value being 0.0 skips the lookup; for example (0.0, 80.27) returns "" without
        // calling Geocoder.
        if (latitude != 0.0 && longitude != 0.0) {
            try {
                val geocoder = Geocoder(applicationContext, Locale.getDefault())
                try {
                    // An empty result list makes [0] throw IndexOutOfBoundsException, and a null
                    // list makes !! throw; the inner catch handles both, so address stays "".
                    val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                    address = addresses!![0].getAddressLine(0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } catch (e: IOException) {
                // The inner catch already takes every exception from getFromLocation, so these
                // outer handlers only see what the Geocoder constructor throws.
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

        }
        // getAddressLine can return null when the address has no line, and the elvis turns that
        // into "".
        return address ?: ""
    }
    /**
     * Handles a selected trip. The current_address parameter shadows the field of the same name:
     * the geocoded value goes into this.current_address, while both accept calls below send the
     * caller's string.
     */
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


        println("adapter 2" + request_type)
        println("adapter 2" + customer_id)
        println("adapter 2" + source_lat)
        println("adapter 2" + source_long)
        println("adapter 2" + destination_lat)
        println("adapter 2" + destination_long)
        println("adapter 2" + current_lat)
        println("adapter 2" + current_long)
        println("adapter 2" + current_address)
        println("adapter 2" + request_id)
        println("adapter 2" + trip_price)
        println("adapter 2" + mobileno)
        println("adapter 2" + bookingtype)
        println("adapter 2" + cashbooking)
        println("adapter 2" + corporateid)
        println("adapter 2" + corporateempid)

        // These parses sit outside the try blocks, so an empty or non-numeric string such as ""
        // throws NumberFormatException out of this method before any field changes.
        val slat = java.lang.Double.parseDouble(source_lat)
        val slng= java.lang.Double.parseDouble(source_long)
        val dlat = java.lang.Double.parseDouble(destination_lat)
        val dlng = java.lang.Double.parseDouble(destination_long)
        val clat = java.lang.Double.parseDouble(current_lat)
        val clng = java.lang.Double.parseDouble(current_long)
        // A coordinate of exactly 0.0 counts as absent. These are activity fields, so a skipped
        // pair keeps whatever an earlier tap on another row stored; only a missing destination
        // clears the drop address.
        if (slat != 0.0 && slng != 0.0) {
            msourcelatlng = LatLng(slat,slng)
            source_address = getlocationname(slat,slng)
        }

        if (dlat != 0.0 && dlng != 0.0) {
            mdestinlatlng = LatLng(dlat,dlng)
            reach_address = getlocationname(dlat,dlng)
        } else {
            reach_address = ""
        }
        if (clat != 0.0 && clng != 0.0) {
            mcurrentlatlng = LatLng(clat,clng)
            this.current_address = getlocationname(clat,clng)
        }
        // Package, outstation and VIP trips are accepted without a destination
        if (request_type.equals("request_package")||request_type.equals("request_outstation")||
            request_type.equals("request_phone_package")||request_type.equals("request_later_package")
            ||request_type.equals("request_airport_package")
            ||request_type.equals("request_airport_outstation")
            ||request_type.equals("request_corporate_package")
            ||request_type.equals("request_corporate_outstation")
            ||request_type.equals("request_vip_outstation")
            ||request_type.equals("request_vip_package")
            ||request_type.equals("request_cargo_package")
            ||request_type.equals("request_cargo_outstation")
            ||request_type.equals("request_vip", ignoreCase = true)
            ){
            // Only the last test ignores case, so "REQUEST_VIP" takes this branch while
            // "REQUEST_VIP_PACKAGE" goes to the other one. In this branch the destination latitude
            // and longitude are sent as empty strings.
            try {
                // For a null LatLng, msourcelatlng?.latitude is null and null.toString() gives the
                // text "null", so the server receives "null" rather than an empty value. A null
                // source_address throws here, and the catch below swallows it.
                acceptrequesttask(customer_id, source_address!!, reach_address!!, trip_price,
                    msourcelatlng?.latitude.toString(), msourcelatlng?.longitude.toString(),
                    request_id,"","", mcurrentlatlng?.latitude.toString(), mcurrentlatlng?.longitude.toString(),
                    current_address, request_type, mobileno,bookingtype,cashbooking,corporateid,corporateempid)
            } catch (e: Exception) {
                // the trip is silently not accepted when an address is missing
            }
        } else {
            try {
                // Here the destination comes from mdestinlatlng. When the tapped trip has no
                // destination, reach_address is "" rather than null, so the call still runs,
                // carrying the previous tap's destination or "null".
                acceptrequesttask(customer_id, source_address!!, reach_address!!, trip_price,
                    msourcelatlng?.latitude.toString(), msourcelatlng?.longitude.toString(),
                    request_id, mdestinlatlng?.latitude.toString(), mdestinlatlng?.longitude.toString(),
                    mcurrentlatlng?.latitude.toString(), mcurrentlatlng?.longitude.toString(),
                    current_address, request_type, mobileno,bookingtype,cashbooking,corporateid,corporateempid)
            } catch (e: Exception) {
                // the trip is silently not accepted when an address is missing
            }
        }
    }
    /**
     * Posts the accept request with a new Retrofit client built from the stored base URL. The
     * route matches the list request, and the response decides between moving to HomeActivity and
     * showing a toast.
     */
    fun acceptrequesttask(customer_id:String,source_address:String,reach_address:String,trip_price:String,
                           msourcelat:String,msourcelng:String,request_id:String,mdestinlat:String,mdestinlng:String,
                           mcurrentlat:String,mcurrentlng:String,current_address:String,request_type:String,mobileno:String,
                          bookingtype:String,cashbooking:String,corporateid:String,corporateempid:String) {
        println("adapter 3" + request_type)
        println("adapter 3" + customer_id)
        println("adapter 3" + msourcelat)
        println("adapter 3" + msourcelng)
        println("adapter 3" + mdestinlat)
        println("adapter 3" + mdestinlng)
        println("adapter 3" + mcurrentlat)
        println("adapter 3" + mcurrentlng)
        println("adapter 3" + current_address)
        println("adapter 3" + request_id)
        println("adapter 3" + trip_price)
        println("adapter 3" + mobileno)
        println("adapter 3" + bookingtype)
        println("adapter 3" + cashbooking)
        println("adapter 3" + corporateid)
        println("adapter 3" + corporateempid)

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.NONE
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(logging)
        val retrofit = Retrofit.Builder().baseUrl(socketAppAppPreference!!.appBaseurl).
        addConverterFactory(GsonConverterFactory.create()).client(httpClient.build()).build()
        val service = retrofit.create(
            ServerAPI::class.java)

        // The arguments follow accepttrip's parameter order in ServerAPI, not this method's.
        // Global.driverid and Global.vehicleid go first, and a fixed "yes" goes last.
        val acceptCall = service.accepttrip(
            Global.driverid, Global.vehicleid, customer_id, source_address,
            reach_address,
            msourcelat, msourcelng, trip_price, request_id, request_type,
            mobileno,mdestinlat,mdestinlng,
            mcurrentlat,mcurrentlng,bookingtype,current_address,cashbooking,corporateid,corporateempid,"yes"
        )
        acceptCall.enqueue(object : Callback<AcceptRequestResponse> {
            override fun onResponse(
                call: Call<AcceptRequestResponse>,
                response: Response<AcceptRequestResponse>
            ) {
                var responses = response.body()
                println(responses.toString())
                findViewById<ProgressBar>(R.id.progressBarouter_cyclic).visibility = View.GONE
                if (responses != null) {
                    // Three outcomes: "success" tries to start the trip, "test" only confirms, and
                    // any other status is reported as taken by another driver. A null status falls
                    // into that last case, since equals on a null String? returns false.
                    if (responses!!.status.equals("success")) {
                        Global.cancelinsert = false
                        Global.reachedshowed = false
                        // Without a booking id nothing is stored and the screen stays open with an
                        // error toast.
                        if (responses!!.bookingId!=null){
                            // These writes must finish before HomeActivity starts, since they are
                            // the settings stored for the accepted booking.
                            socketAppAppPreference!!.putshowautotoll(responses!!.automaticToll)
                            socketAppAppPreference!!.putshowtoll(responses!!.tollShow)
                            socketAppAppPreference!!.putshowpermit(responses!!.permitShow)
                            socketAppAppPreference!!.putshowparking(responses!!.carParkingShow)
                            loginAppPreference!!.putPlayVoice(responses!!.playVoice)
                            // A null voiceTiming throws NullPointerException and a non-numeric one
                            // throws NumberFormatException. Either leaves the earlier preferences
                            // written and skips the remaining writes and the navigation.
                            loginAppPreference!!.putVoice(Integer.parseInt(responses!!.voiceTiming!!))
                            loginAppPreference!!.putPay(responses!!.showPaymentType)
                            loginAppPreference!!.putColourValue(responses!!.colorValue)
                            loginAppPreference!!.putBookingType(responses!!.bookingType)
                            socketAppAppPreference!!.putShowCorporateLocalTrip(responses!!.showOdometerLocalCorporate)
                            socketAppAppPreference!!.putShowCaptureImg(responses!!.captureOdometerImg)
                            socketAppAppPreference!!.putShowacceptodometerforallcorporate(responses!!.showAcceptOdometer)
                            val intent = Intent(this@OuterareaActivity, HomeActivity::class.java)
                            // CLEAR_TASK together with NEW_TASK removes every activity in the
                            // task, so HomeActivity becomes the root and Back cannot return to
                            // this list.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                            finish()
                        }else{
                            Global().showtoast(this@OuterareaActivity, "Sorry! Error while fetching booking information.")

                        }

                    }else if (responses!!.status.equals("test")) {
                        // A test booking is only confirmed by a toast; no state is stored and no
                        // navigation happens.
                        Global().showtoast(this@OuterareaActivity, "Test Booking Successfully Verified.")
                    } else {
                        Global().showtoast(this@OuterareaActivity, "Sorry! The ride has been choosen already by another driver.")
                    }
                } else {
                    Global().showtoast(this@OuterareaActivity, "Response Empty")

                }

            }
            // A failed accept leaves the list screen as it was and does not retry; the driver can
            // tap the trip again.
            override fun onFailure(call: Call<AcceptRequestResponse>, t: Throwable) {
                Toast.makeText(
                    applicationContext, "" + t.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
    }
}
