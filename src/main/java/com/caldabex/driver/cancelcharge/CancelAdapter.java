/*
 * Lists cancellation charges in a RecyclerView, one row per item showing its booking number and
 * compensation amount. The activity replaces the whole list through setCancelAdapter. A tap on a
 * row's booking number reports that booking through the CancelClickListener passed to the
 * constructor.
 */
package com.caldabex.driver.cancelcharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldabex.driver.R;
import com.caldabex.driver.cancelcharge.cancelmodel.ListItem;

import java.util.ArrayList;
import java.util.List;

public class CancelAdapter extends RecyclerView.Adapter<CancelAdapter.CancelHolder>{
   private List<ListItem> resultObjectItems;
   private LayoutInflater inflater;
   private Context contexts;
   private CancelClickListener cancelClickListener;


   public CancelAdapter(Context ctx, CancelClickListener listener) {
      contexts = ctx;
      inflater = LayoutInflater.from(ctx);
      this.cancelClickListener = listener;
      resultObjectItems = new ArrayList<ListItem>();
   }


   /**
    * A null list is ignored so the current rows stay; otherwise the contents are replaced and
    * every row is redrawn. The adapter keeps its own list, so later changes to the caller's list
    * don't show until this is called again.
    */
   public void setCancelAdapter(List<ListItem> items) {
      if (items == null) {
         return;
      }
      resultObjectItems.clear();
      resultObjectItems.addAll(items);
      notifyDataSetChanged();
   }


   @Override
   public CancelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(contexts);
      return new CancelHolder(inflater.inflate(R.layout.item_charge, parent, false));
   }

   @Override
   public void onBindViewHolder(CancelHolder holder, int position) {
      holder.setDataToView(holder, resultObjectItems.get(position));
   }

   @Override
   public int getItemCount() {
      return resultObjectItems.size();
   }

   /**
    * Inner rather than static, so its click handler can reach the adapter's list and listener.
    */
   public class CancelHolder extends RecyclerView.ViewHolder {
      TextView textView5, textView28;



      public CancelHolder(final View itemView) {
         super(itemView);
         textView5=itemView.findViewById(R.id.textView5);
         textView28=itemView.findViewById(R.id.textView28);


      }

      public void setDataToView(CancelHolder holder, final ListItem resultObject) {
         // Prefixing with an empty string turns any value, including null, into text for setText.
         holder.textView5.setText(""+resultObject.getBookingNo());
         holder.textView28.setText(""+resultObject.getCompensationAmount());



         holder.textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is read at click time; a negative value means the row is no longer
               // bound to an adapter position, so the click is dropped.
               int position = getAdapterPosition();

               if (position < 0) {
                  return;
               }

               if (cancelClickListener != null) {
                  // The booking is taken from the current list at that position rather than from
                  // the item bound earlier.
                  cancelClickListener.onItemCicked(resultObjectItems.get(position).getBookingNo());
               }
            }
         });


      }



   }

   public interface CancelClickListener {
      void onItemCicked(String booking);
   }
}
