package com.tencent.tga.liveplugin.live.emoji.view

import android.content.Context
import android.view.View
import android.widget.GridView
import com.tencent.tga.liveplugin.live.emoji.adapter.EmojiGridAdapter
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp

/**
 * One page of the emoji panel: a grid of COLUMNS emojis per row. anchor is the view the
 * long-press preview is placed against.
 */
class EmojiPagerView(context: Context, emojis: ArrayList<EmojiResp.EmojiBean>, anchor: View) : GridView(context) {
    companion object {
        const val COLUMNS = 7
        const val ROWS = 3
        const val PAGE_SIZE = COLUMNS * ROWS
    }

    init {
        numColumns = COLUMNS
        stretchMode = STRETCH_COLUMN_WIDTH
        adapter = EmojiGridAdapter(context, emojis, anchor)
    }
}
