/*
 * Feeds album tabs to a segmented control: the segment count is the list size, and segment i shows
 * the tabName of titles[i].
 */
package com.tencent.gamehelper.subwayassets.activity

import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp

class TitleSegmentAdapter(private val titles: MutableList<GetEscapeLootAlbumRsp.AlbumTab>): SegmentedControlView.SimpleSegmentAdapter() {
    override fun getCount(): Int {
        return titles.size
    }

    override fun getTitle(position: Int): CharSequence {
        return titles[position].tabName
    }
}
