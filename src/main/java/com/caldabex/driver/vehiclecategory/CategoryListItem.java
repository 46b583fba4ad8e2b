/*
 * Gson model of one vehicle category, filled from the JSON keys named in the annotations. After
 * parsing, only the selection flag can change, through setIsselected.
 */
package com.caldabex.driver.vehiclecategory;

import com.google.gson.annotations.SerializedName;

/**
 * One vehicle category; isselected is "1" when the driver has opted in.
 */
public class CategoryListItem {

	@SerializedName("category_id")
	private String category_id;

	@SerializedName("category_name")
	private String category_name;

	@SerializedName("isselected")
	private String isselected;

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public String getIsselected() {
		return isselected;
	}

	public void setIsselected(String isselected) {
		this.isselected = isselected;
	}
}
