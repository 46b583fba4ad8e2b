/*
 * Gson maps a withdrawal-request response: status, message and balances, plus a nullable list of
 * WithDrawData records that the adapter displays.
 */
package com.caldabex.driver.withdrawrequest

import com.google.gson.annotations.SerializedName

data class WithDrawRequestRes(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("status_code")
    var statusCode: String? = null,
    @SerializedName("data")
    var data: List<WithDrawData>? = null,
    @SerializedName("withdrawable_amount")
    var withDrawAmount: Int? = null,
    @SerializedName("balance")
    var balance: String? = null,
    @SerializedName("message")
    var message: String? = null
)
