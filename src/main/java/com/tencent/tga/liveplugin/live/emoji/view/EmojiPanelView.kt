package com.tencent.tga.liveplugin.live.emoji.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.emoji.adapter.EmojiPagerAdapter
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp

/**
 * Emoji keyboard of the chat input: the room's emojis (LiveInfoManager.getEmojiList) in pages of
 * EmojiPagerView.PAGE_SIZE that are swiped sideways.
 */
class EmojiPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val mPager: ViewPager = ViewPager(context)
    private var mLoadedCount = -1

    init {
        orientation = VERTICAL
        addView(mPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Builds the pages from the current emoji list; nothing is rebuilt while the list size is
     * unchanged. anchor places the long-press preview.
     */
    fun initData(anchor: View?) {
        val emojis = LiveInfoManager.getEmojiList() ?: ArrayList()
        if (emojis.size == mLoadedCount && mPager.adapter != null) {
            return
        }
        mLoadedCount = emojis.size
        val pages = ArrayList<EmojiPagerView>()
        var start = 0
        while (start < emojis.size) {
            val end = minOf(start + EmojiPagerView.PAGE_SIZE, emojis.size)
            pages.add(EmojiPagerView(context, ArrayList<EmojiResp.EmojiBean>(emojis.subList(start, end)), anchor ?: this))
            start = end
        }
        mPager.adapter = EmojiPagerAdapter(pages.size, pages)
    }
}
