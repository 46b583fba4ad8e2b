/*
 * Backs a grid of AmountData choices, drawing each as a rupee label whose background and text
 * colour show whether it is selected. The selection lives in each item's selected field and the
 * adapter only reads it. To move the highlight, the caller changes that field on the items and
 * then refreshes the grid.
 */
package com.caldabex.driver.payment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldabex.driver.R;

import java.util.List;

/**
 * Grid adapter for the loan / recharge amounts; the selected amount is highlighted.
 */
public class AmountAdapter extends BaseAdapter {
    private Context mContext;
    List<AmountData> data;

    public AmountAdapter(Context c, List<AmountData> data) {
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
        return position;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        if (inView == null) {
            inView = LayoutInflater.from(mContext).inflate(R.layout.amount_item, parent, false);
        }
        TextView amount = inView.findViewById(R.id.amount);
        amount.setText("₹ " + data.get(pos).value);
        // Boolean.TRUE.equals counts only a true value as selected, so false, or null, draws the
        // row as unselected instead of failing.
        boolean selected = Boolean.TRUE.equals(data.get(pos).selected);
        // Background and text colour are both set on every call because a recycled view keeps the
        // previous item's look.
        amount.setBackgroundResource(selected ? R.drawable.enable_button : R.drawable.disable_button);
        amount.setTextColor(selected ? Color.WHITE : Color.BLACK);
        return inView;
    }
}
