/*
 * Pages prebuilt EmojiPagerView instances in a ViewPager, adding the view at each position to the
 * container and removing it when destroyed.
 */
package com.tencent.tga.liveplugin.live.emoji.adapter

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.tencent.tga.liveplugin.live.emoji.view.EmojiPagerView

/**
 * mPageSum sets the page count apart from pagerList, so it must not exceed pagerList.size.
 */
class EmojiPagerAdapter(var mPageSum: Int, val pagerList: List<EmojiPagerView>) : PagerAdapter() {
    override fun getCount(): Int {
        return mPageSum
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The key object is the page view itself.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: EmojiPagerView = pagerList[position]
        container.addView(view)
        return view
    }
}
