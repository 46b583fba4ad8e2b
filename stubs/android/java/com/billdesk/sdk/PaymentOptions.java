/*
 * Stands in for the BillDesk SDK (com.billdesk.sdk), which is not served: the payment screen the
 * app starts with the signed message in "msg" and its callback in "callback". No payment can be
 * made here, so it answers unpaid at once: it tells the callback
 * "<merchant id>|<transaction id>|<amount>|UNPAID", taken from the message, and closes.
 */
package com.billdesk.sdk;

import android.app.Activity;
import android.os.Bundle;

public class PaymentOptions extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] msg = String.valueOf(getIntent().getStringExtra("msg")).split("\\|");
        LibraryPaymentStatusProtocol callback = (LibraryPaymentStatusProtocol) getIntent().getParcelableExtra("callback");
        String status = msg[0] + "|" + (msg.length > 1 ? msg[1] : "") + "|" + (msg.length > 3 ? msg[3] : "") + "|UNPAID";
        if (callback != null) {
            callback.paymentStatus(status, this);
        }
        finish();
    }
}
