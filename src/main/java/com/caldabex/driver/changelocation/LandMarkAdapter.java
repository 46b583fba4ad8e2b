/*
 * Shows the alldata entries of the landmark reply, or the search results, as address rows and
 * reports taps. setLandMarkAdapter copies the given list into the adapter's own list. Each bound
 * row gets a tap listener that looks up the row's current position and hands that item's address,
 * latitude and longitude to the LandMarkClickListener, which ChangeLocationActivity supplies as
 * itself.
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
import com.caldabex.driver.changelocation.landmark.AlldataItem;

import java.util.ArrayList;
import java.util.List;

public class LandMarkAdapter extends RecyclerView.Adapter<LandMarkAdapter.LandHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<AlldataItem> resultObjectItems;
    private LandMarkClickListener landMarkClickListener;


    public LandMarkAdapter(Context context, LandMarkClickListener landMarkClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.landMarkClickListener = landMarkClickListener;
        resultObjectItems = new ArrayList<>();
    }

    /**
     * A null list keeps the current rows. Otherwise the contents replace the old ones and the
     * whole list redraws.
     */
    public void setLandMarkAdapter(List<AlldataItem> placesInterests) {
        if (placesInterests == null)
            return;
        resultObjectItems.clear();
        resultObjectItems.addAll(placesInterests);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_landmark, parent, false);
        return new LandHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LandHolder holder, int position) {
        holder.setDataToView(holder, resultObjectItems.get(position));

    }

    @Override
    public int getItemCount() {
        return resultObjectItems.size();
    }

    public class LandHolder extends RecyclerView.ViewHolder {

        TextView textView30;


        public LandHolder(@NonNull View itemView) {
            super(itemView);
            textView30 = itemView.findViewById(R.id.textView30);


        }

        public void setDataToView(LandHolder holder, AlldataItem item) {
            holder.textView30.setText(""+item.getPlacesAddress());

            // A new listener is set on each bind, replacing the one left over from the item this
            // row showed before.
            holder.textView30.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped rather than when it was bound,
                    // so it matches the current list. A row no longer in the adapter gives -1, and
                    // the tap is dropped.
                    final int position = getAdapterPosition();
                    if (position < 0)
                        return;




                    // Without a listener the tap does nothing.
                    if (landMarkClickListener != null) {
                        landMarkClickListener.onItemCicked(resultObjectItems.get(position).getPlacesAddress(),
                                resultObjectItems.get(position).getLatitude(),resultObjectItems.get(position).getLongitude());
                    }
                }
            });


        }
    }
    /**
     * A single callback that carries the tapped item's address and coordinates as strings.
     */
    public interface  LandMarkClickListener{
        void onItemCicked(String address,String Lat,String Longt);
    }
}
