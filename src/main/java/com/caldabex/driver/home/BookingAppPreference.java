/*
 * Stores the details of the driver's current booking in a private SharedPreferences file, separate
 * from AppPreference's, so the two can be cleared independently. Every field is a String. Each
 * getter reads one key and falls back to a default. Each setter writes one key through its own
 * editor with apply(), which updates memory at once and saves to disk in the background. Most
 * getters default to "", but eight default to "0", and for those an unset key and a stored "0"
 * look alike. Keys can be written in any order, and nothing here checks that a booking's fields
 * belong together.
 */
package com.caldabex.driver.home;

import android.content.Context;
import android.content.SharedPreferences;

public class BookingAppPreference{
	/**
	 * This name differs from AppPreference's "DRIVER_APP_PREFERENCES" only by its final letter, so
	 * REQUESTID and NOTIFICATION here are separate from the keys of the same name there.
	 */
	private static final String APP_PREFERENCE = "DRIVER_APP_PREFERENCESS";

    /**
     * Each constant's string is the key on disk. The AUTO* constants drop the prefix on disk
     * except AUTOVEHICLETYPE; for example, "PICKUPPLACE" is the stored key for the auto pickup
     * place. Editing a string strands values saved under the old key.
     */
    private static final String AUTOPICKUPPLACE="PICKUPPLACE";
    private static final String AUTODROPPLACE="DROPPLACE";
    private static final String AUTOTRIPKM="TRIPKM";
    private static final String AUTOPICKUPKM="PICKUPKM";
    private static final String AUTOVEHICLETYPE="AUTOVEHICLETYPE";

    private static final String REQUESTTYPE = "REQUESTTYPE";
    private static final String TITLE = "TITLE";
    private static final String CUSTOMER = "CUSTOMER";
    private static final String CUSTOMERID = "CUSTOMERID";
    private static final String SOURCELAT = "SOURCELAT";
    private static final String SOURCELONG = "SOURCELONG";
    private static final String DESTINATIONLAT = "DESTINATIONLAT";
    private static final String DESTINATIONLONG = "DESTINATIONLONG";
    private static final String PRICE = "PRICE";
    private static final String MOBILE = "MOBILE";
    private static final String REQUESTID="REQUESTID";
    private static final String ALTERNATIVEMOBILE="ALTERNATIVEMOBILE";
    /**
     * BOOKINGTYPE and TYPE below are different keys. The methods getBookingtype and getBookingType
     * differ only in the case of one letter and read these two keys respectively.
     */
    private static final String BOOKINGTYPE="BOOKINGTYPE";
    private static final String BOOKINGNO="BOOKINGNO";
    private static final String LANDMARK="LANDMARK";
    private static final String REMARKS="REMARKS";
    private static final String PICKUPTIME="PICKUPTIME";
    /**
     * The stored key is "CASKBOOKING". The cashbooking getter and setter both use this constant,
     * so they stay consistent.
     */
    private static final String CASKBOOKING="CASKBOOKING";
    private static final String COORPORATEID="COORPORATEID";
    private static final String CORPORATEEMPID="CORPORATEEMPID";
    /**
     * AudioPlayer sets this key to "0" when a sound finishes playing.
     */
    private static final String NOTIFICATION="NOTIFICATION";
    private static final String PAYMENTMODE="PAYMENTMODE";
    private static final String PAYMENTMODETYPE="PAYMENTMODETYPE";
    private static final String EDITBOOKING="EDITBOOKING";
    private static final String BOOKINGBALANCE="BOOKINGBALANCE";
    private static final String TYPE="TYPE";
    private static final String BOOKINGLOGID="BOOKINGLOGID";
    private static final String SHOWCOMPENSATION="SHOWCOMPENSATION";
    private static final String COMPENSATION="COMPENSATION";
    private static final String CUSTOMERADDRESS="CUSTOMERADDRESS";
    private static final String VERIFICATIONSTATUS="VERIFICATIONSTATUS";
    private static final String PACKAGENAME="PACKAGENAME";
    private static final String ALERT="ALERT";
    /**
     * Via-point coordinates, stored as strings alongside the source and destination pairs.
     */
    private static final String VIALAT = "VIALAT";
    private static final String VIALONG = "VIALONG";
    /**
     * The keys from here down are lowercase or mixed case. SharedPreferences keys are
     * case-sensitive, so "booking_pickup_place" and the "PICKUPPLACE" key above are distinct
     * entries.
     */
    private static final String BOOKINGPICKUPPLACE="booking_pickup_place";
    private static final String BOOKINGDROPPLACE="booking_drop_place";
    private static final String BOOKINGTRIPKMS="booking_trip_kms";
    private static final String BOOKINGTRIPAMOUNT="booking_trip_amount";
    /**
     * The constant's name is spelled BOOKIMG, but the stored key is "booking_extra_amount"; the
     * extra-amount methods use this constant.
     */
    private static final String BOOKIMGEXTRAAMOUNT="booking_extra_amount";
    private static final String BOOKINGPICKUPKMS="booking_pickup_kms";
    private static final String BOOKINGTOTALAMOUNT="booking_totalamt";
    private static final String BOOKINGSKIPPEDBUTTONSHOW="skipped_button_show";
    private static final String REACHEDPICKUPPLACE="reached_pickup_place";
    private static final String DRIVERWAKEUPALARM="driverwakeupalarm";
    private static final String DRIVERWAKEUPALARMCONTENT="driverwakeupalarmcontent";
    private static final String BOOKINGALARMDURATION="Bookingalarmduration";
    private static final String DESTINATIONTYPE="DestinationType";
    /**
     * Named STOPMULTIPLELOCATION but stored under "stop_point_array". The whole collection is
     * saved as one string, whose format is set by whoever calls putMultipleLocation.
     */
    private static final String STOPMULTIPLELOCATION="stop_point_array";

	
	/**
	 * Every method reads or writes through this single object, which is assigned once in the
	 * constructor.
	 */
	private SharedPreferences preferences;

	public BookingAppPreference(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. The platform hands back one shared SharedPreferences
		// object per file name, so every BookingAppPreference in the process sees the same values.
		this.preferences = context.getSharedPreferences(APP_PREFERENCE,0);
	}

	public void clearPreferences() {
		// Removes every booking key in this file at once and leaves AppPreference's file
		// untouched. Afterwards each getter returns "" or "0", according to its own default.
		preferences.edit().clear().apply();
	}

    public String getRequesttype() {
        // Returns "" when nothing was stored, so callers needing a value must test for the empty
        // string first.
        return preferences.getString(REQUESTTYPE,"");
    }

    public void putRequesttype(String requesttype) {
        preferences.edit().putString(REQUESTTYPE,requesttype).apply();
    }
    public String getTitle() {
        return preferences.getString(TITLE,"");
    }

    public void putTitle(String title) {
        preferences.edit().putString(TITLE,title).apply();
    }
    public String getCustomer() {
        return preferences.getString(CUSTOMER,"");
    }

    public void putCustomer(String customer) {
        preferences.edit().putString(CUSTOMER,customer).apply();
    }
    public String getCustomerid() {
        return preferences.getString(CUSTOMERID,"");
    }

    public void putCustomerid(String customerid) {
        preferences.edit().putString(CUSTOMERID,customerid).apply();
    }
    public String getSourcelat() {
        // Coordinates are kept as text, so "" for unset and any non-numeric string reach the
        // caller unchanged and must be handled before parsing.
        return preferences.getString(SOURCELAT,"");
    }

    public void putSourcelat(String sourcelat) {
        // Source latitude and longitude are written by separate apply() calls, so a reader on
        // another thread may briefly see one updated without the other.
        preferences.edit().putString(SOURCELAT,sourcelat).apply();
    }
    public String getSourcelong() {
        return preferences.getString(SOURCELONG,"");
    }

    public void putSourcelong(String sourcelong) {
        preferences.edit().putString(SOURCELONG,sourcelong).apply();
    }
    public String getVialat() {
        return preferences.getString(VIALAT,"");
    }

    public void putVialat(String vialat) {
        preferences.edit().putString(VIALAT,vialat).apply();
    }
    public String getVialong() {
        return preferences.getString(VIALONG,"");
    }

    public void putVialong(String vialong) {
        preferences.edit().putString(VIALONG,vialong).apply();
    }
    public String getDestinationlat() {
        return preferences.getString(DESTINATIONLAT,"");
    }

    public void putDestinationlat(String destlat) {
        // Writing a destination latitude does not touch the longitude key, so an old longitude
        // stays until putDestinationlong replaces it.
        preferences.edit().putString(DESTINATIONLAT,destlat).apply();
    }
    public String getDestinationlong() {
        return preferences.getString(DESTINATIONLONG,"");
    }

    public void putDestinationlong(String destlong) {
        preferences.edit().putString(DESTINATIONLONG,destlong).apply();
    }
    public String getPrice() {
        // The price is stored as given, with no numeric check or formatting here; "" means unset.
        return preferences.getString(PRICE,"");
    }

    public void putPrice(String price) {
        preferences.edit().putString(PRICE,price).apply();
    }
    public String getMobile() {
        return preferences.getString(MOBILE,"");
    }

    public void putMobile(String mobile) {
        preferences.edit().putString(MOBILE,mobile).apply();
    }
    public String getRequestid() {
        // This uses the same key text as AppPreference's REQUESTID but lives in a different file,
        // so the two request ids can differ.
        return preferences.getString(REQUESTID,"");
    }

    public void putRequestid(String requestid) {
        preferences.edit().putString(REQUESTID,requestid).apply();
    }

    public String getBookingtype() {
        // Reads BOOKINGTYPE with a default of "". This is not the same as getBookingType, which
        // reads TYPE with a default of "0".
        return preferences.getString(BOOKINGTYPE,"");
    }

    public void putBookingtype(String bookingtype) {
        preferences.edit().putString(BOOKINGTYPE,bookingtype).apply();
    }

    public String getBookingno() {
        return preferences.getString(BOOKINGNO,"");
    }

    public void putBookingno(String bookingno) {
        preferences.edit().putString(BOOKINGNO,bookingno).apply();
    }

    public String getAlternativemobile() {
        return preferences.getString(ALTERNATIVEMOBILE,"");
    }

    public void putAlternativemobile(String alternativemobile) {
        preferences.edit().putString(ALTERNATIVEMOBILE,alternativemobile).apply();
    }

    public String getLandmark() {
        return preferences.getString(LANDMARK,"");
    }

    public void putLandmark(String landmark) {
        preferences.edit().putString(LANDMARK,landmark).apply();
    }

    public String getRemarks() {
        return preferences.getString(REMARKS,"");
    }

    public void putRemarks(String remarks) {
        preferences.edit().putString(REMARKS,remarks).apply();
    }

    public String getPickuptime() {
        return preferences.getString(PICKUPTIME,"");
    }

    public void putPickuptime(String pickuptime) {
        preferences.edit().putString(PICKUPTIME,pickuptime).apply();
    }

    public String getCashbooking() {
        // Reads the "CASKBOOKING" key written by putCashbooking, returning "" when unset.
        return preferences.getString(CASKBOOKING,"");
    }
    public void putCashbooking(String cashbooking) {
        preferences.edit().putString(CASKBOOKING,cashbooking).apply();
    }

    public String getCorporateid() {
        // Reads the key stored as "COORPORATEID"; putCorporateid writes the same constant.
        return preferences.getString(COORPORATEID,"");
    }
    public void putCorporateid(String corporateid) {
        preferences.edit().putString(COORPORATEID,corporateid).apply();
    }
    public String getCorporateempid() {
        return preferences.getString(CORPORATEEMPID,"");
    }
    /**
     * Writes CORPORATEEMPID.
     */
    public void putCorporateempid(String corporateempid) {
        preferences.edit().putString(CORPORATEEMPID,corporateempid).apply();
    }
    public void putNotification(String notification) {
        preferences.edit().putString(NOTIFICATION,notification).apply();
    }
    public String getNotification() {
        // Returns "" when unset, which is not equal to the "0" that AudioPlayer writes after
        // playback, so a check against "0" treats an untouched key differently.
        return preferences.getString(NOTIFICATION,"");
    }

    public void putPaymentMode(String paymentMode) {
        // Payment mode and payment mode type are two independent keys; writing one leaves the
        // other as it was.
        preferences.edit().putString(PAYMENTMODE,paymentMode).apply();
    }
    public String getPaymentMode() {
        return preferences.getString(PAYMENTMODE,"");
    }


	public void putPaymentModeType(String paymentModeType) {
		preferences.edit().putString(PAYMENTMODETYPE,paymentModeType).apply();
	}
	public String getPaymentModeType() {
		return preferences.getString(PAYMENTMODETYPE,"");
	}

    public void putEditBooking(String editBooking) {
        preferences.edit().putString(EDITBOOKING,editBooking).apply();
    }
    public String getEditBooking() {
        // Defaults to "0" rather than "", like the other getters from here to getAlert. Callers
        // comparing with "0" cannot tell an unset key from a stored "0".
        return preferences.getString(EDITBOOKING,"0");
    }
    public void putBookingBalance(String bookingbalance) {
        preferences.edit().putString(BOOKINGBALANCE,bookingbalance).apply();
    }
    public String getBookingBalance() {
        // A balance of "0" comes back when nothing was stored; the value is not parsed here.
        return preferences.getString(BOOKINGBALANCE,"0");
    }

    public void putBookingType(String type) {
        preferences.edit().putString(TYPE,type).apply();
    }
    public String getBookingType() {
        // Reads the TYPE key, not BOOKINGTYPE. Its default of "0" differs from getBookingtype's
        // "".
        return preferences.getString(TYPE,"0");
    }
    public void putBookingLogid(String bookingLogid) {
        preferences.edit().putString(BOOKINGLOGID,bookingLogid).apply();
    }
    public String getBookingLogid() {
        // An unset key yields "0", so a stored log id of "0" and no log id look the same.
        return preferences.getString(BOOKINGLOGID,"0");
    }

    public void putShowcompensation(String showcompensation) {
        preferences.edit().putString(SHOWCOMPENSATION,showcompensation).apply();
    }
    public String getShowcompensation() {
        // The show-compensation flag and the compensation amount are separate keys, each
        // defaulting to "0".
        return preferences.getString(SHOWCOMPENSATION,"0");
    }

    public void putCompensation(String compensation) {
        preferences.edit().putString(COMPENSATION,compensation).apply();
    }
    public String getCompensation() {
        return preferences.getString(COMPENSATION,"0");
    }

    public void putVerificationStatus(String verificationstatus) {
        preferences.edit().putString(VERIFICATIONSTATUS,verificationstatus).apply();
    }
    public String getVerificationStatus() {
        return preferences.getString(VERIFICATIONSTATUS,"0");
    }

    public void putAlert(String alert) {
        preferences.edit().putString(ALERT,alert).apply();
    }
    public String getAlert() {
        // Returns "0" when unset. This is the last of the getters that default to "0" instead of
        // "".
        return preferences.getString(ALERT,"0");
    }

    public String getCustomerAddress() {
        // Returns to the "" default used by the remaining getters in this class.
        return preferences.getString(CUSTOMERADDRESS,"");
    }

    public void putCustomerAddress(String customerAddress) {
        preferences.edit().putString(CUSTOMERADDRESS,customerAddress).apply();
    }
    public String getpackagename() {
        return preferences.getString(PACKAGENAME,"");
    }

    public void putpackagename(String packagename) {
        preferences.edit().putString(PACKAGENAME,packagename).apply();
    }

    //start bookings

    public String getAutoPickupplace() {
        // Reads the on-disk key "PICKUPPLACE", which is separate from the "booking_pickup_place"
        // key read by getbookingpickupplace.
        return preferences.getString(AUTOPICKUPPLACE,"");
    }

    public void putAutoPickupplace(String autoPickupplace) {
        preferences.edit().putString(AUTOPICKUPPLACE,autoPickupplace).apply();
    }

    public String getAutoDropplace() {
        // Reads "DROPPLACE"; the booking drop place lives under "booking_drop_place" instead.
        return preferences.getString(AUTODROPPLACE,"");
    }

    public void putAutoDropplace(String autoDropplace) {
        preferences.edit().putString(AUTODROPPLACE,autoDropplace).apply();
    }

    public String getAutoTripkm() {
        // Reads "TRIPKM", which is distinct from the "booking_trip_kms" key read by
        // getbookingtripkms.
        return preferences.getString(AUTOTRIPKM,"");
    }

    /**
     * The value is written under "TRIPKM"; the vehicle type and pickup-km setters below write
     * "AUTOVEHICLETYPE" and "PICKUPKM".
     */
    public void putAutoTripkm(String autoTripkm) {
        preferences.edit().putString(AUTOTRIPKM,autoTripkm).apply();
    }

    public String getAutoVehicletype() {
        return preferences.getString(AUTOVEHICLETYPE,"");
    }

    public void putAutoVehicletype(String autoVehicletype) {
        preferences.edit().putString(AUTOVEHICLETYPE,autoVehicletype).apply();
    }

    public String getAutopickupkm() {
        // Reads "PICKUPKM"; the other pickup distance lives under "booking_pickup_kms".
        return preferences.getString(AUTOPICKUPKM,"");
    }

    public void putAutopickupkm(String autopickupkm) {
        preferences.edit().putString(AUTOPICKUPKM,autopickupkm).apply();
    }

    public String getbookingpickupplace() {
        // The booking_* keys below form a second set of pickup, drop, distance and amount values,
        // written and read independently of the AUTO* set above.
        return preferences.getString(BOOKINGPICKUPPLACE,"");
    }
    public void putbookingpickupplace(String pickup) {
        preferences.edit().putString(BOOKINGPICKUPPLACE,pickup).apply();
    }

    public String getbookingdropplace() {
        return preferences.getString(BOOKINGDROPPLACE,"");
    }
    public void putbookingdropplace(String drop) {
        preferences.edit().putString(BOOKINGDROPPLACE,drop).apply();
    }

    public String getbookingtripkms() {
        return preferences.getString(BOOKINGTRIPKMS,"");
    }
    public void putbookingtripkms(String kms) {
        preferences.edit().putString(BOOKINGTRIPKMS,kms).apply();
    }

    public String getbookingtripamount() {
        return preferences.getString(BOOKINGTRIPAMOUNT,"");
    }
    public void putbookingtripamount(String tripamt) {
        // Trip amount, extra amount and total amount are stored separately; nothing here computes
        // the total from the other two or checks it against them.
        preferences.edit().putString(BOOKINGTRIPAMOUNT,tripamt).apply();
    }

    public String getbookingextraamount() {
        return preferences.getString(BOOKIMGEXTRAAMOUNT,"");
    }
    public void putbookingextraamount(String extramt) {
        preferences.edit().putString(BOOKIMGEXTRAAMOUNT,extramt).apply();
    }
    public String getbookingskippedbuttonshow() {
        // A flag stored as text. It is "" when never written, so callers must decide how to treat
        // an unset flag.
        return preferences.getString(BOOKINGSKIPPEDBUTTONSHOW,"");
    }
    public void putbookingskippedbuttonshow(String skipped_button_show) {
        preferences.edit().putString(BOOKINGSKIPPEDBUTTONSHOW,skipped_button_show).apply();
    }
    public String getbookingpickupkms() {
        return preferences.getString(BOOKINGPICKUPKMS,"");
    }
    public void putbookingpickupkms(String pickupkms) {
        preferences.edit().putString(BOOKINGPICKUPKMS,pickupkms).apply();
    }

    public String getbookingtotalamt() {
        return preferences.getString(BOOKINGTOTALAMOUNT,"");
    }
    public void putbookingtotalamt(String totalamt) {
        preferences.edit().putString(BOOKINGTOTALAMOUNT,totalamt).apply();
    }

    public String getReachedpickupplace() {
        // Text flag for reaching the pickup place; it reads as "" until a value is written.
        return preferences.getString(REACHEDPICKUPPLACE,"");
    }
    public void putReachedpickupplace(String reached_pickup_place) {
        preferences.edit().putString(REACHEDPICKUPPLACE,reached_pickup_place).apply();
    }
    public String getDriverwakeupalarm() {
        // The alarm flag, its content and its duration are three separate keys, each "" when
        // unset. The duration is stored as text, not as a number.
        return preferences.getString(DRIVERWAKEUPALARM,"");
    }
    public void putDriverwakeupalarm(String driverwakeup) {
        preferences.edit().putString(DRIVERWAKEUPALARM,driverwakeup).apply();
    }
    public String getBookingalarmduration() {
        return preferences.getString(BOOKINGALARMDURATION,"");
    }
    public void putBookingalarmduration(String alarmduration) {
        preferences.edit().putString(BOOKINGALARMDURATION,alarmduration).apply();
    }
    public String getDriverwakeupalarmcontent() {
        return preferences.getString(DRIVERWAKEUPALARMCONTENT,"");
    }
    public void putDriverwakeupalarmcontent(String alarmcontent) {
        preferences.edit().putString(DRIVERWAKEUPALARMCONTENT,alarmcontent).apply();
    }

    public String getDestinationType() {
        return preferences.getString(DESTINATIONTYPE,"");
    }
    public void putDestinationType(String type) {
        preferences.edit().putString(DESTINATIONTYPE,type).apply();
    }

    public String getMultipleLocation() {
        // Returns the stop_point_array text exactly as saved, or "" when nothing was stored;
        // parsing it into stops is left to the caller.
        return preferences.getString(STOPMULTIPLELOCATION,"");
    }
    public void putMultipleLocation(String location) {
        preferences.edit().putString(STOPMULTIPLELOCATION,location).apply();
    }



}
