/*
 * Shows a plan screen whose accept button, after a yes/no confirmation, sends a plan-enable
 * request for the vehicle, driver and branch ids copied from Global in onCreate. The request runs
 * asynchronously through Retrofit. Its callback hides the progress bar that was shown at
 * confirmation and toasts the server's message. Unless the status is "failed", it then restarts
 * HomeActivity as the root of a new task and closes this screen.
 */
package com.caldabex.driver.plandetails

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.home.HomeActivity
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.supportive.Global
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PlanDetailsActivity : AppCompatActivity() {

    private var appPreference: LoginAppPreference? = null
    /**
     * These ids are copied from Global once in onCreate, so later reassignments in Global are not
     * seen by this screen.
     */
    var DriverId: String? = null
    var VehicleId: String? = null
    var BranchId: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plandetails)

        appPreference = MapApplication.getInstance().loginAppPreference
        DriverId = Global.driverid
        VehicleId = Global.vehicleid
        BranchId = Global.branchid

        val backButton:ImageView = findViewById(R.id.img_back)
        backButton.setOnClickListener {
            finish()
        }
        val btnPlanAccept:Button = findViewById(R.id.btn_planaccept)
        btnPlanAccept.setOnClickListener {
            confirmPlanUpgrade()
        }

        findViewById<TextView>(R.id.tv_title).text = "Golden Plan"

    }

    /**
     * The dialog cannot be dismissed by touching outside it. Only Yes shows the progress bar and
     * starts the request, while No just closes the dialog.
     */
    private fun confirmPlanUpgrade() {
        AlertDialog.Builder(this)
            .setMessage("Are you sure you want to upgrade to Gold Plan?")
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ ->
                findViewById<ProgressBar>(R.id.progressBar_plan).visibility = View.VISIBLE
                enablePlan(VehicleId, DriverId, BranchId)
            }
            .setNegativeButton("No",null)
            .show()
    }

    /**
     * A new Retrofit client is built from Global.baseurl on every call, and getplanenabled is
     * enqueued with "1" as its last argument. On Android, Retrofit delivers these callbacks on the
     * main thread, so they can update views directly.
     */
    fun enablePlan(vehicleId: String?, driverId: String? , branchId: String?) {
        Retrofit.Builder()
            .baseUrl(Global.baseurl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ServerAPI::class.java)
            .getplanenabled(vehicleId,driverId,branchId, "1")
            .enqueue(object : Callback<PlanEnableResponse> {
                // The failure is only logged, and a throwable with a null message logs nothing.
                override fun onFailure(call: Call<PlanEnableResponse>, t: Throwable) {
                    t.message?.let { Log.d("Error", it) }
                }
                override fun onResponse(
                    call: Call<PlanEnableResponse>,
                    response: Response<PlanEnableResponse>
                ) {
                    val mResponse = response.body()
                    findViewById<ProgressBar>(R.id.progressBar_plan).visibility = View.GONE
                    // Only an explicit "failed" status keeps the user on this screen. Any other
                    // status, an error response or a null body takes the else branch.
                    if (mResponse != null && mResponse.status == "failed") {
                        Toast.makeText(applicationContext, "" + mResponse.message, Toast.LENGTH_SHORT).show()
                    }else{
                        // With a null body the concatenation shows the text "null".
                        Toast.makeText(applicationContext, "" + mResponse?.message, Toast.LENGTH_SHORT).show()
                        val intent = Intent(this@PlanDetailsActivity,HomeActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK leaves HomeActivity as the only
                        // activity in the task, so Back cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        finish()
                    }
                }
            }
            )
    }

}
