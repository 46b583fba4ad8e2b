/*
 * Gson model for the ride-status reply. Each field is filled from the JSON key named in its
 * @SerializedName. A key the reply leaves out stays null, or 0 for the int count. There are only
 * getters, so the values can be read but not changed after parsing.
 */
package com.caldabex.driver.ridestatus;

import com.google.gson.annotations.SerializedName;

public class RideStatusResponse {

  @SerializedName("driver_ride_status")
  private String driverRideStatus;
  /**
   * This is the only numeric field, so an absent ride_cnt reads as 0, not null.
   */
  @SerializedName("ride_cnt")
  private int rideCnt;
  @SerializedName("vehicle_ride_status")
  private String vehicleRideStatus;

  /**
   * days_cnt is kept as text, unlike ride_cnt.
   */
  @SerializedName("days_cnt")
  private String daysCnt;
  @SerializedName("message")
  private String message;
  @SerializedName("status")
  private String status;

  public String getDriverRideStatus() {
    return driverRideStatus;
  }

  public int getRideCnt() {
    return rideCnt;
  }

  public String getVehicleRideStatus() {
    return vehicleRideStatus;
  }

  public String getDaysCnt() {
    return daysCnt;
  }

  public String getMessage() {
    return message;
  }

  public String getStatus() {
    return status;
  }
}
