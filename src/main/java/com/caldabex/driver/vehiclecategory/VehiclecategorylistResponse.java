package com.caldabex.driver.vehiclecategory;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the vehicle_categories_opted.php reply: the categories with their opted flag.
 */
public class VehiclecategorylistResponse {

	@SerializedName("status")
	private String status;

	@SerializedName("description")
	private String description;

	@SerializedName("list")
	private ArrayList<CategoryListItem> list;

	public String getStatus() {
		return status;
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<CategoryListItem> getList() {
		return list;
	}
}
