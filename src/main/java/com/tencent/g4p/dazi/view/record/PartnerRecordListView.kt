/*
 * Lists up to five season records vertically, followed by a footer row, inside a RecyclerView.
 * setRecords trims the list, appends a PlaceholderSeason marker and hands everything to the
 * adapter. The adapter maps the marker to the footer layout and every other item to a record card
 * picked by divType. Cards bind themselves through BasePartnerRecord, and a decoration puts an 8dp
 * gap above each row except the first.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

class PartnerRecordListView(context: Context) : RecyclerView(context) {

    /**
     * Marker item with no data; its type alone makes the adapter use the footer row.
     */
    class PlaceholderSeason : PartnerData.Season()

    private val adapter = RecordAdapter2(context)

    init {
        setAdapter(adapter)
        setLayoutManager(LinearLayoutManager(context))
        addItemDecoration(SpacingDecoration(context))
    }

    /**
     * Every branch appends exactly one footer. A list longer than five keeps only its first four,
     * so 7 records give 4 cards plus the footer. 5 records give 5 cards plus the footer, and an
     * empty list gives the footer alone.
     */
    fun setRecords(list: ArrayList<PartnerData.Season>, showDetails: Boolean, divType: Int) {
        val records = ArrayList<PartnerData.Season>()
        if(list.size > 5){
            records.addAll(list.subList(0, 4))
            records.add(PlaceholderSeason())
        }else if(list.size == 5){
            records.addAll(list)
            records.add(PlaceholderSeason())
        } else{
            records.addAll(list)
            records.add(PlaceholderSeason())
        }
        adapter.updateItems(records, showDetails, divType)
    }

    private class RecordAdapter2(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items: ArrayList<PartnerData.Season> = ArrayList()
        private var divType = PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
        private var showDetails: Boolean = false
        private val bottomViewType = -1
        private val contentViewType = 0

        /**
         * Replaces all items and the mode at once, then redraws everything with
         * notifyDataSetChanged.
         */
        fun updateItems(list: ArrayList<PartnerData.Season>, showDetails: Boolean, divType: Int) {
            this.divType = divType
            this.showDetails = showDetails
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (items[position] is PlaceholderSeason) bottomViewType else contentViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val seasonInfo = items[position]
            val itemView = holder.itemView
            // Footer and empty holders are not BasePartnerRecord, so only record cards are bound.
            if (itemView is BasePartnerRecord) {
                (itemView as BasePartnerRecord).bind(showDetails, seasonInfo)
            }
        }

        /**
         * The card kind is fixed by divType when a holder is created, not by the item. A divType
         * without a matching card gives a bare empty View.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
            if (viewType == bottomViewType) {
                val bottomView = LayoutInflater.from(context).inflate(R.layout.item_partner_record_bottom, parent, false)
                return BottomViewHolder(bottomView)
            }

            if(divType == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id){
                val view = PartnerRankRecordView(context)
                return ContentViewHolder(view)
            }else if(divType == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id) {
                val escapeView = PartnerEscapeRecordView(context)
                return ContentViewHolder(escapeView)
            }else if(divType == PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id) {
                val escapeView = PartnerLostTombRecordView(context)
                return ContentViewHolder(escapeView)
            }else{
                val emptyView = View(context)
                return EmptyViewHolder(emptyView)
            }
        }
    }

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class SpacingDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Skips the top offset for the first row only, so 8dp is added above each following
            // row.
            if (parent.getChildLayoutPosition(view) != 0) {
                outRect.top = DeviceUtils.dp2px(context, 8f)
            }
        }
    }
}
