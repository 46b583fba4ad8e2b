/*
 * Plain holder for the four session strings that UserPreference saves and reads; its fields are
 * public and can be changed freely.
 */
package com.caldabex.driver.account;

public class Userdata {


    public String vehicle_id = "";
    public String driver_id = "";
    public String channel = "";
    public String status = "";



    public Userdata(String vehicle_id, String driver_id, String channel, String status) {
        this.vehicle_id = vehicle_id;
        this.driver_id = driver_id;
        this.channel = channel;
        this.status = status;




    }



}
