/*
 * Holds one Gson-parsed revenue entry: a total trip amount, a serial number and a month-date
 * string. Absent keys leave the ints at 0 and the string null.
 */
package com.caldabex.driver.vehicleinside.vehicleinside;

import com.google.gson.annotations.SerializedName;

public class RevenueModeItem{

	@SerializedName("total_trip_amt")
	private int totalTripAmt;

	@SerializedName("sno")
	private int sno;

	@SerializedName("trip_month_date")
	private String tripMonthDate;

	public int getTotalTripAmt(){
		return totalTripAmt;
	}

	public int getSno(){
		return sno;
	}

	public String getTripMonthDate(){
		return tripMonthDate;
	}
}
