/*
 * Receives the BillDesk payment result and opens BilldeskStatusActivity with the raw status string
 * under the "status" extra. The class carries no fields, so writeToParcel writes nothing and
 * CREATOR rebuilds a fresh instance that behaves the same as the one sent.
 */
package com.caldabex.driver.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.billdesk.sdk.LibraryPaymentStatusProtocol;

/**
 * The callback PaymentFragment hands to BillDesk's PaymentOptions. BillDesk calls it with the
 * payment's status message, which BilldeskStatusActivity sends to checksum_response.php.
 */
public class SampleCallBack implements LibraryPaymentStatusProtocol, Parcelable {

    public SampleCallBack() {
    }

    @Override
    public void paymentStatus(String status, Activity context) {
        Intent intent = new Intent(context, BilldeskStatusActivity.class);
        intent.putExtra("status", status);
        // The status screen is started from the Activity that BillDesk passes in, so it opens in
        // that activity's task.
        context.startActivity(intent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<SampleCallBack> CREATOR = new Creator<SampleCallBack>() {
        @Override
        public SampleCallBack createFromParcel(Parcel in) {
            return new SampleCallBack();
        }

        @Override
        public SampleCallBack[] newArray(int size) {
            return new SampleCallBack[size];
        }
    };
}
