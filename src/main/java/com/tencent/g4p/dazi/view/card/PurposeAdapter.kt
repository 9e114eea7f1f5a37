/*
 * Lists a partner's stated preferences as text chips in a RecyclerView. updateItems reads four
 * fields from a RecoMatchUserInfo in a fixed order, skips empty ones, replaces the list and
 * redraws. PurposeSpacingDecoration adds a gap on the left of every chip except the first.
 */
package com.tencent.g4p.dazi.view.card

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo

class PurposeAdapter : RecyclerView.Adapter<PurposeAdapter.PurposeViewHolder>() {

    class PurposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.purpose_content)!!

        fun bindContent(content: String) {
            textView.text = content
        }
    }

    class PurposeSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The first item gets no offset, and neither does a view with no adapter position,
            // which reports -1.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = spacing
            }
        }
    }

    private val purposeItems = ArrayList<String>()

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        holder.bindContent(purposeItems[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.partner_card_purpose_item, parent, false)
        return PurposeViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return purposeItems.size
    }

    /**
     * Keeps the order of the calls in updateItems, so a missing field moves later chips forward
     * instead of leaving a gap.
     */
    private fun addIfNotEmpty(items: ArrayList<String>, content: String) {
        if (content.isNotEmpty()) {
            items.add(content)
        }
    }

    /**
     * For example, an empty micInfo leaves purpose, ageInfo and modePrefer as three chips, in that
     * order.
     */
    fun updateItems(userInfo: RecoMatchUserInfo) {
        val items = ArrayList<String>()
        addIfNotEmpty(items, userInfo.purpose)
        addIfNotEmpty(items, userInfo.micInfo)
        addIfNotEmpty(items, userInfo.ageInfo)
        addIfNotEmpty(items, userInfo.modePrefer)

        purposeItems.clear()
        purposeItems.addAll(items)
        notifyDataSetChanged()
    }
}
