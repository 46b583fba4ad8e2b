/*
 * Shows a list of DataItem records in a RecyclerView, one row per item, each row a single line of
 * text. Callers pass a new list to setDocumentAdapter, which replaces the held list and redraws
 * every row; getItemCount and onBindViewHolder then read that list.
 */
package com.caldabex.driver.document

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.caldabex.driver.R
import com.caldabex.driver.document.status.DataItem

class DocumentAdapter(val context: Context) : RecyclerView.Adapter<DocumentAdapter.DocViewHolder>() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    private var resultObjectItems: List<DataItem> = ArrayList()

    /**
     * A null argument is ignored, so the rows shown before stay; an empty list clears them. The
     * list is kept by reference, not copied.
     */
    fun setDocumentAdapter(item: List<DataItem>?) {
        if (item == null) {
            return
        }
        resultObjectItems = item
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_verificetion, parent, false)
        return DocViewHolder(view)
    }

    override fun onBindViewHolder(holder: DocViewHolder, position: Int) {
        resultObjectItems[position].let { holder.setDataToView(holder, it) }
    }

    override fun getItemCount(): Int {
        return resultObjectItems.size
    }

    inner class DocViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var documentText = itemView.findViewById<TextView>(R.id.textView106)

        /**
         * An item with documentName "Licence" and verificationStatus "Approved" shows "Licence :
         * Approved".
         */
        fun setDataToView(holder: DocViewHolder, dataItem: DataItem) {
            holder.documentText.text = dataItem.documentName + " : " + dataItem.verificationStatus
        }
    }
}
