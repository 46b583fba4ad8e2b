/*
 * Gson fills the plan-enable reply's status_code, status and message fields here, and absent
 * fields stay null.
 */
package com.caldabex.driver.plandetails

import com.google.gson.annotations.SerializedName

data class PlanEnableResponse (
    @field:SerializedName("status_code")
    val statusCode: String? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("message")
    val message: String? = null

        )
