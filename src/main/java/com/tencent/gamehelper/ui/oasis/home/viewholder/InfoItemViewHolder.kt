/*
 * Renders one information row by passing the home item's info bean to the InfoItemView that is
 * this holder's root. bind returns early when there is no bean. Otherwise it applies margins,
 * wraps the bean in an InfoItem with its view type and adapter position, initialises the view from
 * the wrapper when one is given, tags the view, and then updates it.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.view.InfoItemView
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean

class InfoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Throws ClassCastException at construction if the item's root view is not an InfoItemView.
     */
    private val infoItemView: InfoItemView = itemView as InfoItemView

    fun bind(
        item: OasisHomeBean,
        wrapper: InfoWrapper?,
        screenMarginPx: Int = -1,
        itemGapPx: Int = -1
    ) {
        val infoBean = item.infoBean ?: return
        @Suppress("UNUSED_VARIABLE")
        val dataSource = wrapper?.dataSource
        infoItemView.setCustomMargin(screenMarginPx, itemGapPx)

        // Set up InfoItem so InfoItemView can render
        val infoItem = InfoItem().apply {
            type = item.infoViewType
            info = infoBean
            // adapterPosition can be RecyclerView.NO_POSITION (-1) if the holder's position is
            // pending an adapter update.
            position = adapterPosition
        }

        // Initialize the view with the InfoWrapper
        if (wrapper != null) {
            infoItemView.initView(wrapper)
        }
        InfoItemView.putItemTag(infoItemView, infoBean, adapterPosition)
        infoItemView.updateView(infoItem)
    }
}
