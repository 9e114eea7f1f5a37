/*
 * Adapter for the title strip of a special-tab row. It reads tab names and the selected index from
 * the owning SpecialTabViewHolder, and gives each title a TitleClickListener built with this
 * adapter and the position.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.ui.oasis.R

class SpecialTabTitleAdapter(
    val viewHolder: OasisHomeTogeListAdapter.SpecialTabViewHolder
) : RecyclerView.Adapter<OasisHomeTogeListAdapter.TitleViewHolder>() {

    override fun getItemCount(): Int {
        return viewHolder.specialTabs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):  OasisHomeTogeListAdapter.TitleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_oasis_home_toge_rank_title, parent, false)

        // TitleViewHolder is built through the outer adapter instance, as a Kotlin inner class
        // needs one.
        return viewHolder.adapter.TitleViewHolder(view)
    }

    override fun onBindViewHolder(holder: OasisHomeTogeListAdapter.TitleViewHolder, position: Int) {
        val position1 = holder.adapterPosition
        // A holder without an adapter position is left unbound and gets no click listener.
        if (position1 == RecyclerView.NO_POSITION) {
            return
        }
        val tabInfo = viewHolder.specialTabs[position1]
        holder.bind(tabInfo.display_name, position == viewHolder.currentSelectedPosition)
        holder.itemView.setOnClickListener(TitleClickListener(this, position))
    }
}
