/*
 * Gson fills the two place names, the empty and trip distances and the empty-km amount from the
 * keys named in the annotations.
 */
package com.caldabex.driver.emptydetails.emptydetailsmodel;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the empty-km details list for a booking.
 */
public class EmptyDetailResponse {

	@SerializedName("accept_place")
	private String acceptPlace;

	@SerializedName("drop_place")
	private String dropPlace;

	/**
	 * emptyKm and emptyKmAmount are ints that default to 0 when absent, while tripKm stays text as
	 * sent.
	 */
	@SerializedName("empty_km")
	private int emptyKm;

	@SerializedName("trip_km")
	private String tripKm;

	@SerializedName("empty_km_amount")
	private int emptyKmAmount;

	public String getAcceptPlace(){
		return acceptPlace;
	}

	public String getDropPlace(){
		return dropPlace;
	}

	public int getEmptyKm(){
		return emptyKm;
	}

	public String getTripKm(){
		return tripKm;
	}

	public int getEmptyKmAmount(){
		return emptyKmAmount;
	}
}
