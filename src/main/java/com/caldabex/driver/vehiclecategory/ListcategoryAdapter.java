/*
 * Binds a list of CategoryListItem records to checkbox rows in a RecyclerView, showing each
 * category name and mirroring its selection flag as the checkbox state. The list passed to the
 * constructor is kept by reference and changed in place. Binding normalises each bound item's
 * flag, and user toggles write "1" or "0" back into the item, so whoever holds the same list sees
 * the current selections.
 */
package com.caldabex.driver.vehiclecategory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;

import java.util.ArrayList;

public class ListcategoryAdapter extends RecyclerView.Adapter<ListcategoryAdapter.ViewHolder> {
    /**
     * Not copied, so every flag written by this adapter lands in the caller's list.
     */
    private ArrayList<CategoryListItem> listdata;
    public ListcategoryAdapter(ArrayList<CategoryListItem> listdata) {
        this.listdata = listdata;
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder{
        public TextView textView;
        public CheckBox checkView;
        public RelativeLayout relativeLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            this.checkView=itemView.findViewById(R.id.recycler_checkbox);
            this.textView=itemView.findViewById(R.id.recycler_text_view);
            this.relativeLayout=itemView.findViewById(R.id.relativeLayout);

        }
    }
    @NonNull
    @Override
    public ListcategoryAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view =layoutInflater.inflate(R.layout.vehiclecategory_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListcategoryAdapter.ViewHolder holder,final int position) {

        final CategoryListItem myListData=listdata.get(position);
        holder.textView.setText(myListData.getCategory_name());
        // Detach the listener of a recycled holder so setChecked does not update the previous item
        holder.checkView.setOnCheckedChangeListener(null);
        // Any flag other than "1" (ignoring case) is rewritten as "0", so once a row has bound,
        // its item holds only "1" or "0".
        if(myListData.getIsselected().equalsIgnoreCase("1")) {
            holder.checkView.setChecked(true);
            listdata.get(position).setIsselected("1");
        }
        else {
            listdata.get(position).setIsselected("0");
            holder.checkView.setChecked(false);
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Attached only after setChecked above, so the programmatic state change does not fire it
        // and only user toggles reach it; each toggle writes into the item at the position
        // captured for this bind.
        holder.checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if(isChecked==true)
                {
                    listdata.get(position).setIsselected("1");
                }
                else {
                    listdata.get(position).setIsselected("0");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size.
        return listdata.size();
    }

}
