/*
 * Holds one element of the cancel-details reply that CancelDetailActivity requests. Gson fills
 * each private field from the JSON key in its @SerializedName, every value stays a String, and the
 * accessors only read and write the fields. It has the same keys as ListItem plus
 * cancelled_booking_subreason and reson_for_pay. CancelDetailActivity reads the booking number,
 * reason, compensation amount, subreason and assigntime from the first element only.
 */
package com.caldabex.driver.canceldetails.canceldetailmodel;

import com.google.gson.annotations.SerializedName;

public class CancelDetailResponse{

	/**
	 * A key missing from the reply leaves its field null. The activity null-checks this field
	 * only, before cutting it to ten characters.
	 */
	@SerializedName("assigntime")
	private String assigntime;

	@SerializedName("booking_no")
	private String bookingNo;

	@SerializedName("bookingdt")
	private String bookingdt;

	@SerializedName("cancelby")
	private String cancelby;

	/**
	 * Shown by CancelDetailActivity in textView17.
	 */
	@SerializedName("cancelled_booking_subreason")
	private String cancelledBookingSubreason;

	@SerializedName("cancelled_dt")
	private String cancelledDt;

	@SerializedName("category")
	private String category;

	/**
	 * The key begins with a capital C, and Gson needs that exact spelling to fill the field.
	 */
	@SerializedName("Compensation_amount")
	private String compensationAmount;

	@SerializedName("drop")
	private String drop;

	@SerializedName("pickup")
	private String pickup;

	@SerializedName("pickuptime")
	private String pickuptime;

	@SerializedName("reason")
	private String reason;

	/**
	 * The key is spelled "reson_for_pay", and Gson matches it exactly; the field and accessor
	 * names copy that spelling.
	 */
	@SerializedName("reson_for_pay")
	private String resonForPay;

	@SerializedName("type")
	private String type;

	@SerializedName("vehicle_category")
	private String vehicleCategory;

	@SerializedName("vehicle_id")
	private String vehicleId;

	public void setPickuptime(String pickuptime){
		this.pickuptime = pickuptime;
	}

	public String getPickuptime(){
		return pickuptime;
	}

	public void setDrop(String drop){
		this.drop = drop;
	}

	public String getDrop(){
		return drop;
	}

	public void setResonForPay(String resonForPay){
		this.resonForPay = resonForPay;
	}

	public String getResonForPay(){
		return resonForPay;
	}

	public void setReason(String reason){
		this.reason = reason;
	}

	public String getReason(){
		return reason;
	}

	public void setCompensationAmount(String compensationAmount){
		this.compensationAmount = compensationAmount;
	}

	public String getCompensationAmount(){
		return compensationAmount;
	}

	public void setVehicleCategory(String vehicleCategory){
		this.vehicleCategory = vehicleCategory;
	}

	public String getVehicleCategory(){
		return vehicleCategory;
	}

	public void setPickup(String pickup){
		this.pickup = pickup;
	}

	public String getPickup(){
		return pickup;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setCancelledBookingSubreason(String cancelledBookingSubreason){
		this.cancelledBookingSubreason = cancelledBookingSubreason;
	}

	public String getCancelledBookingSubreason(){
		return cancelledBookingSubreason;
	}

	public void setAssigntime(String assigntime){
		this.assigntime = assigntime;
	}

	public String getAssigntime(){
		return assigntime;
	}

	public void setBookingdt(String bookingdt){
		this.bookingdt = bookingdt;
	}

	public String getBookingdt(){
		return bookingdt;
	}

	public void setBookingNo(String bookingNo){
		this.bookingNo = bookingNo;
	}

	public String getBookingNo(){
		return bookingNo;
	}

	public void setCancelby(String cancelby){
		this.cancelby = cancelby;
	}

	public String getCancelby(){
		return cancelby;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public String getCategory(){
		return category;
	}

	public void setVehicleId(String vehicleId){
		this.vehicleId = vehicleId;
	}

	public String getVehicleId(){
		return vehicleId;
	}

	public void setCancelledDt(String cancelledDt){
		this.cancelledDt = cancelledDt;
	}

	public String getCancelledDt(){
		return cancelledDt;
	}
}
