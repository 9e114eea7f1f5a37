/*
 * Handles a click on the share-two holder by flipping the expend flag on its bound data.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.util.Log
import android.view.View
import com.tencent.gamehelper.BR

internal class ColumnShareTwoClickListener(private val holder: ColumnAdapter.ColumnShareTwoViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        Log.w("devuser", "column click")
        holder.binding.data?.apply {
            expend = !expend
        }
        // The same object is set again under BR.data so the bound views re-read expend.
        holder.binding.setVariable(BR.data, holder.binding.data)
    }
}
