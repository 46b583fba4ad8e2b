/*
 * Renders payment history from a list of PaymentData, filling five text fields per row: the date,
 * the remark, the amount, and the balance before and after. Each amount gets a rupee-sign prefix.
 * Values are shown exactly as the strings the rows hold, with no number formatting.
 */
package com.caldabex.driver.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldabex.driver.R;

import java.util.List;

/**
 * List adapter for the payment history rows.
 */
public class PaymentAdapter extends BaseAdapter {
    private Context mContext;
    List<PaymentData> data;

    public PaymentAdapter(Context c, List<PaymentData> data) {
        mContext = c;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        if (inView == null) {
            inView = LayoutInflater.from(mContext).inflate(R.layout.paymenthistory_item, parent, false);
        }
        // The row is read once and all five fields are overwritten, so a recycled view never shows
        // a previous payment's values.
        PaymentData item = data.get(pos);
        ((TextView) inView.findViewById(R.id.datetime)).setText(item.datetime);
        ((TextView) inView.findViewById(R.id.remarks)).setText(item.accountsRemarks);
        ((TextView) inView.findViewById(R.id.amount)).setText("₹ " + item.accountsAmount);
        ((TextView) inView.findViewById(R.id.old_amount)).setText("₹ " + item.ftOldAmount);
        ((TextView) inView.findViewById(R.id.new_amount)).setText("₹ " + item.ftNewAmount);
        return inView;
    }
}
