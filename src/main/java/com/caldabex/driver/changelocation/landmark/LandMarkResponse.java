package com.caldabex.driver.changelocation.landmark;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the get_landmark.php reply: the favourites and the full list sit under data.
 */
public class LandMarkResponse {

	@SerializedName("data")
	private Data data;

	public Data getData() {
		return data;
	}
}
