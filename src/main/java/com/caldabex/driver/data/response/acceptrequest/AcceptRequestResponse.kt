/*
 * Holds the server's reply to accepting a booking request as a Gson-mapped data class. Each JSON
 * key is bound to a Kotlin property through @SerializedName, and every property is a nullable
 * String defaulting to null, so missing keys read as null and numeric or flag-like values arrive
 * as text for callers to parse.
 */
package com.caldabex.driver.data.response.acceptrequest

import com.google.gson.annotations.SerializedName

data class AcceptRequestResponse(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("booking_id")
    val bookingId: String? = null,
    @SerializedName("booked_from")
    val bookedFrom: String? = null,
    @SerializedName("deny_amount")
    val denyAmount: String? = null,
    @SerializedName("accept_distance")
    val acceptDistance: String? = null,
    @SerializedName("accept_duration")
    val acceptDuration: String? = null,
    @SerializedName("polyline_cordinates")
    val polylineCoordinates: String? = null,
    @SerializedName("initial_trip_km")
    val initialTripKm: String? = null,
    @SerializedName("twenty_five_percentage_km")
    val twentyFiveKm: String? = null,
    @SerializedName("empty_km_text")
    val emptyKm: String? = null,
    @SerializedName("pickup_place")
    val pickUpPlace: String? = null,
    @SerializedName("landmark")
    val landmark: String? = null,
    @SerializedName("color_value")
    val colorValue: String? = null,
    @SerializedName("showpaymenttype")
    val showPaymentType: String? = null,
    @SerializedName("play_voice")
    val playVoice: String? = null,
    @SerializedName("voice_timing")
    val voiceTiming: String? = null,
    @SerializedName("bookingtype")
    val bookingType: String? = null,
    @SerializedName("alarm_notify")
    val alarmNotify: String? = null,
    @SerializedName("alarm_minutes")
    val alarmMinutes: String? = null,
    @SerializedName("status_check")
    val statusCheck: String? = null,
    @SerializedName("capture_odometer_image")
    val captureOdometerImg: String? = null,
    @SerializedName("show_odometer_for_local_corporate")
    val showOdometerLocalCorporate: String? = null,
    @SerializedName("show_accept_odometer_for_all_corporate")
    val showAcceptOdometer: String? = null,
    @SerializedName("automatic_toll_on_off")
    val automaticToll: String? = null,
    @SerializedName("toll_show")
    val tollShow: String? = null,
    @SerializedName("permit_show")
    val permitShow: String? = null,
    @SerializedName("car_parking_show")
    val carParkingShow: String? = null
) {
    // Replaces the generated data-class toString, so any new property must be added to this string
    // by hand to appear in logs; equals, hashCode and copy are still generated from all
    // constructor properties.
    override fun toString(): String {
        // Null fields print as the text null through string templates, so the result never throws
        // on a partly filled response.
        return "AcceptRequestResponse(status=$status, bookingId=$bookingId, voiceTiming=$voiceTiming" +
            ", bookedFrom=$bookedFrom, denyAmount=$denyAmount, acceptDistance=$acceptDistance" +
            ", acceptDuration=$acceptDuration, polylineCoordinates=$polylineCoordinates" +
            ", initialTripKm=$initialTripKm, twentyFiveKm=$twentyFiveKm, emptyKm=$emptyKm" +
            ", pickUpPlace=$pickUpPlace, landmark=$landmark, colorValue=$colorValue" +
            ", showPaymentType=$showPaymentType, playVoice=$playVoice, voiceTiming=$voiceTiming" +
            ", bookingType=$bookingType, alarmNotify=$alarmNotify, alarmMinutes=$alarmMinutes" +
            ", statusCheck=$statusCheck, captureOdometerImg=$captureOdometerImg" +
            ", showOdometerLocalCorporate=$showOdometerLocalCorporate, showAcceptOdometer=" +
            "$showAcceptOdometer, automaticToll=$automaticToll, tollShow=$tollShow, permitShow=" +
            "$permitShow, carParkingShow=$carParkingShow)"
    }
}
