/*
 * Gson model of a reply with status, status_code and message strings, each null when the JSON
 * omits it.
 */
package com.caldabex.driver.withdrawrequest

import com.google.gson.annotations.SerializedName

data class AddBankDetailRes(
    @SerializedName("status")
    var  status:String?=null,
    @SerializedName("status_code")
    var statusCode:String?=null,
    @SerializedName("message")
    var message:String?=null

)
