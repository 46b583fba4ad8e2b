package com.caldabex.driver.autoattachment.adddriver;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the attachment replies (uploads and the step submits). status 1 is success;
 * screen is the step the attachment has reached.
 */
public class AddAutoResV1 {

	@SerializedName("status")
	private Integer status;

	@SerializedName("message")
	private String message;

	@SerializedName("screen")
	private String screen;

	public Integer getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getScreen() {
		return screen;
	}
}
