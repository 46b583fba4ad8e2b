/*
 * Public-field holder of one network record, built by InternetPreference.getInternetData from its
 * four stored strings; nothing here checks the values.
 */
package com.caldabex.driver.logs;

public class Internetdata {

    public String network;
    public String datetime;
    public String driverid;
    public String vehicleid;

    public Internetdata(String network, String datetime, String driverid, String vehicleid) {
        this.network = network;
        this.datetime = datetime;
        this.driverid = driverid;
        this.vehicleid = vehicleid;
    }
}
