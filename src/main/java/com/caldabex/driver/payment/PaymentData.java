package com.caldabex.driver.payment;

/**
 * One row of payment_history.php: the balance before and after, the amount and its remark.
 */
public class PaymentData {
    public String datetime, ftOldAmount, accountsAmount, ftNewAmount, accountsRemarks;

    public PaymentData(String datetime, String ftOldAmount, String accountsAmount, String ftNewAmount, String accountsRemarks) {
        this.datetime = datetime;
        this.ftOldAmount = ftOldAmount;
        this.accountsAmount = accountsAmount;
        this.ftNewAmount = ftNewAmount;
        this.accountsRemarks = accountsRemarks;
    }
}
