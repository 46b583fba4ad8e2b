package com.caldabex.driver.autoattachment.adddriver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of the getDriveVehicleColors reply: the vehicle colours to pick from. */
public class VehicleColorResponse {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData() {
		return data;
	}

	public static class DataItem {

		@SerializedName("colourid")
		private String colourid;

		@SerializedName("colourName")
		private String colourName;

		public String getColourid() {
			return colourid;
		}

		public String getColourName() {
			return colourName;
		}
	}
}
