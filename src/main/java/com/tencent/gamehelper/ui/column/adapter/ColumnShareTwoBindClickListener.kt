/*
 * Handles a click on the share-two holder by posting 0 to the shared view model's shareWinner
 * LiveData.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View

internal class ColumnShareTwoBindClickListener(private val holder: ColumnAdapter.ColumnShareTwoViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.columnAdapter.viewModel.shareWinner.postValue(0)
    }
}
