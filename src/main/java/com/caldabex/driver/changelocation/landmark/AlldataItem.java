package com.caldabex.driver.changelocation.landmark;

import com.google.gson.annotations.SerializedName;

/**
 * One landmark of the full list; coordinates are kept as the strings the server sends.
 */
public class AlldataItem {

	@SerializedName("places_address")
	private String placesAddress;

	@SerializedName("latitude")
	private String latitude;

	@SerializedName("longitude")
	private String longitude;

	public AlldataItem(String placesAddress, String latitude, String longitude) {
		this.placesAddress = placesAddress;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getPlacesAddress() {
		return placesAddress;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
