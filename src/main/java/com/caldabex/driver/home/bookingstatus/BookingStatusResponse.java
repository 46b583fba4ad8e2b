/*
 * Gson target for a booking status reply; the getter returns null when booked_status is absent.
 */
package com.caldabex.driver.home.bookingstatus;

import com.google.gson.annotations.SerializedName;

public class BookingStatusResponse {
    @SerializedName("booked_status")
    private String bookedStatus;

    public String getBookedStatus() {
        return bookedStatus;
    }
}
