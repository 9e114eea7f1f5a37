/*
 * On click, posts the column's feed state to the view model's winner LiveData. A null feedItem
 * state or feedState posts null.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View
import com.tencent.gamehelper.ui.column.common.ColumnData

internal class DynamicWinnerClickListener(private val holder: ColumnAdapter.DynamicViewHolder, private val columnData: ColumnData) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.columnAdapter.viewModel.winner.postValue(columnData.feedState?.state)
    }
}
