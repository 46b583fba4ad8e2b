/*
 * Lists destination stations as rows with a radio button so that at most one can be picked. The
 * picked row's position is held in mSelectedItem, and binding compares it with each row's position
 * to set the radio check. A tap on a row or its radio button stores the new position, redraws all
 * rows and sends the station id and name to the OnclicklistenerFeeder given at construction.
 */
package com.caldabex.driver.feeder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.R

class DestinationstationAdapter(val context: Context,val onclicklistener: OnclicklistenerFeeder) : RecyclerView.Adapter<DestinationstationAdapter.DocViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var resultObjectItems: ArrayList<DestinationstationList> = ArrayList()
    /**
     * -1 matches no position, so no radio button starts checked.
     */
    var mSelectedItem = -1

    fun setdestinationstationAdapter(item: ArrayList<DestinationstationList>?) {
        if (item == null) {
            return
        }
        // The list is kept by reference and mSelectedItem is not reset, so an earlier selected
        // index carries over to the new list.
        resultObjectItems = item
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_feeder_destination, parent, false)
        return DocViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        // Set on every bind because a recycled row keeps whatever checked state it had last.
        holder.rviewRadiobutton.setChecked(position == mSelectedItem)
        resultObjectItems[position].let { holder.setDataToView(holder, it) }
    }

    override fun getItemCount(): Int {
        return resultObjectItems.size
    }

    inner class DocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textViewRvname = itemView.findViewById<TextView>(R.id.textView_rvname)
        var textViewRvloc= itemView.findViewById<TextView>(R.id.textView_rvloc)
        var rviewRadiobutton = itemView.findViewById<RadioButton>(R.id.rview_radiobutton)

        fun setDataToView(holder: DocViewHolder, dataItem: DestinationstationList) {
            holder.textViewRvname.text="Station Id : "+dataItem.destinationstationid
            holder.textViewRvloc.text="Station Name : "+dataItem.destinationstationname
            // The position is read when the tap happens, not when the row was bound. Tapping row 2
            // sets mSelectedItem to 2, and the full redraw unchecks any other row and checks row
            // 2. The callback runs after that redraw has been requested.
            val listener = View.OnClickListener{
                mSelectedItem = getAdapterPosition()
                notifyDataSetChanged()
                onclicklistener.OnclicklistenerFeed(dataItem.destinationstationid,dataItem.destinationstationname)
            }
            holder.rviewRadiobutton.setOnClickListener(listener)
            holder.itemView.setOnClickListener(listener)
        }
    }
}
