/*
 * Shows a list of recommendation reasons, each a line of text in an optional color with an
 * optional icon loaded through Glide. setData replaces the list and redraws everything. bind sets
 * the text, the color and the icon visibility on every call, so a recycled holder is fully
 * restyled. ReasonSpacingDecoration adds space above every row except the first.
 */
package com.tencent.g4p.dazi.view.card

import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData.RecoReasonInfoV2
import com.tencent.gamehelper.utils.GlideUtil

class RecoReasonAdapter : RecyclerView.Adapter<RecoReasonAdapter.ReasonViewHolder>() {

    class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val reasonText: TextView = itemView.findViewById(R.id.partner_reco_reason)!!
        private val reasonImage: ImageView = itemView.findViewById(R.id.partner_reco_image)!!
        /**
         * Captured when the holder is created, before any reason color is applied, so the fallback
         * below is always the layout's own color.
         */
        private val defaultTextColors = reasonText.textColors

        fun bind(item: RecoReasonInfoV2) {
            reasonText.text = item.reason
            // With no color given, the text uses the layout's default color.
            if (!TextUtils.isEmpty(item.color)) {
                // A color string that Color.parseColor cannot parse throws here and stops the
                // bind.
                reasonText.setTextColor(Color.parseColor(item.color))
            } else {
                reasonText.setTextColor(defaultTextColors)
            }
            if (!TextUtils.isEmpty(item.icon)) {
                reasonImage.visibility = View.VISIBLE
                // The image is made visible only when there is an icon URL to load, and the
                // request is tied to the item view's context.
                GlideUtil.with(itemView.context).load(item.icon).into(reasonImage)
            } else {
                reasonImage.visibility = View.GONE
            }
        }
    }

    class ReasonSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (parent.getChildAdapterPosition(view) > 0) {
                // Uses top spacing, so rows stack with gaps between them and no gap above the
                // first row.
                outRect.top = spacing
            }
        }
    }

    private val reasons = ArrayList<RecoReasonInfoV2>()

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        holder.bind(reasons[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.partner_reco_reason_item, parent, false)
        return ReasonViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return reasons.size
    }

    /**
     * The entries are copied into the adapter's own list, so later changes to the caller's list
     * appear only after setData is called again.
     */
    fun setData(data: List<RecoReasonInfoV2>) {
        reasons.clear()
        reasons.addAll(data)
        notifyDataSetChanged()
    }
}
