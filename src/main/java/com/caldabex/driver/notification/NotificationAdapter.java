/*
 * Feeds a list view from a caller-owned list of NotificationData, one row per entry showing its
 * date and message. The constructor keeps the list reference it is given, so entries the caller
 * adds or removes show once the list view is refreshed.
 */
package com.caldabex.driver.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.caldabex.driver.R;

/**
 * List adapter for NotificationData rows: each row shows the date and the message.
 */
public class NotificationAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NotificationData> data;

    public NotificationAdapter(Context c, ArrayList<NotificationData> data) {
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
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        // A recycled row is reused as it is, and both text fields are rewritten below, so an old
        // entry's text never survives into a new row.
        if (inView == null) {
            inView = LayoutInflater.from(mContext).inflate(R.layout.notification_item, parent, false);
        }
        ((TextView) inView.findViewById(R.id.datetime)).setText(data.get(pos).datetime);
        ((TextView) inView.findViewById(R.id.message)).setText(data.get(pos).message);
        return inView;
    }
}
