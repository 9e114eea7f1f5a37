/*
 * Feeds a segmented control from tabList: the segment count is the list size, and each segment's
 * title is the string at that position.
 */
package com.tencent.gamehelper.ui.moment.adapter

import com.tencent.common.ui.SegmentedControlView

import java.util.ArrayList

class OasisMapTabLayoutAdapter(var tabList: ArrayList<String>) : SegmentedControlView.SimpleSegmentAdapter() {
    override fun getCount(): Int {
        return tabList!!.size
    }

    override fun getTitle(position: Int): CharSequence {
        return tabList!![position]
    }

}
