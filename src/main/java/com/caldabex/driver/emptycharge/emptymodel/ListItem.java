/*
 * Gson model for one empty-charge record, mapping snake_case JSON keys onto fields with matching
 * getters and setters. EmptyAdapter reads getBookingNo for both the row text and the click
 * payload. The kilometre and amount fields are ints, so a key missing from the JSON leaves them at
 * 0.
 */
package com.caldabex.driver.emptycharge.emptymodel;

import com.google.gson.annotations.SerializedName;

public class ListItem {

   @SerializedName("empty_km")
   private int emptyKm;

   /**
    * Passed unchanged as the "bookingNo" extra to the detail screen; it is null when the key is
    * absent from the JSON.
    */
   @SerializedName("booking_no")
   private String bookingNo;

   @SerializedName("booking_status")
   private String bookingStatus;

   @SerializedName("vehicleid")
   private String vehicleid;

   @SerializedName("ownerid")
   private String ownerid;

   @SerializedName("create_date")
   private String createDate;

   @SerializedName("empty_km_amount")
   private int emptyKmAmount;

   public void setEmptyKm(int emptyKm){
      this.emptyKm = emptyKm;
   }

   public int getEmptyKm(){
      return emptyKm;
   }

   public void setBookingNo(String bookingNo){
      this.bookingNo = bookingNo;
   }

   public String getBookingNo(){
      return bookingNo;
   }

   public void setBookingStatus(String bookingStatus){
      this.bookingStatus = bookingStatus;
   }

   public String getBookingStatus(){
      return bookingStatus;
   }

   public void setVehicleid(String vehicleid){
      this.vehicleid = vehicleid;
   }

   public String getVehicleid(){
      return vehicleid;
   }

   public void setOwnerid(String ownerid){
      this.ownerid = ownerid;
   }

   public String getOwnerid(){
      return ownerid;
   }

   public void setEmptyKmAmount(int emptyKmAmount){
      this.emptyKmAmount = emptyKmAmount;
   }

   public int getEmptyKmAmount(){
      return emptyKmAmount;
   }

   public void setCreateDate(String createDate){
      this.createDate = createDate;
   }

   public String getCreateDate(){
      return createDate;
   }

}
