/*
 * Gson model for the document-type reply: the status and status_code are strings, and the data
 * array holds DataItem entries. data stays null when the key is absent.
 */
package com.caldabex.driver.document;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentTypeResponse{

	@SerializedName("status_code")
	private String statusCode;

	@SerializedName("data")
	private List<DataItem> data;

	@SerializedName("status")
	private String status;

	public String getStatusCode(){
		return statusCode;
	}

	public List<DataItem> getData(){
		return data;
	}

	public String getStatus() {
		return status;
	}

}
