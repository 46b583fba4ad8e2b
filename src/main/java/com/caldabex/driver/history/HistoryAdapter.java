/*
 * Binds a list of HistoryData to history_item rows, each showing the customer name, date-time,
 * pickup and drop places, a one-letter badge and a status icon. The list passed in is stored as it
 * is, so the count and items follow changes made to that list. Because no row is recycled, each
 * row is filled once, when it is inflated.
 */
package com.caldabex.driver.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldabex.driver.R;

import java.util.List;

public class HistoryAdapter extends BaseAdapter  {
    private Context mContext;
    List<HistoryData> data;
    private LayoutInflater mInflater;

    /**
     * The list must not be null, since getCount and getView read it directly.
     */
    public HistoryAdapter(Context c, List<HistoryData> data) {
        mContext = c;
        this.data=data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    // ListView needs at least one view type; its count is read once, when the adapter is set.
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Rows are filled only when inflated, since the ListView recycles no row (see getItemViewType).
    @Override
    public View getView(int pos, View inView, ViewGroup parent) {
        Historyholder holder;
        if(inView==null) {

            inView = LayoutInflater.from(mContext).inflate(R.layout.history_item, null);

            holder=new Historyholder();
            inView.setTag(holder);

            holder.name=inView.findViewById(R.id.name);
            holder.datetime=inView.findViewById(R.id.datetime);
            holder.label=inView.findViewById(R.id.label);
            holder.source=inView.findViewById(R.id.source);
            holder.destination=inView.findViewById(R.id.destination);
            holder.status=inView.findViewById(R.id.status);

            holder.name.setText(data.get(pos).username);
            holder.datetime.setText(data.get(pos).datetime);
            holder.source.setText(data.get(pos).source);
            holder.destination.setText(data.get(pos).destination);

            // Skips the badge for an empty name, where substring(0,1) would throw. The badge is
            // the name's first character, so "Ravi" gives "R".
            if(!data.get(pos).username.equals("")){
                holder.label.setText(data.get(pos).username.substring(0,1));
            }

            // Sets an icon only for "completed", "cancelled" and "denied". Any other status keeps
            // the layout's own image.
            if(data.get(pos).status.equals("completed")){
                holder.status.setImageResource(R.drawable.paid);
            }

            if(data.get(pos).status.equals("cancelled")){
                holder.status.setImageResource(R.drawable.cancelled);
            }

            if(data.get(pos).status.equals("denied")){
                holder.status.setImageResource(R.drawable.denied);
            }


        }else{
            // Only a reused view reaches this branch, and since rows are never recycled its holder
            // goes unread.
            holder=(Historyholder)inView.getTag();
        }



        return inView;
    }

    @Override
    public int getItemViewType(int position) {
        // Ignored by the ListView's recycler, so no row is ever reused: every row, also after
        // notifyDataSetChanged, is inflated and filled anew.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    static public class Historyholder {
        public TextView name,datetime,label,source,destination;
        public ImageView status;

    }
}
