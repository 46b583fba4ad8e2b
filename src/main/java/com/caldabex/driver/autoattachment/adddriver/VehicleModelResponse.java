package com.caldabex.driver.autoattachment.adddriver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of the getDriveVehicleModels reply: the models of one category. */
public class VehicleModelResponse {

	@SerializedName("data")
	private List<DataItem> data;

	public List<DataItem> getData() {
		return data;
	}

	public static class DataItem {

		@SerializedName("vehicletypeid")
		private String vehicletypeid;

		@SerializedName("vehicletypename")
		private String vehicletypename;

		public String getVehicletypeid() {
			return vehicletypeid;
		}

		public String getVehicletypename() {
			return vehicletypename;
		}
	}
}
