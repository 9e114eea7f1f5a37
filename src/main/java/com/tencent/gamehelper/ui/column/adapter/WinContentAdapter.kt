/*
 * Shows rows of up to three strings in three text views. Position 0 uses one layout, and every
 * later row uses a second layout. The last row, when it is not also the first, additionally gets
 * its own background. Giving each position its own view type, with a high flag bit on the last
 * row, keeps holders with the wrong layout or background from being reused at another position.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R

class WinContentAdapter : RecyclerView.Adapter<WinContentAdapter.SectionViewHolder>() {
    var sectionList : MutableList<MutableList<String>> = mutableListOf()
    /**
     * The flag is bit 30 (1073741824), so it can be ORed onto a position without clashing for any
     * position below that value.
     */
    private val lastRowTypeFlag = 1 shl 30

    override fun getItemCount(): Int {
        return sectionList.size
    }

    fun setData(data: MutableList<MutableList<String>>) {
        sectionList = data
        // A full refresh is needed because growing or shrinking the list changes which position
        // carries the last-row flag.
        notifyDataSetChanged()
    }

    inner class SectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var t1: TextView = v.findViewById(R.id.textView46)
        var t2: TextView = v.findViewById(R.id.textView45)
        var t3: TextView = v.findViewById(R.id.textView47)

        fun bindData(sectionData: MutableList<String>) {
            // Missing strings show as empty text, and any strings after the third are ignored.
            t1.text = sectionData.getOrNull(0) ?: ""
            t2.text = sectionData.getOrNull(1) ?: ""
            t3.text = sectionData.getOrNull(2) ?: ""
        }
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bindData(sectionList[position])
    }

    // Each position gets its own view type so the layout can depend on the row index
    override fun getItemViewType(position: Int): Int {
        // With four rows, positions 0, 1 and 2 give types 0, 1 and 2, and position 3 gives 3 or
        // 1073741824, which is 1073741827. A one-row list gives only type 0, so its single row
        // gets the first layout without the last-row background.
        return if (position > 0 && position == sectionList.size - 1) (position or lastRowTypeFlag) else position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        // Type 0 occurs only for position 0, because the flag is never added at position 0.
        return if (viewType == 0) {
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.view_column_win_content_item, parent, false)
            SectionViewHolder(view)
        } else {
            val view =  LayoutInflater.from(parent.context).inflate(R.layout.view_column_win_content_item2, parent, false)
            // The last row's view type carries a flag, so a holder with this background is only
            // reused for the last row.
            if ((viewType and lastRowTypeFlag) != 0) {
                view.setBackgroundResource(R.drawable.column_win_bg_3)
            }
            SectionViewHolder(view)
        }
    }
}
