/*
 * On click, flips the expend flag of the dynamic holder's data2 and sets the same object under
 * BR.data2 again, so bound views pick up the new value.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View
import com.tencent.gamehelper.BR

internal class DynamicClickListener(private val holder: ColumnAdapter.DynamicViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.binding.data2?.apply {
            expend = !expend
        }
        holder.binding.setVariable(BR.data2, holder.binding.data2)
    }
}
