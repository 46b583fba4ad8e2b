/*
 * Shows trip offers as item_outerarea rows in a RecyclerView. setAdvbookingAdapter hands the
 * adapter its list and redraws every row. Each bound row shows the locations, amount, distances,
 * booking type and pickup time of its DataTripItem. The row's accept button passes sixteen fields
 * of that item to the Onclicklistener given to the constructor.
 */
package com.caldabex.driver.advancebooking

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.caldabex.driver.R
import com.caldabex.driver.outerarea.DataTripItem
import com.caldabex.driver.outerarea.Onclicklistener

class AdvbookingAdapter(val context: Context, val onclicklistener: Onclicklistener) : RecyclerView.Adapter<AdvbookingAdapter.DocViewHolder>() {
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    /**
     * Starts empty, so the list shows no rows until setAdvbookingAdapter is called.
     */
    private var resultObjectItems: ArrayList<DataTripItem> = ArrayList()

    fun setAdvbookingAdapter(item: ArrayList<DataTripItem>?) {
        // A null list is ignored, and the rows already shown stay.
        item ?: return
        // Keeps the caller's list object itself, so later changes by the caller show up only after
        // another notify.
        this.resultObjectItems=item
        // Redraws every row, because the adapter does not work out which items changed.
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val view = LayoutInflater.from(context )
            .inflate(R.layout.item_outerarea, parent, false)
        return DocViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        // The holder is passed to itself, so setDataToView writes into the row being bound.
        holder.setDataToView(holder, resultObjectItems[position])
    }

    override fun getItemCount(): Int {
        return resultObjectItems.size
    }

    /**
     * Declared inner so the click handler can reach the adapter's onclicklistener.
     */
    inner class DocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pickuplocation: TextView
        var txt_droplocation: TextView
        var tripamount: TextView
        var tripbookingtype: TextView
        var pickuptime: TextView
        var tripkm:TextView
        var btn_accept: Button
        init {
            pickuplocation = itemView.findViewById(R.id.outer_pickup)
            txt_droplocation = itemView.findViewById(R.id.outer_drop)
            tripamount = itemView.findViewById(R.id.outer_tripamount)
            tripbookingtype=itemView.findViewById(R.id.outer_bookingtypr)
            pickuptime=itemView.findViewById(R.id.outer_pickuptime)
            tripkm=itemView.findViewById(R.id.outer_tripkm)
            btn_accept=itemView.findViewById(R.id.outer_accept)
        }

        fun setDataToView(holder: DocViewHolder, dataItem: DataTripItem) {
            holder.pickuplocation.text=dataItem.pickuplocation
            holder.txt_droplocation.text=dataItem.droplocation
            holder.tripamount.text =dataItem.tripamount
            // Joins trip and empty distances, so values 12 and 3 show as "12 / 3".
            holder.tripkm.text=dataItem.tripkms+" / "+dataItem.emptykm
            // Only an exact, case-sensitive "package" gets the package name added, for example
            // "package(name)".
            if(dataItem.bookingtype=="package"){
                holder.tripbookingtype.text=dataItem.bookingtype+"("+dataItem.packagename+")"
            }else{
                holder.tripbookingtype.text=dataItem.bookingtype
            }
            holder.pickuptime.text=dataItem.trippickuptime
            // The listener is set again on every bind, so a reused row always sends its current
            // item rather than an earlier one.
            holder.btn_accept.setOnClickListener {
                // These lines print to standard output, which Android sends to logcat.
                println("adapter 1"+dataItem.requesttype)
                println("adapter 1"+dataItem.customerid)
                println("adapter 1"+dataItem.sourcelat)
                println("adapter 1"+dataItem.sourcelong)
                println("adapter 1"+dataItem.destinationlat)
                println("adapter 1"+dataItem.destinationlong)
                println("adapter 1"+dataItem.acceptlat)
                println("adapter 1"+dataItem.acceptlong)
                println("adapter 1"+dataItem.acceptplace)
                println("adapter 1"+dataItem.requestid)
                println("adapter 1"+dataItem.tripamount)
                println("adapter 1"+dataItem.mobile_no)
                println("adapter 1"+dataItem.bookingtype)
                println("adapter 1"+dataItem.cashbooking)
                println("adapter 1"+dataItem.corporateid)
                println("adapter 1"+dataItem.corporateempid)
                // Arguments are positional, so their order must match the Onclicklistener method's
                // parameter order.
                onclicklistener.Onclicklistener(
                    dataItem.requesttype,
                    dataItem.customerid,
                    dataItem.sourcelat,
                    dataItem.sourcelong,
                    dataItem.destinationlat,
                    dataItem.destinationlong,
                    dataItem.acceptlat,
                    dataItem.acceptlong,
                    dataItem.acceptplace,
                    dataItem.requestid,
                    dataItem.tripamount,
                    dataItem.mobile_no,
                    dataItem.bookingtype,
                    dataItem.cashbooking,
                    dataItem.corporateid,
                    dataItem.corporateempid)

            }
        }
    }
}
