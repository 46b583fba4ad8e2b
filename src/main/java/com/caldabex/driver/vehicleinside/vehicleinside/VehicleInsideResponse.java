/*
 * Maps a Gson-parsed JSON response about a driver and a vehicle. It holds identifiers, ratings,
 * driver status and a fine count, all as strings, plus two lists: HoursSpendItem entries with
 * on-road and off-road hours, and RevenueModeItem entries with trip amounts per month-date. Gson
 * fills every field from its serialized key. Any key absent from the JSON leaves its field null.
 */
package com.caldabex.driver.vehicleinside.vehicleinside;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleInsideResponse{

	@SerializedName("assigning_rating")
	private String assigningRating;

	@SerializedName("hours_spend")
	private List<HoursSpendItem> hoursSpend;

	@SerializedName("driver_id")
	private String driverId;

	/**
	 * The count is kept exactly as the JSON text gives it, so numeric use needs parsing and a null
	 * check.
	 */
	@SerializedName("total_fine_cnt")
	private String totalFineCnt;

	@SerializedName("revenue_mode")
	private List<RevenueModeItem> revenueMode;

	@SerializedName("vehicleid")
	private String vehicleid;

	/**
	 * The getter sits above its field, and that order has no effect on how Gson maps the field.
	 */
	public String getDriverStatus() {
		return driverStatus;
	}

	@SerializedName("driver_status")
	private  String driverStatus;

	public String getDriverTotalRating() {
		return driverTotalRating;
	}

	@SerializedName("driver_total_rating")
	private String driverTotalRating;

	public String getAssigningRating(){
		return assigningRating;
	}

	/**
	 * Returns the field itself, not a copy, so changes to the list show in this response. It is
	 * null when "hours_spend" is absent.
	 */
	public List<HoursSpendItem> getHoursSpend(){
		return hoursSpend;
	}

	public String getDriverId(){
		return driverId;
	}

	public String getTotalFineCnt(){
		return totalFineCnt;
	}

	public List<RevenueModeItem> getRevenueMode(){
		return revenueMode;
	}

	public String getVehicleid(){
		return vehicleid;
	}
}
