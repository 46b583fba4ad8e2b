/*
 * Read-only Gson model of a reply with status, message and code strings, each null when absent.
 */
package com.caldabex.driver.vehiclecategory

import com.google.gson.annotations.SerializedName

data class VehicleCategorySaveResponse(

	@field:SerializedName("status")
			val status: String? = null,

	@field:SerializedName("message")
			val message: String? = null,

	@field:SerializedName("code")
			val code: String? = null
)
