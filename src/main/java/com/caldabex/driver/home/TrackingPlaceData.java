/*
 * Plain holder for one stop on a tracked route: coordinates, customer name and mobile, and reached
 * state, all kept as strings exactly as passed to the constructor.
 */
package com.caldabex.driver.home;

public class TrackingPlaceData {
    public String id , reachedPlace, stopLat, stopLong, customerName, mobile, reachedStatus;

    public TrackingPlaceData(String id, String reachedPlace, String stopLat, String stopLong, String customerName, String mobile, String reachedStatus) {
        this.id = id;
        this.reachedPlace = reachedPlace;
        this.stopLat = stopLat;
        this.stopLong = stopLong;
        this.customerName = customerName;
        this.mobile = mobile;
        this.reachedStatus = reachedStatus;
    }
}
