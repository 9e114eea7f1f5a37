/*
 * Binds the information section header row by setting its title to a fixed string and registering
 * a click listener on the "more" view.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class InfoHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Both lookups are nullable, so a layout that lacks either id simply skips that part of bind.
     */
    private val titleView: TextView? = itemView.findViewById(R.id.info_section_title)
    private val moreView: TextView? = itemView.findViewById(R.id.info_section_more)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        titleView?.text = "\u8d44\u8baf"
        moreView?.setOnClickListener {
        }
    }
}
