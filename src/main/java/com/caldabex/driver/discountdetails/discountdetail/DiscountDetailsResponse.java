/*
 * Gson model for one entry of the discount-details reply, binding each field to a snake_case JSON
 * key through SerializedName and exposing it through a read-only getter. discount_amount and
 * empty_km are ints, so an absent key leaves them at 0. The amount and distance fields trip_amount
 * and trip_km are strings and are shown as the server sends them.
 */
package com.caldabex.driver.discountdetails.discountdetail;

import com.google.gson.annotations.SerializedName;

public class DiscountDetailsResponse {

    @SerializedName("drop_place")
    private String dropPlace;

    @SerializedName("booking_no")
    private String bookingNo;

    @SerializedName("booking_status")
    private String bookingStatus;

    @SerializedName("driver_accepted_time")
    private String driverAcceptedTime;

    /**
     * This is an int, so a fractional JSON value such as 12.5 makes Gson fail the whole parse
     * rather than round it.
     */
    @SerializedName("discount_amount")
    private int discountAmount;

    @SerializedName("trip_initial_endtime")
    private String tripInitialEndtime;

    /**
     * Typed as Object, so Gson keeps whatever JSON arrives: a number becomes a Double, an object
     * becomes a map, and null stays null.
     */
    @SerializedName("ownerid")
    private Object ownerid;

    @SerializedName("pickup_place")
    private String pickupPlace;

    @SerializedName("bookingtype")
    private String bookingtype;

    /**
     * Kept as text, so no numeric format or rounding is applied before display.
     */
    @SerializedName("trip_amount")
    private String tripAmount;

    @SerializedName("empty_km")
    private int emptyKm;

    @SerializedName("trip_km")
    private String tripKm;

    @SerializedName("accept_place")
    private String acceptPlace;

    @SerializedName("trip_pickup_time")
    private String tripPickupTime;

    /**
     * Like ownerid, the runtime type depends on the JSON value and must be checked before any
     * cast.
     */
    @SerializedName("vehicleid")
    private Object vehicleid;

    public String getDropPlace(){
        return dropPlace;
    }

    public String getBookingtype() {
        return bookingtype;
    }

    public int getEmptyKm() {
        return emptyKm;
    }

    public String getTripInitialEndtime(){
        return tripInitialEndtime;
    }

    public String getTripAmount(){
        return tripAmount;
    }

    public int getDiscountAmount(){
        return discountAmount;
    }

    public String getAcceptPlace() {
        return acceptPlace;
    }

    public String getPickupPlace(){
        return pickupPlace;
    }

    public String getBookingStatus(){
        return bookingStatus;
    }

    public String getTripKm(){
        return tripKm;
    }

    public Object getOwnerid(){
        return ownerid;
    }

    public String getBookingNo(){
        return bookingNo;
    }

    public String getTripPickupTime(){
        return tripPickupTime;
    }

    public Object getVehicleid(){
        return vehicleid;
    }

    public String getDriverAcceptedTime(){
        return driverAcceptedTime;
    }
}
