/*
 * Plain holder for one withdraw request: status, amount, request date and process date, all
 * strings. They are set by the constructor and left public, so they can be changed later.
 */
package com.caldabex.driver.withdrawrequest;

public class RequestTypeStatus {
    public RequestTypeStatus(String status, String amount, String date, String processdate) {
        this.status = status;
        this.processdate =processdate;
        this.amount=amount;
        this.date=date;
    }

    public String status;
    public String amount;
    public String date,processdate;

}
