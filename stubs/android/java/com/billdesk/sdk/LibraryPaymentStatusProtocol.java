/*
 * Stands in for the BillDesk SDK (com.billdesk.sdk), which is not served: the callback the app
 * passes to PaymentOptions in the "callback" extra, told the payment's status message.
 */
package com.billdesk.sdk;

import android.app.Activity;

public interface LibraryPaymentStatusProtocol {
    void paymentStatus(String status, Activity context);
}
