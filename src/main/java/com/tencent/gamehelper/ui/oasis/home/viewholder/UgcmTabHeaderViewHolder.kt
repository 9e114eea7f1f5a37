/*
 * Binds the header of a team-play tab, showing the item's tabName as the title and a fixed "查看更多"
 * label. The title, the label and an optional imageView4 view each open WorkshopTogeActivity with
 * only the item, and no channel id is passed. Listeners are re-set on every bind to match the item
 * currently shown.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopTogeActivity
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcmTabHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.tab_title)
    private val moreButton: TextView = itemView.findViewById(R.id.more_button)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        titleText.text = item.tabName
        moreButton.text = "查看更多"
        // Here the title is clickable too, unlike in the UGC tab header.
        titleText.setOnClickListener {
            WorkshopTogeActivity.launch(
                itemView.context,
                item
            )
        }
        moreButton.setOnClickListener {
            WorkshopTogeActivity.launch(
                itemView.context,
                item
            )
        }
        // 组队一起玩 工坊逻辑
        itemView.findViewById<View>(R.id.imageView4)?.setOnClickListener {
            WorkshopTogeActivity.launch(
                itemView.context,
                item
            )
        }
    }
}
