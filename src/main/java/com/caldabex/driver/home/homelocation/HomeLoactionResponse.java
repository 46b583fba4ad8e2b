package com.caldabex.driver.home.homelocation;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the save_home_location.php reply; the screen shows its message.
 */
public class HomeLoactionResponse {

	@SerializedName("message")
	private String message;

	public String getMessage() {
		return message;
	}
}
