package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

/**
 * Click on one title of the ranking strip: makes that ranking tab the selected one.
 */
internal class TitleClickListener(
    private val titleAdapter: SpecialTabTitleAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        titleAdapter.viewHolder.select(position)
    }
}
