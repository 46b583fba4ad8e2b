/*
 * Shows a trip's stops as a vertical timeline in a RecyclerView. setTrackDetailAdapter supplies
 * the stops and the duration text, records where the first pending and first complete stops are,
 * and redraws the list. onBindViewHolder then picks each row's marker, header and visible views
 * from its reachedStatus and those two positions. The row view type comes from TimelineView by
 * position and count, so each holder draws the line segments its place needs. The call and
 * direction buttons report the row position to ContactClickListener with key "0" or "1".
 */
package com.caldabex.driver.home

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.caldabex.driver.R
import com.github.vipulasri.timelineview.TimelineView

public class TrackingPlaceAdapter(private val contactClickListener: ContactClickListener) :
    RecyclerView.Adapter<TrackingPlaceAdapter.TimeLineViewHolder>()  {

    private var trackingPlaceData:List<TrackingPlaceData> = ArrayList<TrackingPlaceData>()
    // Position of the first pending stop: only it gets the active marker and the duration
    private var assignPendingSts: Int = -1
    // Position of the first completed stop: it is the pickup, later ones are drops
    private var assignHeader: Int = -1

    private var totalDuration : String? = null

    /**
     * A null list is ignored and the old data stays. Example: statuses [complete, reached,
     * pending, pending] give assignPendingSts 2 and assignHeader 0. When no stop matches,
     * indexOfFirst returns -1, and no row gets that treatment.
     */
    fun setTrackDetailAdapter(item: List<TrackingPlaceData>?, duration: String?) {
        if (item == null) return
        trackingPlaceData = item
        totalDuration = duration
        assignPendingSts = item.indexOfFirst { it.reachedStatus == "pending" }
        assignHeader = item.indexOfFirst { it.reachedStatus == "complete" }
        Log.d("TAG", "TrackData $item")
        notifyDataSetChanged()
    }

    /**
     * The viewType is fixed when the holder is created, so initLine sets the line shape once for
     * that holder.
     */
    public inner class TimeLineViewHolder(itemView: View, viewType : Int) :
        RecyclerView.ViewHolder(itemView) {

        var stopPlace = itemView.findViewById<TextView>(R.id.text_place_title)
        var passengerName = itemView.findViewById<TextView>(R.id.text_passenger_name)
        var headerTxt = itemView.findViewById<TextView>(R.id.text_pick_drop)
        var timeTxt = itemView.findViewById<TextView>(R.id.text_time)
        var contactViewLay  = itemView.findViewById<RelativeLayout>(R.id.contactLay)
        var timeline = itemView.findViewById<TimelineView>(R.id.timeline)
        var btncall = itemView.findViewById<Button>(R.id.contact_title)
        var btndirection = itemView.findViewById<Button>(R.id.txt_direction_tracking)

        init {
            timeline.initLine(viewType) }
    }

    interface ContactClickListener {
        fun onItemClick(position: Int, statuskey :  String)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeLineViewHolder {

        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reached_tracking, parent, false)
        return TimeLineViewHolder(itemView, viewType)


    }

    override fun onBindViewHolder(holder: TimeLineViewHolder, position: Int) {
        val data = trackingPlaceData[position]
        
        // Holders are recycled, so a status other than these three keeps the marker and
        // visibilities from the last row bound to this holder.
        when(data.reachedStatus)
        {
            "reached" -> {
                // Reached stops show the contact buttons, with no header and no time.
                holder.timeline.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_marker_circle))
                holder.contactViewLay.visibility = View.VISIBLE
                holder.timeTxt.visibility = View.GONE
                holder.headerTxt.visibility = View.GONE
               
            }
            "complete" -> {
                holder.timeTxt.visibility = View.GONE
                holder.contactViewLay.visibility = View.GONE
                holder.headerTxt.visibility = View.VISIBLE
                // Example: with [complete, complete, pending], row 0 is labelled Pickup Place and
                // row 1 Drop Place.
                if(position == assignHeader)
                {
                    holder.timeline.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_baseline_directions_walk_24))
                    holder.headerTxt.setText("Pickup Place")
                }
                else
                {
                    holder.timeline.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_baseline_pin_drop_24))
                    holder.headerTxt.setText("Drop Place")
                }

            }
            "pending" -> {

                // Only the first pending stop is marked active and shows the duration; later
                // pending stops hide the time.
                if(position == assignPendingSts)
                {
                    holder.timeline.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_marker_active))
                    holder.timeTxt.visibility = View.VISIBLE
                    // A null or empty duration leaves the time text as it was.
                    if(totalDuration != null && totalDuration!!.length > 0)
                    {
                        holder.timeTxt.setText(totalDuration)
                    }
                }
                else
                {
                    holder.timeline.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_marker_inactive))
                    holder.timeTxt.visibility = View.GONE
                }
                holder.headerTxt.visibility = View.GONE
                // Every pending stop keeps its contact buttons visible, whether it is active or
                // not.
                holder.contactViewLay.visibility = View.VISIBLE
               
               }

        }

        holder.stopPlace.text = data.reachedPlace
        // A null or empty name hides the passenger line, so a recycled row does not show an
        // earlier name.
        if(data.customerName != null && data.customerName!!.length > 0)
        {
            holder.passengerName.visibility = View.VISIBLE
            holder.passengerName.text = data.customerName
        }
        else
        {
            holder.passengerName.visibility = View.GONE
        }

        // The position is captured at bind time; "0" tells the listener this is a call request.
        holder.btncall.setOnClickListener{
            contactClickListener.onItemClick(position,"0")
        }

        // "1" marks a directions request for the same row position.
        holder.btndirection.setOnClickListener{
            contactClickListener.onItemClick(position,"1")
        }
    }

    override fun getItemCount(): Int {
        return trackingPlaceData.size
    }

    /**
     * The type depends on the position and the total count, so the first and last rows can draw a
     * different line end from the middle rows.
     */
    override fun getItemViewType(position: Int): Int {
        return TimelineView.getTimeLineViewType(position, itemCount)
    }
}
