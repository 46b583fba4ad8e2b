/*
 * Runs a phone-number login with a one-time code. The submit button validates the number and calls
 * logintask, which posts it to the login endpoint through Retrofit. If the response has status "1"
 * and otp "0", the driver is stored as logged in and the vehicle list opens straight away. Any
 * other otp is kept in motp, mtempId and mscreen, and the code field and a countdown are shown.
 * verifyOtp, run from the code submit button, compares the typed code with the kept one; on a
 * match it stores the login and opens a screen chosen by the kept screen value, so it needs a
 * login response to have arrived first.
 */
package com.caldabex.driver.autoattachment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.autoattachment.adddriver.AutoUploadActivity
import com.caldabex.driver.autoattachment.adddriver.DirverUploadActivity
import com.caldabex.driver.autoattachment.adddriver.FMsloginRes
import com.caldabex.driver.autoattachment.adddriver.PaymentActivity
import com.caldabex.driver.autoattachment.vehicledetails.VehicleListActivity
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.supportive.Global

import kotlinx.android.synthetic.main.activity_fmslogin.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FmsLoginActivityV1 : AppCompatActivity() {
    companion object{
        /**
         * The "class" extra is read back into classs in onCreate; CLEAR_TASK together with
         * NEW_TASK starts this activity as the root of a new task and drops whatever was in the
         * old one.
         */
        fun getCallingIntent(context: Context, classss: String): Intent {
            return Intent(context, FmsLoginActivityV1::class.java).putExtra("class", classss).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        const val IMAGE_PICK_CODE = 999
    }
    /**
     * mscreen, motp and mtempId stay null until a login response with an otp other than "0" fills
     * them, and verifyOtp reads all three.
     */
    private var mscreen: String? =null
    private var motp: String? =null
    private var mtempId: String? =null

    private var classs: String? =null
    private lateinit var appPreference: LoginAppPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Show over the lock screen, turn the display on and keep it on
        val window: Window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)

        setContentView(R.layout.activity_fmslogin)
        if (intent.extras != null) {
            val extras = intent.extras
            classs = extras!!.getString("class")
        }
        // appPreference must be assigned here before any click handler or network callback below
        // writes to it.
        appPreference = MapApplication.getInstance().loginAppPreference
        btnsubmit.setOnClickListener {
                // This check only shows a toast and does not stop the handler, so an empty number
                // (length 0) also fails the length test below and gets a second toast.
                if(edtphoneno.text.toString().trim().length ==0){
                    Global().showtoast(this,"Enter Your Mobile Number.")
                }
                // A trimmed number shorter than 10 characters is rejected, and a longer one must
                // still match Patterns.PHONE. Only a number that passes both checks starts
                // logintask and shows the spinner, which onResponse or onFailure hides again.
                if(edtphoneno.text.toString().trim().length <10){
                    Global().showtoast(this,"Invalid Mobile Number.")
                }else if(!isValidMobile(edtphoneno.text.toString().trim())){
                    Global().showtoast(this,"Invalid Mobile Number.")
                }else{
                    logintask(this,edtphoneno.text.toString().trim(),"")
                    progressBar_cyclic1.visibility = View.VISIBLE
                }
        }

        // The checks here only choose a toast or hide the resend link; logintask is called with
        // "resend" after them whatever their outcome.
        textView55.setOnClickListener {
            if(edtphoneno.text.toString().trim().length ==0){
                Global().showtoast(this,"Enter Your Mobile Number.")
            }
            if(edtphoneno.text.toString().trim().length <10){
                Global().showtoast(this,"Invalid Mobile Number.")
            }else if(!isValidMobile(edtphoneno.text.toString().trim())){
                Global().showtoast(this,"Invalid Mobile Number.")
            }else{
                textView55.visibility = View.GONE
            }

            logintask(this,edtphoneno.text.toString().trim(),"resend")
            progressBar_cyclic1.visibility = View.VISIBLE
        }

        // The !! operators require motp, mtempId and mscreen to be set, which only happens after a
        // login response that asked for a code.
        btnotpsubmit.setOnClickListener {
            verifyOtp(motp!!,mtempId!!,mscreen!!)

        }
        otp_view.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // btnsubmit is enabled and restyled only while the code field holds exactly 4
            // characters, e.g. 3 gives disabled, 4 enabled, 5 disabled again.
            override fun onTextChanged(
                charSequence: CharSequence, start: Int, before: Int, count: Int
            ) {
                java.lang.String.valueOf(charSequence)
                if (charSequence.length == 4) {
                    btnsubmit.setEnabled(true);
                    btnsubmit.setBackground(ContextCompat.getDrawable(this@FmsLoginActivityV1, R.drawable.enable_button))

                } else {
                    btnsubmit.setEnabled(false);
                    btnsubmit.setBackground(ContextCompat.getDrawable(this@FmsLoginActivityV1, R.drawable.disable_button))
                }
            }
        }
        )
    }

    /**
     * matches() requires the whole string to fit the platform phone pattern, not just part of it.
     */
    private fun isValidMobile(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }

    /**
     * A new Retrofit client with a Gson converter is built on every call and the request is
     * enqueued, so the callbacks arrive on the main thread and can update views directly.
     */
    fun logintask(
        context: Context,
        phoneno: String,resend: String) {
        var api = Retrofit.Builder().baseUrl("https://service.example/api/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(ServerAPI::class.java)
        val call = api.login(phoneno)
        call.enqueue(object : Callback<FMsloginRes> {
            override fun onResponse(
                call: Call<FMsloginRes>,
                response: Response<FMsloginRes>
            ) {
                // body() is null for an unsuccessful HTTP response, so res?.status is null and the
                // else branch shows the fallback "Please try again".
                val res = response.body()
                progressBar_cyclic1.visibility = View.GONE

                Log.d("TEMP_TAG", "status" + res?.status)
                Log.d("TEMP_TAG", "screen" + res?.screen)
                Log.d("TEMP_TAG", "temp_id" + res?.temp_id)


                if (res?.status == "1") {
                    // An otp of "0" ends the login here without a code step; the temp_id is saved
                    // as the driver id.
                    if(res.otp.equals("0")){
                        appPreference.setisFmsLoggedIn(true)
                        appPreference.putFmsDriverId(res.temp_id)
                 startActivity(Intent(this@FmsLoginActivityV1, VehicleListActivity::class.java))
                finish()

                    }else {
                        // The driver id and mobile number are saved now, before the code is
                        // checked; the otp, id and screen are kept for verifyOtp.
                        motp = res.otp
                        mtempId = res.temp_id
                        mscreen = res.screen
                        appPreference.putFmsDriverId(mtempId)
                        appPreference.putfmsmobno(phoneno)
                        otp_view.visibility = View.VISIBLE
                        constraintLayout.visibility = View.VISIBLE
                        btnsubmit.visibility = View.GONE
                        countDownView.visibility = View.VISIBLE
                        // 35000 ms is 35 seconds; while it runs the resend link is hidden, and the
                        // end listener below shows it again.
                        countDownView.start(35000)
                        textView55.visibility = View.GONE


                        // Offer a resend once the countdown runs out
                        countDownView.setOnCountdownEndListener {
                            countDownView.visibility = View.GONE

                            textView55.visibility = View.VISIBLE
                            textView55.setTextColor(resources.getColor(R.color.count))
                        }

                    }



                } else {
                    // On any status other than "1" the server message is shown if present, and the
                    // code field is hidden again so the number can be resubmitted.
                    Global().showtoast(this@FmsLoginActivityV1, res?.message ?: "Please try again")
                    otp_view.visibility = View.GONE
                    btnsubmit.visibility = View.VISIBLE
                }

            }

            // Covers network and conversion errors: the spinner is hidden and a toast shown, while
            // the other views keep their current state.
            override fun onFailure(call: Call<FMsloginRes>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar_cyclic1.visibility = View.GONE
                Global().showtoast(this@FmsLoginActivityV1, "Please try again")

            }
        })

    }
    /**
     * otp is typed Any, so == uses equals and only a String with the same characters matches, e.g.
     * typed "4821" against kept "4821". On a match, screen "2" opens driver upload or vehicle
     * choice, "3" AutoUploadActivity, "4" PaymentActivity, and any other value the vehicle list.
     */
    private fun verifyOtp(
        otp: Any,
        fmsdriverId: String,
        screen: String
    ) {
        var typedOtp = otp_view.text

        if (java.lang.String.valueOf(typedOtp) == otp) {
            appPreference.putFmsDriverId(fmsdriverId)
            appPreference.setisFmsLoggedIn(true)
            appPreference.putfmsscreen(screen)

            if (screen.equals("2")) {

                // When this preference flag is set, ChooseVehicleActivity is skipped and the
                // driver upload screen opens directly.
                if (appPreference.isFmsChooseVehicle) {
                    startActivity(
                        DirverUploadActivity.getCallingIntent(this, fmsdriverId)
                    )
                    finish()
                } else {
                    startActivity(
                        ChooseVehicleActivity.getCallingIntent(this, fmsdriverId)
                    )
                    finish()
                }


            } else if (screen.equals("3")) {
                startActivity(AutoUploadActivity.getCallingIntent(this, fmsdriverId))
                finish()
            } else if (screen.equals("4")) {
                startActivity(PaymentActivity.getCallingIntent(this, fmsdriverId))
                finish()
            } else {
                startActivity(Intent(this, VehicleListActivity::class.java))
                finish()
            }

            // finish() does not return from the method, so this toast still shows after whichever
            // screen was started.
            Global().showtoast(this, "Otp Success.")

        } else {
            Global().showtoast(this, "Otp not Success.")
        }
    }



}
