package com.tencent.gamehelper.ui.avatar.shop.adapter

import android.content.Context
import android.view.View
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.avatar.shop.view.MineBagTabView

/**
 * Gives the segmented control one tab per SubTypeInfo entry, using the entry's name as its title,
 * or "" when the name is null. Each call to the highlight or normal view method builds a new
 * MineBagTabView. The two differ only in the style applied before the title is set.
 */
class MineBagIndicatorPagerAdapter(var context: Context, var dataList: List<SubTypeInfo>) : SegmentedControlView.SimpleSegmentAdapter() {
    override fun getCount(): Int {
        return dataList.size
    }

    override fun getTitle(position: Int): CharSequence {
        return dataList[position].name ?: ""
    }

    override fun getCustomHighlightView(position: Int): View {
        // Nothing is cached, so the control receives a separate view for each state and position.
        val tabButton = MineBagTabView(context)
        tabButton.apply {
            setHighlightStyle()
            setTitle(dataList[position].name ?: "")
        }
        return tabButton
    }

    override fun getCustomNormalView(position: Int): View {
        val tabButton = MineBagTabView(context)
        tabButton.apply {
            setNormalStyle()
            setTitle(dataList[position].name ?: "")
        }
        return tabButton
    }
}
