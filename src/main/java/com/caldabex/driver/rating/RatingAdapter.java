/*
 * Shows milestone rows in a RecyclerView. The activity passes each reply's list to
 * setRatingAdapter, which replaces the adapter's own list and redraws. Each row shows the stone
 * text and the points followed by " Points".
 */
package com.caldabex.driver.rating;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;

import java.util.ArrayList;
import java.util.List;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.MilestoneHolder> {

    private Context contexts;
    private LayoutInflater inflater;
    /**
     * Created in the constructor and never null; incoming lists are copied into it, not kept.
     */
    private List<MilestonepointsItem> resultObjectItems;

    public RatingAdapter(Context contexts) {
        this.contexts = contexts;
        inflater = LayoutInflater.from(contexts);
        resultObjectItems = new ArrayList<MilestonepointsItem>();
    }

    public void setRatingAdapter(List<MilestonepointsItem> items) {
        // A null list keeps the current rows instead of clearing them.
        if (items == null) return;
        resultObjectItems.clear();
        resultObjectItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MilestoneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent gives the row its layout params without attaching it, which
        // RecyclerView requires.
        return new RatingAdapter.MilestoneHolder(LayoutInflater.from(contexts).inflate(R.layout.item_rating, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MilestoneHolder holder, int position) {
        holder.setDataToView(holder, resultObjectItems.get(position));
    }

    @Override
    public int getItemCount() {
        return resultObjectItems.size();
    }

    public class MilestoneHolder extends RecyclerView.ViewHolder {
        TextView textView52, textView53;

        public MilestoneHolder(View itemView) {
            super(itemView);
            textView52 = itemView.findViewById(R.id.textView52);
            textView53 = itemView.findViewById(R.id.textView53);
        }

        public void setDataToView(MilestoneHolder holder, MilestonepointsItem milestonepointsItems) {

            // For example, a null stone shows "null", and points "50" shows "50 Points".
            holder.textView52.setText("" + milestonepointsItems.getStone());
            holder.textView53.setText(milestonepointsItems.getPoints() + " Points");
        }

    }
}
