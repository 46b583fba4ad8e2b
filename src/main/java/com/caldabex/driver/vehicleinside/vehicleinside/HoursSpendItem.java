/*
 * Holds one Gson-parsed entry of on-road and off-road hour totals with its serial number. Keys
 * missing from the JSON leave these ints at 0.
 */
package com.caldabex.driver.vehicleinside.vehicleinside;

import com.google.gson.annotations.SerializedName;

public class HoursSpendItem{

	@SerializedName("total_offroad_hrs")
	private int totalOffroadHrs;

	@SerializedName("sno")
	private int sno;

	@SerializedName("total_onroad_hrs")
	private int totalOnroadHrs;

	public int getTotalOffroadHrs(){
		return totalOffroadHrs;
	}

	public int getSno(){
		return sno;
	}

	public int getTotalOnroadHrs(){
		return totalOnroadHrs;
	}
}
