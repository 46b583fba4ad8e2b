/*
 * Gson model of a vehicle, its driver and the category identifiers opted into.
 */
package com.caldabex.driver.vehiclecategory

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Built without arguments, the category list starts empty rather than null.
 */
data class VehicleCategoryData (
    @SerializedName("vehicle_id")
    var vehicleId: String? = null,
    @SerializedName("driver_id")
    var driverId: String? = null,
    @SerializedName("categories_opted_in_array")
    var categoriesOptedInArray: ArrayList<String> = arrayListOf()
)
