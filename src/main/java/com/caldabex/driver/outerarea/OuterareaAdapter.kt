/*
 * Shows a list of DataTripItem trips in a RecyclerView and hands a chosen trip back to the caller.
 * The caller supplies the list through setOuterareaAdapter, which swaps in that list and redraws
 * everything. onCreateViewHolder inflates item_outerarea rows, and onBindViewHolder fills them
 * through DocViewHolder.setDataToView. Tapping a row's accept button prints the trip fields to
 * standard output and passes sixteen of them, in fixed order, to the Onclicklistener given at
 * construction.
 */
package com.caldabex.driver.outerarea

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.R

class OuterareaAdapter(val context: Context, val onclicklistener: Onclicklistener) :
    RecyclerView.Adapter<OuterareaAdapter.DocViewHolder>() {
    private var inflater: LayoutInflater

    /**
     * Starts empty, so getItemCount returns 0 until a list is set.
     */
    private var resultObjectItems: ArrayList<DataTripItem> = java.util.ArrayList()

    fun setOuterareaAdapter(item: ArrayList<DataTripItem>?) {
        // A null list is ignored, which leaves the previous rows on screen.
        if (item == null)
            return

        // The caller's list is stored as is, not copied, so changing it later needs another notify
        // call for the rows to match.
        this.resultObjectItems = item

        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent lets the
        // row's layout params apply.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_outerarea, parent, false)
        return DocViewHolder(view)
    }
    /** Adapter method to set on data to items respectively */
    override fun onBindViewHolder(
        holder: OuterareaAdapter.DocViewHolder,
        position: Int
    ) {

        holder!!.setDataToView(holder, resultObjectItems!!.get(position));

    }

    /** Adapter method to get the count of data that is required to be displayed */
    override fun getItemCount(): Int {
        return resultObjectItems!!.size
    }


    /** DocViewHolder extends {@link RecyclerView.ViewHolder}
     *   initial unit to match the required resource with
     *   corresponding views */
    inner class DocViewHolder(itemView: View)  : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused each time the row is rebound.
         */
        var pickuplocation:TextView=itemView.findViewById(R.id.outer_pickup)
        var txt_droplocation:TextView=itemView.findViewById(R.id.outer_drop)
        var tripamount:TextView=itemView.findViewById(R.id.outer_tripamount)
        var tripbookingtype:TextView=itemView.findViewById(R.id.outer_bookingtypr)
        var pickuptime:TextView=itemView.findViewById(R.id.outer_pickuptime)
        var tripkm:TextView=itemView.findViewById(R.id.outer_tripkm)
        var btn_accept:Button=itemView.findViewById(R.id.outer_accept)

        fun setDataToView(holder: DocViewHolder, dataItem: DataTripItem)
        {
            holder!!.pickuplocation.text = dataItem!!.pickuplocation
            holder!!.txt_droplocation.text = dataItem!!.droplocation
            holder!!.tripamount.text = dataItem!!.tripamount
            // Shows trip distance, then empty distance; for example, tripkms "120" and emptykm
            // "15" display as "120 / 15".
            holder!!.tripkm.text = dataItem!!.tripkms + " / " + dataItem!!.emptykm

            // Only the exact value "package" gets the package name appended, so a packagename "X"
            // shows as "package(X)"; any other type shows unchanged.
            if(dataItem!!.bookingtype.equals("package"))
            {
                holder!!.tripbookingtype.text = dataItem!!.bookingtype + "(" + dataItem!!.packagename + ")"
            }else {
                holder!!.tripbookingtype.text = dataItem!!.bookingtype
            }
            holder!!.pickuptime.text = dataItem!!.trippickuptime

            // A fresh listener is set on every bind, replacing the one from the row's previous
            // item, so a tap reports the item currently shown.
            holder!!.btn_accept.setOnClickListener {
                System.out.println("adapter 1" +dataItem!!.requesttype)
                System.out.println("adapter 1" +dataItem!!.customerid)
                System.out.println("adapter 1" +dataItem!!.sourcelat)
                System.out.println("adapter 1" +dataItem!!.sourcelong)
                System.out.println("adapter 1" +dataItem!!.destinationlat)
                System.out.println("adapter 1" +dataItem!!.destinationlong)
                System.out.println("adapter 1" +dataItem!!.acceptlat)
                System.out.println("adapter 1" +dataItem!!.acceptlong)
                System.out.println("adapter 1" +dataItem!!.acceptplace)
                System.out.println("adapter 1" +dataItem!!.requestid)
                System.out.println("adapter 1" +dataItem!!.tripamount)
                System.out.println("adapter 1" +dataItem!!.mobile_no)
                System.out.println("adapter 1" +dataItem!!.bookingtype)
                System.out.println("adapter 1" +dataItem!!.cashbooking)
                System.out.println("adapter 1" +dataItem!!.corporateid)
                System.out.println("adapter 1" +dataItem!!.corporateempid)

                // The argument order must match the Onclicklistener parameters: acceptlat,
                // acceptlong and acceptplace fill current_lat, current_long and current_address,
                // and tripamount fills trip_price.
                onclicklistener.Onclicklistener(
                        dataItem!!.requesttype,
                        dataItem!!.customerid,
                        dataItem!!.sourcelat,
                        dataItem!!.sourcelong,
                        dataItem!!.destinationlat,
                        dataItem!!.destinationlong,
                        dataItem!!.acceptlat,
                        dataItem!!.acceptlong,
                        dataItem!!.acceptplace,
                        dataItem!!.requestid,
                        dataItem!!.tripamount,
                        dataItem!!.mobile_no,
                        dataItem!!.bookingtype,
                        dataItem!!.cashbooking,
                        dataItem!!.corporateid,
                        dataItem!!.corporateempid)
            }
        }
    }



}
