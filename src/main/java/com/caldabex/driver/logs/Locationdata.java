/*
 * Public-field holder of one location record; coordinates and timestamp stay the strings
 * LocationPreference stored, so nothing is parsed here.
 */
package com.caldabex.driver.logs;

public class Locationdata {

    public String latitude;
    public String longitude;
    public String timestamp;
    public String driverid;
    public String vehicleid;

    public Locationdata(String latitude, String longitude, String timestamp, String driverid, String vehicleid) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.driverid = driverid;
        this.vehicleid = vehicleid;
    }
}
