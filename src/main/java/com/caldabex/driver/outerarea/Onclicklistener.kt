/*
 * Defines a one-method callback taking sixteen trip-request strings; OuterareaAdapter calls it
 * when a row's accept button is tapped.
 */
package com.caldabex.driver.outerarea

interface Onclicklistener {
    fun Onclicklistener(request_type:String, customer_id:String, source_lat:String, source_long:String, destination_lat:String, destination_long:String, current_lat:String, current_long:String, current_address:String,request_id:String,trip_price:String,mobileno:String,bookingtype:String,cashbooking:String,corporateid:String,corporateempid:String)
}
