package com.caldabex.driver.changelocation.landmark;

import com.google.gson.annotations.SerializedName;

/**
 * One favourite address of the driver.
 */
public class MydataItem {

	@SerializedName("places_address")
	private String placesAddress;

	public String getPlacesAddress() {
		return placesAddress;
	}
}
