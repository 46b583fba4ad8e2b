/*
 * A plain record of one past trip, all strings, as parsed from a booking_history.php reply. The
 * fields are public and have no behaviour. HistoryAdapter reads the name, date-time, places and
 * status. The other fields are amounts, balances and times kept for the trip's other views.
 */
package com.caldabex.driver.history;

public class HistoryData {
    public String username,source,destination,datetime,status,rating,id,commisson,driveramount,gst,bookedby,existingbal,currentbal,tripamount,revenueshare,customer_total_amt;
    public String customeremptykm,ftemptykm,tollamount,permitamount,parkingcharges,price,pickuptime,reachtime,ftincentive,outerareacharge,othercharges,customerothercharges;

    /**
     * Parameters are in a different order from the field declarations, beginning with id and then
     * username. A caller must pass values in this order, since every parameter is a String and a
     * swap would still compile.
     */
    public HistoryData(String id, String username, String source, String destination, String pickuptime, String reachtime, String datetime, String price, String status, String rating, String commisson, String driveramount, String gst, String bookedby, String existingbal, String currentbal, String tripamount, String revenueshare,String customeremptykm, String ftemptykm,String tollamount,String permitamount,String parkingcharges,String customer_total_amt,String ftincentive, String outerareacharge, String othercharges, String customerothercharges) {
        this.id=id;
        this.username = username;
        this.source=source;
        this.destination=destination;
        this.pickuptime=pickuptime;
        this.reachtime=reachtime;
        this.datetime=datetime;
        this.price=price;
        this.status=status;
        this.rating=rating;
        this.commisson=commisson;
        this.driveramount=driveramount;
        this.gst=gst;
        this.bookedby=bookedby;
        this.existingbal=existingbal;
        this.currentbal=currentbal;
        this.tripamount=tripamount;
        this.revenueshare=revenueshare;
        this.customeremptykm=customeremptykm;
        this.ftemptykm=ftemptykm;
        this.tollamount=tollamount;
        this.permitamount=permitamount;
        this.parkingcharges=parkingcharges;
        this.customer_total_amt=customer_total_amt;
        this.ftincentive=ftincentive;
        this.outerareacharge=outerareacharge;
        this.othercharges=othercharges;
        this.customerothercharges=customerothercharges;
    }
}
