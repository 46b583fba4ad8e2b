/*
 * Holds the server's reply to an accepted request as a plain Gson model. Gson matches each JSON
 * key named in a @SerializedName annotation to the private field beneath it, and the getter and
 * setter pairs expose those fields to the rest of the app. Every field is a String, so numeric or
 * flag-like values arrive as text, and a caller that needs a number or boolean must parse it
 * itself. A key missing from the JSON leaves its field null.
 */
package com.caldabex.driver.outerarea;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the server response for an accepted outer area request
 * **/

public class AcceptReqResponse {
    /**
     * Raw status text as sent by the server; nothing here trims it or normalizes its case.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("booked_from")
    private String bookedFrom;

    /**
     * Kept as text even though it names an amount, so parse it before doing any arithmetic with
     * it.
     */
    @SerializedName("deny_amount")
    private String denyAmount;

    @SerializedName("accept_distance")
    private String acceptDistance;

    @SerializedName("accept_duration")
    private String acceptDuration;

    /**
     * The JSON key is spelled polyline_cordinates, and the annotation must keep that spelling to
     * match the server. The Java name can differ freely, because only the annotation value drives
     * the mapping.
     */
    @SerializedName("polyline_cordinates")
    private String polylineCoordinates;

    @SerializedName("initial_trip_km")
    private String initialTripKm;

    /**
     * Field names differ from their keys here: twentyFiveKm is read from
     * twenty_five_percentage_km, and emptyKm below is read from empty_km_text. Trace these two
     * values by their JSON key, not by the field name.
     */
    @SerializedName("twenty_five_percentage_km")
    private String twentyFiveKm;

    @SerializedName("empty_km_text")
    private String emptyKm;

    @SerializedName("pickup_place")
    private String pickUpPlace;

    @SerializedName("landmark")
    private String landmark;

    /**
     * Stored as whatever text the server sends; nothing here checks its format.
     */
    @SerializedName("color_value")
    private String colorValue;

    @SerializedName("showpaymenttype")
    private String showPaymentType;

    /**
     * Flag-like values such as this one and alarm_notify arrive as strings, so compare them as
     * text rather than expecting a boolean.
     */
    @SerializedName("play_voice")
    private String playVoice;

    /**
     * Timing and minute values also stay text. Convert them with a parse that copes with null or
     * an empty string.
     */
    @SerializedName("voice_timing")
    private String voiceTiming;

    @SerializedName("bookingtype")
    private String bookingType;

    @SerializedName("alarm_notify")
    private String alarmNotify;

    @SerializedName("alarm_minutes")
    private String alarmMinutes;

    @SerializedName("status_check")
    private String statusCheck;

    /**
     * From here to the end, each field is null when its key is absent from the reply, so check for
     * null before any comparison.
     */
    @SerializedName("capture_odometer_image")
    private String captureOdometerImg;

    @SerializedName("show_odometer_for_local_corporate")
    private String showOdometerLocalCorporate;

    @SerializedName("show_accept_odometer_for_all_corporate")
    private String showAcceptOdometer;

    @SerializedName("automatic_toll_on_off")
    private String automaticToll;

    @SerializedName("toll_show")
    private String tollShow;

    @SerializedName("permit_show")
    private String permitShow;

    @SerializedName("car_parking_show")
    private String carParkingShow;

    /**
     * Plain accessors: they return and store the field exactly as held, with no conversion or
     * validation.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getBookedFrom() {
        return bookedFrom;
    }

    public void setBookedFrom(String bookedFrom) {
        this.bookedFrom = bookedFrom;
    }

    public String getDenyAmount() {
        return denyAmount;
    }

    public void setDenyAmount(String denyAmount) {
        this.denyAmount = denyAmount;
    }

    public String getAcceptDistance() {
        return acceptDistance;
    }

    public void setAcceptDistance(String acceptDistance) {
        this.acceptDistance = acceptDistance;
    }

    public String getAcceptDuration() {
        return acceptDuration;
    }

    public void setAcceptDuration(String acceptDuration) {
        this.acceptDuration = acceptDuration;
    }

    /**
     * Returns the text from polyline_cordinates as received; any decoding is left to the caller.
     */
    public String getPolylineCoordinates() {
        return polylineCoordinates;
    }

    public void setPolylineCoordinates(String polylineCoordinates) {
        this.polylineCoordinates = polylineCoordinates;
    }

    public String getInitialTripKm() {
        return initialTripKm;
    }

    public void setInitialTripKm(String initialTripKm) {
        this.initialTripKm = initialTripKm;
    }

    public String getTwentyFiveKm() {
        return twentyFiveKm;
    }

    public void setTwentyFiveKm(String twentyFiveKm) {
        this.twentyFiveKm = twentyFiveKm;
    }

    public String getEmptyKm() {
        return emptyKm;
    }

    public void setEmptyKm(String emptyKm) {
        this.emptyKm = emptyKm;
    }

    public String getPickUpPlace() {
        return pickUpPlace;
    }

    public void setPickUpPlace(String pickUpPlace) {
        this.pickUpPlace = pickUpPlace;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public String getShowPaymentType() {
        return showPaymentType;
    }

    public void setShowPaymentType(String showPaymentType) {
        this.showPaymentType = showPaymentType;
    }

    public String getPlayVoice() {
        return playVoice;
    }

    public void setPlayVoice(String playVoice) {
        this.playVoice = playVoice;
    }

    public String getVoiceTiming() {
        return voiceTiming;
    }

    public void setVoiceTiming(String voiceTiming) {
        this.voiceTiming = voiceTiming;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getAlarmNotify() {
        return alarmNotify;
    }

    public void setAlarmNotify(String alarmNotify) {
        this.alarmNotify = alarmNotify;
    }

    public String getAlarmMinutes() {
        return alarmMinutes;
    }

    public void setAlarmMinutes(String alarmMinutes) {
        this.alarmMinutes = alarmMinutes;
    }

    public String getStatusCheck() {
        return statusCheck;
    }

    public void setStatusCheck(String statusCheck) {
        this.statusCheck = statusCheck;
    }

    public String getCaptureOdometerImg() {
        return captureOdometerImg;
    }

    public void setCaptureOdometerImg(String captureOdometerImg) {
        this.captureOdometerImg = captureOdometerImg;
    }

    public String getShowOdometerLocalCorporate() {
        return showOdometerLocalCorporate;
    }

    public void setShowOdometerLocalCorporate(String showOdometerLocalCorporate) {
        this.showOdometerLocalCorporate = showOdometerLocalCorporate;
    }

    public String getShowAcceptOdometer() {
        return showAcceptOdometer;
    }

    public void setShowAcceptOdometer(String showAcceptOdometer) {
        this.showAcceptOdometer = showAcceptOdometer;
    }

    public String getAutomaticToll() {
        return automaticToll;
    }

    public void setAutomaticToll(String automaticToll) {
        this.automaticToll = automaticToll;
    }

    public String getTollShow() {
        return tollShow;
    }

    public void setTollShow(String tollShow) {
        this.tollShow = tollShow;
    }

    public String getPermitShow() {
        return permitShow;
    }

    public void setPermitShow(String permitShow) {
        this.permitShow = permitShow;
    }

    public String getCarParkingShow() {
        return carParkingShow;
    }

    /**
     * The setters let code adjust a parsed response in place. Gson writes the fields directly
     * through reflection and does not call the setters.
     */
    public void setCarParkingShow(String carParkingShow) {
        this.carParkingShow = carParkingShow;
    }
}
