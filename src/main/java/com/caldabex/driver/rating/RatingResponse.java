/*
 * Holds the rating reply that Gson builds from JSON: driver name and photo URL, rating,
 * completed-ride count, speedometer image URL, milestone list, message and status. Every value
 * stays a string, so callers parse numbers themselves, and any key missing from the JSON leaves
 * its field null.
 */
package com.caldabex.driver.rating;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RatingResponse {

	@SerializedName("driver_name")
	private String driverName;

	@SerializedName("complete")
	private String complete;

	@SerializedName("speedometer")
	private String speedometer;

	@SerializedName("driver_photo")
	private String driverPhoto;

	public String getRating() {
		return rating;
	}

	public String getComplete() {
		return complete;
	}

	public String getSpeedometer() {
		return speedometer;
	}

	@SerializedName("rating")
	private String rating;

	@SerializedName("milestonepoints")
	private List<MilestonepointsItem> milestonepoints;

	@SerializedName("message")
	private String message;

	/**
	 * RatingActivity uses the reply only when this equals "success", ignoring case.
	 */
	@SerializedName("status")
	private String status;

	public String getDriverName() {
		return driverName;
	}

	public String getDriverPhoto() {
		return driverPhoto;
	}

	public List<MilestonepointsItem> getMilestonepoints() {
		return milestonepoints;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}
}
