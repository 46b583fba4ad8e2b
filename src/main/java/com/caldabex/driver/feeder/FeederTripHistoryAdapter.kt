/*
 * Displays feeder trip history as rows showing each trip's ticket id, customer name and passenger
 * count. A caller supplies the list through setfeedertriphistoryAdapter, which swaps it in and
 * redraws. The RecyclerView then calls getItemCount and onBindViewHolder, which copy the three
 * fields of the item at each position into that row's text views. The rows set no click handling.
 */
package com.caldabex.driver.feeder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.R

class FeederTripHistoryAdapter(val context: Context) : RecyclerView.Adapter<FeederTripHistoryAdapter.DocViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var resultObjectItems: ArrayList<FeederTripHistory> = ArrayList()

    /**
     * A null argument leaves the current rows in place; the given list is kept by reference.
     */
    fun setfeedertriphistoryAdapter(item: ArrayList<FeederTripHistory>?) {
        if (item == null) {
            return
        }
        resultObjectItems = item
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_feeder_triphistory, parent, false)
        return DocViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        resultObjectItems[position].let { holder.setDataToView(holder, it) }
    }

    override fun getItemCount(): Int {
        return resultObjectItems.size
    }

    /**
     * Views are looked up once per holder, so each later bind only sets text.
     */
    inner class DocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtticketid= itemView.findViewById<TextView>(R.id.ticketIdTxt)
        var txtcustomername= itemView.findViewById<TextView>(R.id.customernameTxt)
        var txtpassengersno= itemView.findViewById<TextView>(R.id.passengersnoTxt)

        fun setDataToView(holder: DocViewHolder, dataItem: FeederTripHistory) {
            holder.txtticketid.setText(dataItem.ticketid)
            holder.txtcustomername.setText(dataItem.customername)
            holder.txtpassengersno.setText(dataItem.noofpassengers)
        }
    }
}
