/*
 * Lists earning rows in a RecyclerView, each shown as a key and a value. The adapter owns its list
 * and refills it only through setEarningAdapter, which copies the given entries and redraws
 * everything. Each row is inflated from item_earning_view and filled through its holder.
 */
package com.caldabex.driver.earning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.earning.earningmodel.Earningitem;

import java.util.ArrayList;
import java.util.List;

public class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.EarningHolder> {
    private Context contexts;
    private List<Earningitem> resultObjectItems;
    private LayoutInflater inflater;

    public EarningAdapter(Context contexts) {
        this.contexts = contexts;
        this.inflater = LayoutInflater.from(contexts);
        // Starting with an empty list means getItemCount returns 0 before any data arrives.
        resultObjectItems = new ArrayList<>();
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * show only after the next call. null is ignored and keeps the current rows, while an empty
     * list clears them.
     */
    public void setEarningAdapter(List<Earningitem> resultObjectItems) {
        if (resultObjectItems == null) {
            return;
        }
        this.resultObjectItems.clear();
        this.resultObjectItems.addAll(resultObjectItems);
        // A full redraw is needed because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public EarningHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still gives the row its layout params.
        return new EarningHolder(LayoutInflater.from(contexts).inflate(R.layout.item_earning_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(EarningHolder holder, int i) {
        holder.setDataToView(holder, resultObjectItems.get(i));
    }

    @Override
    public int getItemCount() {
       return resultObjectItems.size();
    }

    public class EarningHolder extends RecyclerView.ViewHolder {
        TextView keyText,valueText;


        public EarningHolder(View itemView) {
            super(itemView);
            keyText=itemView.findViewById(R.id.textView38_v);
            valueText=itemView.findViewById(R.id.textView41_v);
        }

        /**
         * The holder passed in is the same one this method belongs to; its two text views get the
         * row's key and value.
         */
        public void setDataToView(EarningHolder holder, Earningitem earningitem) {
            holder.keyText.setText(earningitem.getKey());
            holder.valueText.setText(earningitem.getValue());
        }

    }
}
