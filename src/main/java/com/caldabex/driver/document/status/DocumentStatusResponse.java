package com.caldabex.driver.document.status;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the getDocumentStatus.php reply: one DataItem per uploaded document.
 */
public class DocumentStatusResponse {

	@SerializedName("status")
	private String status;

	@SerializedName("message")
	private String message;

	@SerializedName("data")
	private List<DataItem> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<DataItem> getData() {
		return data;
	}
}
