package com.caldabex.driver.autoattachment.adddriver;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the checkDriverExist reply. status "1" lets the driver in; otp "0" means no OTP
 * step, any other otp is the code the typed one is checked against; screen names the next step.
 */
public class FMsloginRes {

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	@SerializedName("otp")
	private String otp;

	@SerializedName("temp_id")
	private String temp_id;

	@SerializedName("screen")
	private String screen;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getOtp() {
		return otp;
	}

	public String getTemp_id() {
		return temp_id;
	}

	public String getScreen() {
		return screen;
	}
}
