/*
 * Gson maps one withdrawal request's JSON fields onto these nullable string properties, and an
 * absent field stays null.
 */
package com.caldabex.driver.withdrawrequest

import com.google.gson.annotations.SerializedName

data class WithDrawData(
    @SerializedName("transaction_number")
    var transNumber: String? = null,
    @SerializedName("withdrawal_amount")
    var withDrawAmt: String? = null,
    @SerializedName("request_created_time")
    var requestDate: String? = null,
    @SerializedName("request_status")
    var requestStatus: String? = null,
    @SerializedName("withdrawal_request_id")
    var requestId: String? = null
)
