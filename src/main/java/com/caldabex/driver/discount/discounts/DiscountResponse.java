/*
 * Gson model for the discount reply: the items under "list" and a total computed by the server,
 * which reads as 0 when absent.
 */
package com.caldabex.driver.discount.discounts;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountResponse {

	@SerializedName("list")
	private List<ListItem> list;

	@SerializedName("total_discount_amount")
	private int totalDiscountAmount;

	public int getTotalDiscountAmount(){
		return totalDiscountAmount;
	}

	public List<ListItem> getList(){
		return list;
	}
}
