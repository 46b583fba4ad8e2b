/*
 * Holds one trip record as Gson reads it from JSON: each field is filled from the key in its
 * SerializedName annotation, and the getters and setters only read and write those fields. Every
 * value is kept as a String, including coordinates, counts, distances and amounts, so a caller
 * must parse it before doing any arithmetic. A key missing from the JSON leaves its field null.
 * The class holds no logic and no shared state; OuterareaResponse carries a list of these records
 * under its data key.
 */
package com.caldabex.driver.outerarea;

import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-argument constructor and sets the fields directly
 * by reflection, so parsing does not need the setters. When an instance is serialized with Gson,
 * each field is written under its annotated key, and null fields are left out by default.
 */
public class DataTripItem{

	/**
	 * Counts are text, so parse them before comparing them: as Strings, "10" sorts before "9".
	 */
	@SerializedName("passenger_count")
	private String passengercount;

	@SerializedName("luggage_count")
	private String luggagecount;

	/**
	 * The keys bookingtype and booking_type fill two separate fields, this one and booking_type
	 * further down. A response that carries only one of the keys leaves the other field null.
	 */
	@SerializedName("bookingtype")
	private String bookingtype;

	@SerializedName("booked_by")
	private String bookedby;

	@SerializedName("booking_trip_type")
	private String bookingtriptype;

	@SerializedName("travel_type")
	private String traveltype;

	@SerializedName("booked_status")
	private String bookedstatus;

	/**
	 * Read through getOsrmbookingdistance, which sits near the end of the accessors instead of
	 * beside the other booking fields.
	 */
	@SerializedName("osrm_booking_distance")
	private String osrmbookingdistance;

	@SerializedName("package_name")
	private String packagename;

	@SerializedName("request_type")
	private String requesttype;

	@SerializedName("customer_id")
	private String customerid;

	/**
	 * The four source and destination coordinates are Strings, so a caller that needs numbers must
	 * parse them. For example, Double.parseDouble("12.97") gives 12.97, while a null value or a
	 * non-numeric value throws.
	 */
	@SerializedName("source_lat")
	private String sourcelat;

	@SerializedName("source_long")
	private String sourcelong;

	@SerializedName("destination_lat")
	private String destinationlat;

	@SerializedName("destination_long")
	private String destinationlong;

	/**
	 * price and trip_amount are separate keys held in separate fields, and neither is computed
	 * from the other here.
	 */
	@SerializedName("price")
	private String price;

	@SerializedName("request_id")
	private String requestid;

	/**
	 * mobile_no and mobileno are two distinct JSON keys kept in two fields, each with its own
	 * getter and setter.
	 */
	@SerializedName("mobile_no")
	private String mobile_no;

	@SerializedName("mobileno")
	private String mobileno;

	@SerializedName("booking_type")
	private String booking_type;

	@SerializedName("cash_booking")
	private String cashbooking;

	@SerializedName("corporate_id")
	private String corporateid;

	@SerializedName("corporate_emp_id")
	private String corporateempid;

	/**
	 * The accept coordinates and place are stored next to the source ones and are never merged
	 * with them.
	 */
	@SerializedName("accept_lat")
	private String acceptlat;

	@SerializedName("accept_long")
	private String acceptlong;

	@SerializedName("accept_place")
	private String acceptplace;

	@SerializedName("booking_no")
	private String bookingno;

	@SerializedName("trip_pickup_time")
	private String trippickuptime;

	@SerializedName("category_name")
	private String categoryname;

	@SerializedName("trip_kms")
	private String tripkms;

	@SerializedName("pickup_air_distance")
	private String pickupairdistance;

	/**
	 * The Java name does not match the key: getEmptykm and setEmptykm carry the value of
	 * osrm_pickup_distance, so trace this value by its key rather than by its field name.
	 */
	@SerializedName("osrm_pickup_distance")
	private String emptykm;

	/**
	 * The key pickup_place lands in pickuplocation, and drop_place lands in droplocation below.
	 */
	@SerializedName("pickup_place")
	private String pickuplocation;

	@SerializedName("drop_place")
	private String droplocation;

	@SerializedName("trip_amount")
	private String tripamount;

	public String getPassengercount() {
		return passengercount;
	}

	public void setPassengercount(String passengercount) {
		this.passengercount = passengercount;
	}

	public String getLuggagecount() {
		return luggagecount;
	}

	public void setLuggagecount(String luggagecount) {
		this.luggagecount = luggagecount;
	}

	public String getBookingtype() {
		return bookingtype;
	}

	public void setBookingtype(String bookingtype) {
		this.bookingtype = bookingtype;
	}

	public String getBookedby() {
		return bookedby;
	}

	public void setBookedby(String bookedby) {
		this.bookedby = bookedby;
	}

	public String getBookingtriptype() {
		return bookingtriptype;
	}

	public void setBookingtriptype(String bookingtriptype) {
		this.bookingtriptype = bookingtriptype;
	}

	public String getTraveltype() {
		return traveltype;
	}

	public void setTraveltype(String traveltype) {
		this.traveltype = traveltype;
	}

	public String getBookedstatus() {
		return bookedstatus;
	}

	public void setBookedstatus(String bookedstatus) {
		this.bookedstatus = bookedstatus;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getRequesttype() {
		return requesttype;
	}

	public void setRequesttype(String requesttype) {
		this.requesttype = requesttype;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getSourcelat() {
		return sourcelat;
	}

	public void setSourcelat(String sourcelat) {
		this.sourcelat = sourcelat;
	}

	public String getSourcelong() {
		return sourcelong;
	}

	public void setSourcelong(String sourcelong) {
		this.sourcelong = sourcelong;
	}

	public String getDestinationlat() {
		return destinationlat;
	}

	public void setDestinationlat(String destinationlat) {
		this.destinationlat = destinationlat;
	}

	public String getDestinationlong() {
		return destinationlong;
	}

	public void setDestinationlong(String destinationlong) {
		this.destinationlong = destinationlong;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRequestid() {
		return requestid;
	}

	public void setRequestid(String requestid) {
		this.requestid = requestid;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getMobileno() {
		return mobileno;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public String getBooking_type() {
		return booking_type;
	}

	public void setBooking_type(String booking_type) {
		this.booking_type = booking_type;
	}

	public String getCashbooking() {
		return cashbooking;
	}

	public void setCashbooking(String cashbooking) {
		this.cashbooking = cashbooking;
	}

	public String getCorporateid() {
		return corporateid;
	}

	public void setCorporateid(String corporateid) {
		this.corporateid = corporateid;
	}

	public String getCorporateempid() {
		return corporateempid;
	}

	public void setCorporateempid(String corporateempid) {
		this.corporateempid = corporateempid;
	}

	public String getAcceptlat() {
		return acceptlat;
	}

	public void setAcceptlat(String acceptlat) {
		this.acceptlat = acceptlat;
	}

	public String getAcceptlong() {
		return acceptlong;
	}

	public void setAcceptlong(String acceptlong) {
		this.acceptlong = acceptlong;
	}

	public String getAcceptplace() {
		return acceptplace;
	}

	public void setAcceptplace(String acceptplace) {
		this.acceptplace = acceptplace;
	}

	public String getBookingno() {
		return bookingno;
	}

	public void setBookingno(String bookingno) {
		this.bookingno = bookingno;
	}

	public String getTrippickuptime() {
		return trippickuptime;
	}

	public void setTrippickuptime(String trippickuptime) {
		this.trippickuptime = trippickuptime;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public String getTripkms() {
		return tripkms;
	}

	public void setTripkms(String tripkms) {
		this.tripkms = tripkms;
	}

	public String getPickupairdistance() {
		return pickupairdistance;
	}

	public void setPickupairdistance(String pickupairdistance) {
		this.pickupairdistance = pickupairdistance;
	}

	public String getOsrmbookingdistance() {
		return osrmbookingdistance;
	}

	public void setOsrmbookingdistance(String osrmbookingdistance) {
		this.osrmbookingdistance = osrmbookingdistance;
	}

	public String getPickuplocation() {
		return pickuplocation;
	}

	public void setPickuplocation(String pickuplocation) {
		this.pickuplocation = pickuplocation;
	}

	public String getDroplocation() {
		return droplocation;
	}

	public void setDroplocation(String droplocation) {
		this.droplocation = droplocation;
	}

	public String getTripamount() {
		return tripamount;
	}

	public void setTripamount(String tripamount) {
		this.tripamount = tripamount;
	}

	/**
	 * Returns the osrm_pickup_distance value, whatever the method name suggests.
	 */
	public String getEmptykm() {
		return emptykm;
	}

	public void setEmptykm(String emptykm) {
		this.emptykm = emptykm;
	}
}
