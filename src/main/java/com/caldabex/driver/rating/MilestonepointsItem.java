/*
 * Holds one milestone row from the rating reply; Gson fills both string fields from "stone" and
 * "points".
 */
package com.caldabex.driver.rating;

import com.google.gson.annotations.SerializedName;

public class MilestonepointsItem {

	@SerializedName("stone")
	private String stone;

	@SerializedName("points")
	private String points;

	public String getStone() {
		return stone;
	}

	public String getPoints() {
		return points;
	}
}
