/*
 * Each DataItem pairs a category id with its display name, both strings as sent;
 * VehicleModelResponse reuses this shape for the models of a category.
 */
package com.caldabex.driver.autoattachment.adddriver;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson model of the getDriveVehicleCategory reply: the vehicle categories to pick from. */
public class VehicleCategoryResponse {

	@SerializedName("data")
	private List<DataItem> data;

	/**
	 * Null when the reply has no data key.
	 */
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
