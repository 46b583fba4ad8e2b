/*
 * RecyclerView adapter that shows one booking number per row and reports taps to a listener. The
 * activity passes a fresh list to setEmptyAdapter, which replaces the adapter's own list and
 * redraws. onBindViewHolder reads that same list by position. Each row's click handler looks the
 * booking number up again from that list, at the row's current adapter position, before calling
 * the listener.
 */
package com.caldabex.driver.emptycharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.emptycharge.emptymodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class EmptyAdapter extends RecyclerView.Adapter<EmptyAdapter.EmptyHolder> {
    private Context contexts;
    private LayoutInflater inflater;
    private EmptyClickListener emptyClickListener;
    /**
     * Owned by the adapter and never null; setEmptyAdapter fills it with addAll, so later changes
     * to the caller's list do not show until setEmptyAdapter runs again.
     */
    private List<ListItem> resultObjectItems;

    public EmptyAdapter(Context context,EmptyClickListener emptyClickListener) {
        this.contexts = context;
        inflater = LayoutInflater.from(context);
        this.emptyClickListener = emptyClickListener;
        this.resultObjectItems =new ArrayList<>();
    }

    public void setEmptyAdapter(List<ListItem> resultObjectItems) {
        // A null list is ignored and the current rows stay; an empty list clears every row.
        if (resultObjectItems == null) {
            return;
        }
        this.resultObjectItems.clear();
        this.resultObjectItems.addAll(resultObjectItems);
        notifyDataSetChanged();
    }

    @Override
    public EmptyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmptyHolder(LayoutInflater.from(contexts).inflate(R.layout.item_empty, parent, false));
    }

    @Override
    public void onBindViewHolder(EmptyHolder holder, int position) {
        holder.setDataToView(holder, resultObjectItems.get(position));
    }

    @Override
    public int getItemCount() {
        return resultObjectItems.size();

    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        TextView textView5;
        public EmptyHolder(View view) {
            super(view);
            textView5 = view.findViewById(R.id.textView5);
        }
        public void setDataToView(EmptyHolder holder, ListItem resultObjectItem) {
            // String concatenation turns a null booking number into the text "null" rather than
            // throwing.
            holder.textView5.setText(""+resultObjectItem.getBookingNo());
            holder.textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // The position is read when the tap happens, not when the row was bound, so a
                    // reused row reports its current item; a negative value (NO_POSITION) means
                    // the row is no longer bound, so the tap is dropped.
                    int adapterPosition = getAdapterPosition();
                    if(adapterPosition <0){
                        return;
                    }
                    if(emptyClickListener != null){
                        emptyClickListener.onItemCicked(resultObjectItems.get(adapterPosition).getBookingNo());
                    }
                }
            });
        }
    }
    public interface EmptyClickListener {
        void onItemCicked(String bookingno);

    }
}
