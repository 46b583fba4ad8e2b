/*
 * Gson model of an empty-charge reply: its list of items and the total empty-km amount, which
 * defaults to 0 when absent.
 */
package com.caldabex.driver.emptycharge.emptymodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmptyResponse {

	@SerializedName("list")
	private List<ListItem> list;

	@SerializedName("total_empty_km_amount")
	private int totalEmptyKmAmount;

	public int getTotalEmptyKmAmount(){
		return totalEmptyKmAmount;
	}

	public List<ListItem> getList(){
		return list;
	}
}
