/*
 * Gson model of a balance reply: a balance string, a list of WithDrawData entries, the owner's
 * bank details, and integer withdrawable and minimum withdrawal amounts plus an integer bank
 * status. Several Kotlin names differ from their JSON keys, such as bankName for owner_bankname
 * and withDrawAmount for withdrawable_amount.
 */
package com.caldabex.driver.withdrawrequest

import com.google.gson.annotations.SerializedName

/**
 * The amounts and bank status are Int?, so a missing key leaves null rather than 0 and callers
 * must check before comparing them.
 */
data class  BalanceDetailResponse(
    @SerializedName("status")
    var  status:String?=null,
    @SerializedName("status_code")
    var statusCode:String?=null,
    @SerializedName("balance")
    var balance:String?=null,
    @SerializedName("data")
    var data:List<WithDrawData>?=null,
    @SerializedName("owner_bankname")
    var bankName:String?=null,
    @SerializedName("owner_branch")
    var branchName:String?=null,
    @SerializedName("owner_accno")
    var accountNo:String?=null,
    @SerializedName("owner_beneficiaryname")
    var beneficiaryName:String?=null,
    @SerializedName("owner_ifsc")
    var ifscCode:String?=null,
    @SerializedName("account_details")
    var accountDetails:String?=null,
    @SerializedName("withdrawable_amount")
    var withDrawAmount:Int?=null,
    @SerializedName("minimum_withdrawal_amount")
    var minWithDrawAmt:Int?=null,
    @SerializedName("ownercumdriver")
    var ownerCumDriver:String?=null,
    @SerializedName("owner_bank_status")
    var bankStatus:Int?=null


)
