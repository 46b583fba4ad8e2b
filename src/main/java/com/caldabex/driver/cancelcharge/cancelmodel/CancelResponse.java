/*
 * Gson model of a cancel-charge reply: the list of charge items and the total compensation amount,
 * kept as a string.
 */
package com.caldabex.driver.cancelcharge.cancelmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancelResponse {

	@SerializedName("list")
	private List<ListItem> list;

	@SerializedName("total_compensation_amount")
	private String totalCompensationAmount;

	public String getTotalCompensationAmount(){
		return totalCompensationAmount;
	}

	public List<ListItem> getList(){
		return list;
	}
}
