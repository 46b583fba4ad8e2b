/*
 * Gson model of a response envelope: two status strings, a message read from the msg key, and the
 * DataTripItem list under data. It has getters only, and each field is null when its key is
 * absent.
 */
package com.caldabex.driver.outerarea;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OuterareaResponse{

	@SerializedName("status_code")
	private String statusCode;

	@SerializedName("data")
	private ArrayList<DataTripItem> data;

	@SerializedName("status")
	private String status;

	@SerializedName("msg")
	private String message;

	public String getStatusCode(){
		return statusCode;
	}

	public ArrayList<DataTripItem> getData(){
		return data;
	}

	public String getStatus(){
		return status;
	}

	public String getMessage(){
		return message;
	}
}
