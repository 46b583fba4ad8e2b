/*
 * Shows the mydata entries of the landmark reply as a list of address rows. ChangeLocationActivity
 * passes the list in through setFavAdapter, and the adapter copies it into its own list. Binding
 * writes each item's address into the row's text view, and no tap handling is attached.
 */
package com.caldabex.driver.changelocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.changelocation.landmark.MydataItem;

import java.util.ArrayList;
import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.FavHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MydataItem> resultObjectItems;

    public FavAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        resultObjectItems = new ArrayList<>();
    }

    /**
     * A null list is ignored and the old rows stay. Otherwise the items are copied, so later
     * changes to the caller's list do not show until it is set again.
     */
    public void setFavAdapter(List<MydataItem> placesInterests) {
        if (placesInterests == null)
            return;
        resultObjectItems.clear();
        resultObjectItems.addAll(placesInterests);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FavHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as LandMarkAdapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_landmark, parent, false);
        return new FavHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavHolder holder, int position) {
        // The position is always within range because getItemCount returns the size of this same
        // list.
        holder.setDataToView(holder, resultObjectItems.get(position));

    }

    @Override
    public int getItemCount() {
        return resultObjectItems.size();
    }

    public class FavHolder extends RecyclerView.ViewHolder {

        TextView textView30;


        public FavHolder(@NonNull View itemView) {
            super(itemView);
            textView30 = itemView.findViewById(R.id.textView30);


        }

        public void setDataToView(FavHolder holder, MydataItem item) {
            holder.textView30.setText("" + item.getPlacesAddress());



        }
    }
}
