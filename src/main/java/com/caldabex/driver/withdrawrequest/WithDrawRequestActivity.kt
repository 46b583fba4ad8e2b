/*
 * Shows a driver's wallet balance, bank details and recent withdrawals, and sends a withdrawal
 * request to the server. onCreate reads the base URL, vehicle ID and driver ID from the login
 * preferences. initView then wires the click handlers and fetches the balance details. A
 * successful reply fills the screen through setUpView and withDrawInfoViews, which also store the
 * withdrawal limits and the recent list. The confirm button checks connectivity and runs
 * validation() against those stored limits before calWithDrawRequest posts the amount. A
 * successful request refreshes the balance, limit and list, and sets a flag so that back
 * navigation returns RESULT_OK.
 */
package com.caldabex.driver.withdrawrequest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.caldabex.driver.MapApplication
import com.caldabex.driver.R
import com.caldabex.driver.api.ServerAPI
import com.caldabex.driver.home.LoginAppPreference
import com.caldabex.driver.payment.PaymentActivity
import com.caldabex.driver.supportive.Global
import kotlinx.android.synthetic.main.withdraw_request.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WithDrawRequestActivity : AppCompatActivity(), View.OnClickListener {

    private var withdrawalAdapter: RecentWithdrawalAdapter? = null
    private var appPreference: LoginAppPreference? = null
    private val REQ_CODE_WITHDRAW=25
    private var baseUrl: String? = null
    private var vehicleId: String? = null
    private var driverId: String? = null
    /**
     * Balance text from the server, parsed as a Double only to choose the balance colour.
     */
    private var currentBalance: String? = null
    /**
     * Set by validation() from the amount field and sent by calWithDrawRequest, so validation must
     * run before each request.
     */
    private var withDrawAmtStr : String? = null
    /**
     * Maximum withdrawal amount, kept as text from the server. validation() treats "0" as a block
     * on any request and compares other values as Int.
     */
    private var maxWithDrawAmt : String? = null
    private var minWithDrawLimit : String? = null
    private var recentWithDrawList : List<WithDrawData>?= null
    /**
     * Becomes true after the first successful withdrawal and stays true. While it is true,
     * onBackPressed finishes with RESULT_OK.
     */
    private var withDrawRequestRise :Boolean=false
    private var contactSupportNumber : String? = "01234567890"
    /**
     * Whether the bank detail panel is showing; it starts true, and each tap on one of the three
     * detail views flips it.
     */
    private var detailShow :Boolean = true

    companion object {
        private const val TAG = "WithDrawRequestActivity"
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
         * activity.
         */
        fun getCallingIntent(context: Context) = Intent(context, WithDrawRequestActivity::class.java).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.withdraw_request)
        Global().blackstatusbar(this@WithDrawRequestActivity)

        // The preferences are read once here, and the three values are reused by both network
        // calls.
        appPreference = MapApplication.getInstance().loginAppPreference
        baseUrl = appPreference!!.baseurl
        vehicleId = appPreference!!.vehicleId
        driverId = appPreference!!.driverId
        Log.d("TAG", "vehicleId: " + appPreference!!.vehicleId)
        Log.d("TAG", "driverId: " + appPreference!!.driverId)
        Log.d("TAG", "baseUrl: " + baseUrl)
        initView()
        tv_title.setText("WithDraw Request")
        img_back.setOnClickListener {
            onBackPressed()
        }

    }

    private fun initView() {

        down_details.setOnClickListener(this@WithDrawRequestActivity)
        confirmBtn.setOnClickListener(this@WithDrawRequestActivity)
        customer_support.setOnClickListener(this@WithDrawRequestActivity)
        up_withdraw.setOnClickListener(this@WithDrawRequestActivity)
        down_withdraw.setOnClickListener(this@WithDrawRequestActivity)
        bank_detail_const.setOnClickListener(this@WithDrawRequestActivity)
        details_view.setOnClickListener(this@WithDrawRequestActivity)

        // The handlers are wired before the fetch starts, so the panels respond to taps while the
        // balance reply is pending.
        callBalanceDetails(baseUrl.toString(),vehicleId.toString(),driverId.toString())
    }

    /**
     * Builds a new Retrofit client with Gson conversion for this call. The progress bar stays
     * visible until a reply or a failure arrives.
     */
    private fun callBalanceDetails(baseUrl: String, vehicleId: String, driverId: String) {
        progressBar.visibility = View.VISIBLE
        val retrofit =
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .build()
        val server = retrofit.create(ServerAPI::class.java)
        val call: Call<BalanceDetailResponse> = server.balanceDetails(vehicleId,driverId)
        call.enqueue(object : Callback<BalanceDetailResponse> {
            override fun onResponse(
                call: Call<BalanceDetailResponse>,
                response: Response<BalanceDetailResponse>
            ) {
                val requestResponse = response.body()
                progressBar.visibility = View.GONE
                val status = requestResponse?.status
                // Only the text "success" fills the screen. Any other status, or an error reply
                // (no body), just shows a toast.
                if (requestResponse != null && status == "success") {
                    setUpView(requestResponse)
                    Log.d(TAG, "onResponse: "+requestResponse)
                }else{
                    Global().showtoast(this@WithDrawRequestActivity,"Unable to fetch credit balance. Please try after some time")
                }


            }

            // A transport failure only logs the message and hides the progress bar; unlike a
            // non-success reply, it shows no toast.
            override fun onFailure(call: Call<BalanceDetailResponse>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar.visibility = View.GONE

            }
        })

    }

    /**
     * After a successful withdrawal, the screen finishes with RESULT_OK so the caller can react.
     * Otherwise the default back behaviour runs and no result is set.
     */
    override fun onBackPressed() {
        if (withDrawRequestRise){
            setResult(Activity.RESULT_OK, Intent(this@WithDrawRequestActivity,PaymentActivity::class.java))
            finish()
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Sets the balance text with a rupee sign. The account section is shown only when
     * accountDetails is exactly "yes", and any other non-empty value hides it. A null or empty
     * value leaves the section as the layout defines it.
     */
    private fun setUpView(requestResponse: BalanceDetailResponse) {

        if (requestResponse.balance != null && requestResponse.balance.toString().isNotEmpty()) {
            currentBalance = requestResponse.balance
            balance.setText("₹ " + requestResponse.balance)
            // The colour threshold is 100: for example, "150.5" shows green and "99.99" shows red.
            if (currentBalance!!.toDouble() >= 100.00) {
                balance.setTextColor(resources.getColor(R.color.green))
            } else {
                balance.setTextColor(resources.getColor(android.R.color.holo_red_dark))
            }
        }

        if (requestResponse.accountDetails != null && requestResponse.accountDetails.toString().isNotEmpty()){

           if (requestResponse.accountDetails == "yes"){
               main_detail_view.visibility = View.VISIBLE
               withDrawInfoViews(requestResponse)

           }else{
               main_detail_view.visibility = View.GONE

           }

        }

    }

    /**
     * Stores the limits and the recent list from the reply, fills the bank fields, and sets the
     * panel states from bankStatus.
     */
    private fun withDrawInfoViews(requestResponse: BalanceDetailResponse) {

        val bankStatus = requestResponse.bankStatus.toString()
        maxWithDrawAmt = requestResponse.withDrawAmount.toString()
        minWithDrawLimit  = requestResponse.minWithDrawAmt.toString()
        Log.d(TAG, "withDrawInfoViews: "+requestResponse)
        recentWithDrawList = requestResponse.data
        // A null list and an empty list are handled alike: the expand arrow is shown and the
        // recycler is hidden. When there are items, the adapter is set and the recycler is shown,
        // but the arrows are left unchanged.
        if (recentWithDrawList != null){

            if (recentWithDrawList!!.isNotEmpty()){
                setAdapter(recentWithDrawList)
                recyclerConstraint.visibility = View.VISIBLE
            }else{
                down_withdraw.visibility = View.GONE
                up_withdraw.visibility = View.VISIBLE
                recyclerConstraint.visibility = View.GONE
            }
        }else{
            down_withdraw.visibility = View.GONE
            up_withdraw.visibility = View.VISIBLE
            recyclerConstraint.visibility = View.GONE
        }
        Log.d(TAG, "recentWithDrawData: "+recentWithDrawList)


        val beneficiaryName =requestResponse.beneficiaryName
         // Each bank field is shown with a ": " prefix when it has a value, so "Alex" becomes ":
         // Alex". A null or empty value clears the label.
         var beneficiaryText = if (beneficiaryName != ""&& beneficiaryName  != null && beneficiaryName.isNotEmpty()) ": "+beneficiaryName  else ""
        beneficiary_title.setText(beneficiaryText)

        val bankName =requestResponse.bankName
        var bankNameText = if (bankName != ""&& bankName  != null && bankName.isNotEmpty()) ": "+bankName  else ""
        bankName_title.setText(bankNameText)

        val branchName =requestResponse.branchName
        var branchNameText = if (branchName != ""&& branchName  != null && branchName.isNotEmpty()) ": "+branchName  else ""
        branchName_title.setText(branchNameText)

        val accountNo =requestResponse.accountNo
        var accountNoText = if (accountNo != ""&& accountNo  != null && accountNo.isNotEmpty()) ": "+accountNo  else ""
        accountNo_title.setText(accountNoText)

        val ifsc =requestResponse.ifscCode
        var ifscText = if (ifsc != ""&& ifsc  != null && ifsc.isNotEmpty()) ": "+ifsc  else ""
        ifc_title.setText(ifscText)


            // "0" shows Pending in purple and hides the amount section. "1" shows the verified
            // mark and the amount section. "2" shows Rejected in red and reveals the support
            // button. Any other value changes none of these views.
            when(bankStatus){
                "0"->{
                    bank_detail_const.visibility = View.VISIBLE
                    status_constraint.visibility = View.VISIBLE
                    amount_recentWithDraw_const.visibility = View.GONE
                    status_title.setText("Pending")
                    status_title.setTextColor(resources.getColor(R.color.purple_dark))
                }
                "1"->{
                    bank_detail_const.visibility = View.VISIBLE
                    status_constraint.visibility = View.GONE
                    verified_txt.visibility = View.VISIBLE
                    amount_recentWithDraw_const.visibility = View.VISIBLE
                }
                "2"->{
                    bank_detail_const.visibility = View.VISIBLE
                    status_constraint.visibility = View.VISIBLE
                    status_title.setText("Rejected")
                    amount_recentWithDraw_const.visibility = View.GONE
                    status_title.setTextColor(resources.getColor(R.color.red))
                    customer_support.visibility = View.VISIBLE

                }
            }

            // The limit text is set whatever the bank status is.
            withdraw_txt.setText("Maximum Amount to Withdraw ₹ $maxWithDrawAmt Rupees")

    }

    /**
     * Creates a new layout manager and adapter on each call, so a refresh after a withdrawal
     * replaces the previous list completely.
     */
    private fun setAdapter(list : List<WithDrawData>?) {

        recent_withdraw_recycler.layoutManager = LinearLayoutManager(this@WithDrawRequestActivity)
        withdrawalAdapter = RecentWithdrawalAdapter(this@WithDrawRequestActivity)
        withdrawalAdapter!!.setWithDrawRequestAdapter(list)
        recent_withdraw_recycler.adapter = withdrawalAdapter

    }

    fun showToast(input: String) {
        Toast.makeText(this, input, Toast.LENGTH_LONG).show()
    }

    override fun onResume() {
            super.onResume()
    }

    override fun onClick(view: View) {

        when (view.id) {

            // A request is sent only when both the connectivity check and validation pass.
            // validation also stores withDrawAmtStr, which the request sends.
            R.id.confirmBtn -> {
               if (isConnected(this@WithDrawRequestActivity)){
                   if (validation()) {
                       calWithDrawRequest(baseUrl.toString(), vehicleId.toString(), driverId.toString())
                   }
               }else{
                   Global().showtoast(this@WithDrawRequestActivity,"Please verify your internet connection")
               }
            }

            // All three views toggle the same bank panel. The arrow_up icon is shown while the
            // panel is hidden, and arrow_down while it is visible.
            R.id.down_details,R.id.bank_detail_const,R.id.details_view ->{

                if (detailShow){
                    down_details.setImageResource(R.drawable.arrow_up)
                    bankdetail_view.visibility = View.GONE
                    detailShow = false
                }else{
                    down_details.setImageResource(R.drawable.arrow_down)
                    bankdetail_view.visibility = View.VISIBLE
                    detailShow = true
                }

            }

            // Expands the recent withdrawals: it swaps the arrows, then shows the recycler or,
            // when there are no items, the no_data placeholder.
            R.id.up_withdraw ->{
                up_withdraw.visibility  = View.GONE
                down_withdraw.visibility = View.VISIBLE

                if (recentWithDrawList != null && recentWithDrawList!!.isNotEmpty()){

                    recyclerConstraint.visibility = View.VISIBLE

                }else{
                    no_data.visibility = View.VISIBLE
                }


            }

            // Collapses the section by reversing the expand step and hiding whichever of the
            // recycler or no_data applies.
            R.id.down_withdraw ->{
                up_withdraw.visibility  = View.VISIBLE
                down_withdraw.visibility = View.GONE

                if (recentWithDrawList != null && recentWithDrawList!!.isNotEmpty()){

                    recyclerConstraint.visibility = View.GONE

                }else{
                    no_data.visibility = View.GONE
                }
            }

            R.id.customer_support ->{
                // The let call skips dialling when contactSupportNumber is null.
                contactSupportNumber?.let { contactCustomerSupport(it) }
            }

        }



    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call, so no
     * call permission is needed.
     */
    private fun contactCustomerSupport(number :String){

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)

    }

    /**
     * Posts the amount that validation() stored last, using the same client setup as
     * callBalanceDetails.
     */
    private fun calWithDrawRequest(baseUrl: String, vehicleId: String, driverId: String) {

        progressBar.visibility = View.VISIBLE
        val retrofit =
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
                .build()
        val server = retrofit.create(ServerAPI::class.java)
        val call: Call<WithDrawRequestRes> = server.withDrawRequest(vehicleId,driverId,withDrawAmtStr)
        call.enqueue(object : Callback<WithDrawRequestRes> {
            override fun onResponse(
                call: Call<WithDrawRequestRes>,
                response: Response<WithDrawRequestRes>
            ) {
                val res = response.body()
                progressBar.visibility = View.GONE
                // An error reply has no body: as on a failure, only the progress bar is hidden.
                if (res == null) return
                Log.d(TAG, "onResponse WITHDRAWREQ: "+res)
                // A request counts as successful only when status is "success" and statusCode is
                // "200". Any other reply shows the server's message and clears the field.
                if(res.status == "success" && res.statusCode == "200"){
                    Global().showtoast(this@WithDrawRequestActivity,res.message)
                    withDrawAmount_Edt.text?.clear()

                    //balance update
                    if (res.balance != null && res.balance.toString().isNotEmpty()) {
                        currentBalance = res.balance
                        balance.setText("₹ " + res.balance)
                        if (currentBalance!!.toDouble() >= 100.00) {
                            balance.setTextColor(resources.getColor(R.color.green))
                        } else {
                            balance.setTextColor(resources.getColor(android.R.color.holo_red_dark))
                        }
                    }
                    //update the max withDraw amt
                    if (res.withDrawAmount != null){
                        maxWithDrawAmt = res.withDrawAmount.toString()
                        withdraw_txt.setText("Maximum Amount to Withdraw ₹ $maxWithDrawAmt Rupees")
                    }

                    withDrawRequestRise= true
                    recentWithDrawList=res.data

                    // A null or empty list leaves the previous adapter and its items in place.
                    if (recentWithDrawList != null && recentWithDrawList!!.isNotEmpty()) {
                        setAdapter(recentWithDrawList)
                    }

                }else{
                    Global().showtoast(this@WithDrawRequestActivity,res.message)
                    withDrawAmount_Edt.text?.clear()
                }
            }

            override fun onFailure(call: Call<WithDrawRequestRes>, t: Throwable) {
                t.message?.let { Log.d("Error", it) }
                progressBar.visibility = View.GONE
            }
        })

    }


  /**
   * The checks run in order: empty input, a maximum of "0", below the minimum, above the maximum.
   * The first failing check shows its toast and returns false. For example, with a minimum of
   * "100" and a maximum of "500", "50" fails the minimum, "600" fails the maximum and "250"
   * passes. The trim removes spaces and control characters at both ends.
   */
  private fun validation():Boolean{

      withDrawAmtStr = withDrawAmount_Edt.text.toString().trim { it <= ' ' }
      if (withDrawAmtStr.isNullOrEmpty()){
           showToast(getString(R.string.please_enter_withdrawAmt))
          return false

        }else if (maxWithDrawAmt == "0"){

            showToast(getString(R.string.withdrawAmt_is_low))
            return false
        }else if ((withDrawAmtStr)!!.toInt() < (minWithDrawLimit)!!.toInt()){

            var minLimit = getString(R.string.mini_withdrawAmt_limit)
            minLimit = minLimit+" "+ minWithDrawLimit
            showToast(minLimit)
            return false
        }else if ((withDrawAmtStr)!!.toInt() > (maxWithDrawAmt)!!.toInt()){

            var maxLimit = getString(R.string.maxi_WithdrawAmt)
            maxLimit = maxLimit+" "+ maxWithDrawAmt+" only"
            showToast(maxLimit)
            return false
        }


        return true
    }

    /**
     * Returns true when the active network is connected or connecting, and false when there is no
     * active network.
     */
    fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting)
    }

}
