/*
 * Shows withdrawal records as RecyclerView rows, each with a reformatted request date, the amount,
 * a capitalized status and the request id. setWithDrawRequestAdapter swaps in the whole list and
 * redraws everything. getItemCount and onBindViewHolder both read that list. Each bound row hands
 * its record to the holder, which fills the text views and colours the status by its raw value.
 */
package com.caldabex.driver.withdrawrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecentWithdrawalAdapter(val context: Context) :
        RecyclerView.Adapter<RecentWithdrawalAdapter.WithDrawRequestViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var recentWithDrawData:List<WithDrawData> = mutableListOf()

    fun setWithDrawRequestAdapter(item: List<WithDrawData>?) {
        // A null list is ignored, so the rows already shown stay in place.
        if (item == null) return
        recentWithDrawData = item
        // Every row is redrawn because the whole list was replaced.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithDrawRequestViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.recent_withdraw_list, parent, false)
        return WithDrawRequestViewHolder(view)
    }

    override fun onBindViewHolder(holder: WithDrawRequestViewHolder, position: Int) {
        // The position indexes the list set last, and the holder passes itself as the owner of the
        // views to fill.
        holder.setDataToView(holder,recentWithDrawData[position])
    }

    inner class WithDrawRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var date: TextView = itemView.findViewById(R.id.request_date)
        var status: TextView = itemView.findViewById(R.id.request_sts)
        var amount: TextView = itemView.findViewById(R.id.request_amount)
        var requestIdTxt: TextView = itemView.findViewById(R.id.request_id)

        fun setDataToView(holder: WithDrawRequestViewHolder, data: WithDrawData) {
            // A null date stays null and ends as an empty label, and so does a string that fails
            // to parse.
            val date = data.requestDate?.let {
                convertDateTimeFormat(it)
            }

            holder.date.text =
                if (!date.isNullOrEmpty()) date else ""

            holder.amount.text =
                if(!data.withDrawAmt.isNullOrEmpty()) data.withDrawAmt else ""

            // Locale.ROOT capitalization turns "pending" into "Pending" regardless of the device
            // language.
            holder.status.text =
                if(!data.requestStatus.isNullOrEmpty()) data.requestStatus?.capitalize(Locale.ROOT) else ""

            holder.requestIdTxt.text = if(!data.requestId.isNullOrEmpty()) data.requestId else ""

            // Colours match only the exact lowercase values, and any other status leaves the text
            // colour as it was.
            when(data.requestStatus) {
                "rejected" -> {
                    holder.status.setTextColor(context.resources.getColor(R.color.red))
                }
                "pending" -> {
                    holder.status.setTextColor(context.resources.getColor(R.color.blue))
                }
                "completed" -> {
                    holder.status.setTextColor(context.resources.getColor(R.color.green))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return recentWithDrawData.size
    }



    /**
     * Reorders the date part from year-month-day to day-month-year and drops the time of day.
     */
    fun convertDateTimeFormat(dateStr: String): String {
        val inputFormat =
            SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
        val outputFormat = SimpleDateFormat("dd-MM-yyyy")
        val date: Date?
        var outputDateStr = ""
        try {
            date = inputFormat.parse(dateStr)
            outputDateStr = date?.let { outputFormat.format(it) }.toString()


        } catch (e: ParseException) {
            // On a parse failure the stack trace is printed and the empty string is returned.
            e.printStackTrace()
        }

        return outputDateStr
    }

}
