/*
 * Gson model for one discount entry. Absent numeric keys read as 0 and absent strings as null.
 * DiscountAdapter shows only the booking number and discount amount, and the booking number is
 * what a tap passes on to the details screen.
 */
package com.caldabex.driver.discount.discounts;

import com.google.gson.annotations.SerializedName;

public class ListItem{

	@SerializedName("empty_km")
	private int emptyKm;

	@SerializedName("booking_no")
	private String bookingNo;

	@SerializedName("discount_amount")
	private int discountAmount;

	@SerializedName("booking_status")
	private String bookingStatus;

	@SerializedName("vehicleid")
	private String vehicleid;

	@SerializedName("ownerid")
	private String ownerid;

	@SerializedName("create_date")
	private String createDate;

	public int getEmptyKm(){
		return emptyKm;
	}

	public String getBookingNo(){
		return bookingNo;
	}

	public int getDiscountAmount(){
		return discountAmount;
	}

	public String getBookingStatus(){
		return bookingStatus;
	}

	public String getVehicleid(){
		return vehicleid;
	}

	public String getOwnerid(){
		return ownerid;
	}

	public String getCreateDate(){
		return createDate;
	}
}
