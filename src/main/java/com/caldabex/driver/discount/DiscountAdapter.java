/*
 * RecyclerView adapter that shows one row per discount item, with its booking number and discount
 * amount, inflated from item_charge. setDiscountAdapter replaces the whole list and refreshes it,
 * and ignores null. Taps on a row's booking number go to the DiscountClickListener given at
 * construction.
 */
package com.caldabex.driver.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.discount.discounts.ListItem;

import java.util.ArrayList;
import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountHolder> {
    /**
     * The adapter's own list: setDiscountAdapter copies the items in, so later changes to the
     * caller's list do not reach the rows.
     */
    private List<ListItem> resultObjectItems;
    private LayoutInflater inflater;
    private Context contexts;
    private DiscountClickListener discountClickListener;

    public DiscountAdapter(Context context, DiscountClickListener discountClickListener) {
        contexts = context;
        inflater = LayoutInflater.from(context);
        this.discountClickListener = discountClickListener;
        resultObjectItems = new ArrayList<>();


    }
    public void setDiscountAdapter(List<ListItem> items) {
        // Null leaves the current rows untouched, while an empty list clears them.
        if (items == null) {
            return;
        }
        resultObjectItems.clear();
        resultObjectItems.addAll(items);
        // Full refresh, since any or all rows may have changed.
        notifyDataSetChanged();
    }

    @Override
    public DiscountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(contexts).inflate(R.layout.item_charge, parent, false);
        return new DiscountHolder(view);
    }

    @Override
    public void onBindViewHolder(final DiscountHolder holder, final int position) {
        holder.setDataToView(holder, resultObjectItems.get(position));
    }

    @Override
    public int getItemCount() {
        return resultObjectItems.size();
    }

    public class DiscountHolder extends RecyclerView.ViewHolder {
        TextView textView5, textView28;

        public DiscountHolder(View itemView) {
            super(itemView);
            textView5 = itemView.findViewById(R.id.textView5);
            textView28 = itemView.findViewById(R.id.textView28);
        }

        public void setDataToView(DiscountHolder holder, ListItem model) {
            // Concatenating with "" turns a null booking number into the text "null" and the int
            // amount into its decimal text.
            holder.textView5.setText("" + model.getBookingNo());
            holder.textView28.setText("" + model.getDiscountAmount());
            // The listener reads the position at tap time rather than the bound position, so a
            // recycled row reports the item it now shows.
            holder.textView5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // A negative value is RecyclerView.NO_POSITION, e.g. while the row is being
                    // removed or the data reset, and the tap is dropped.
                    if (adapterPosition < 0) {
                        return;
                    }
                    if (discountClickListener != null) {
                        discountClickListener.onItemCicked(resultObjectItems.get(adapterPosition).getBookingNo());
                    }
                }
            });
        }
    }

    /**
     * Implemented by DiscountActivity; receives the booking number of the tapped row.
     */
    public interface DiscountClickListener {
        void onItemCicked(String bookingId);
    }
}
