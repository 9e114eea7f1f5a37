/*
 * Horizontally scrolling tab strip that inflates a layout holding an llContainer row, sizes each
 * ITab's view, adds it to that row and keeps the tabs in mTabList. initTabView must run before the
 * other calls: it waits for a measured width, picks scroll or fixed mode, lays the items out and
 * marks the first mViewTabsCount tabs visible. Scrolling then marks further tabs visible one at a
 * time through onScrollChanged. A tab click comes back through checkedTab, which keeps one tab
 * selected and notifies the single listener.
 */
package com.tencent.tga.liveplugin.live.common.tab

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.tencent.gamehelper.tga.R

open class TGAScrollTabLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    HorizontalScrollView(context, attrs), ITabGroup {

    private val mTabList: MutableList<ITab> = ArrayList()
    private var mOnTabCheckedListener: OnTabCheckedListener? = null
    /**
     * Read from tab_max_view_tab_number; 0 turns scroll mode off whatever the tab count.
     */
    private var mMaxViewTabsCount = 0
    private var mChildMargin = 0

    private var mItemWidth = 0 // item宽度
    private var mViewTabsCount = 0 // 可视范围内最大 item 数量
    private var mMaxWidth =0

    private var mWidth = 0// 可视范围宽度
    /**
     * Scroll offset past which the next hidden tab is made visible; starts at half an item and
     * grows by mItemWidth per reveal.
     */
    private var nextItemEndX = 0
    private var isScrollTab = false //是否支持滚动

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.tga_tab_layout, this)
        initAttributes(context, attrs)

    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TGAScrollTabLayout)
        val count = ta.indexCount
        var attr = 0
        for (i in 0 until count) {
            attr = ta.getIndex(i)
            if (attr == R.styleable.TGAScrollTabLayout_tab_max_view_tab_number) {
                mMaxViewTabsCount = ta.getInt(attr, 0)
            } else if (attr == R.styleable.TGAScrollTabLayout_tab_child_margin) {
                mChildMargin = ta.getDimensionPixelSize(attr, 0)
            }
        }
    }

    /**
     * When nonzero, used as the item width in place of the computed one.
     */
    private var mOriginalItemWidth = 0 // item宽度

    fun setItemWidth(itemWidth: Int) {
        mOriginalItemWidth = itemWidth
    }

    fun setMaxWidth(maxWidth: Int){
        mMaxWidth = maxWidth
    }

    override fun initTabView(list: List<ITab>) {
        Log.i("TGAScrollTabLayout","measuredWidth ${measuredWidth}")
        // mMaxWidth caps the measured width only when it is positive.
        val maxWidth = if(mMaxWidth>0) measuredWidth.coerceAtMost(mMaxWidth) else measuredWidth
        Log.i("TGAScrollTabLayout","mMaxWidth ${mMaxWidth}")
        // Before layout the width is still 0, so the call is retried once the view has been
        // through a layout pass.
        if (maxWidth <= 0) {
            post { initTabView(list) }
            return
        }
        reset()
        // Scroll mode needs a nonzero limit and more tabs than it, e.g. 6 tabs with a limit of 4.
        isScrollTab = list.size > mMaxViewTabsCount && mMaxViewTabsCount != 0
        mWidth = maxWidth - paddingLeft
        if (mOriginalItemWidth == 0) {
            // Sized so the limit plus half of the next item fit with their margins, leaving that
            // next tab half shown: mWidth 1000, limit 4, margin 10 gives (1000-40)*2/9 = 213.
            mItemWidth = if (isScrollTab) { // 支持滚动
                mViewTabsCount = mMaxViewTabsCount
                setPadding(paddingLeft, paddingTop, 0, paddingBottom)
                ((mWidth - mMaxViewTabsCount * mChildMargin) * 2.0 / (mMaxViewTabsCount * 2 + 1)).toInt()
            } else {
                // All tabs share the width left after right padding and inner margins, e.g.
                // (1000-20-2*10)/3 = 320 for three tabs with 20px right padding; coerceAtLeast
                // avoids dividing by zero on an empty list.
                mViewTabsCount = list.size
                (mWidth - paddingRight - (list.size - 1) * mChildMargin) / list.size.coerceAtLeast(1)
            }
        }else{
            mItemWidth = mOriginalItemWidth
        }
        Log.w("onScrollChanged","mItemWidth = $mItemWidth")
        for ((i, item) in list.withIndex()) {
            val itemView = item.view
            val lp = LinearLayout.LayoutParams(
                mItemWidth,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            // 设置item margin
            if (mChildMargin > 0 && i != list.size - 1) {
                // The last item gets no right margin, so margins fall only between items.
                lp.rightMargin = mChildMargin
            }
            findViewById<LinearLayout>(R.id.llContainer).addView(itemView, lp)
            addTab(item)
        }
        nextItemEndX = mItemWidth / 2
        onVisible()
    }

    private fun addTab(tab: ITab) {
        // Attaching lets the tab's click reach checkedTab.
        tab.attachTabGroup(this)
        mTabList.add(tab)
    }


    private fun onVisible() {
        val j = mTabList.size
        for (i in 0..j) {
            if (i < mViewTabsCount) {
                mTabList[i].onVisible(true)
            }
        }
    }

    fun addOnTabCheckedListener(listener: OnTabCheckedListener) {
        // Replaces any earlier listener; only one is kept.
        mOnTabCheckedListener = listener
    }

    override fun checkedTab(tab: ITab) {
        // Clicking an already selected tab changes nothing and does not notify the listener.
        if (tab.isChecked()) return
        for (it in mTabList) {
            // Identity comparison, so exactly the passed tab becomes selected and every other one
            // is deselected.
            it.onChecked(tab === it)
        }
        mOnTabCheckedListener?.onTabChecked(tab)

    }

    interface OnTabCheckedListener {
        fun onTabChecked(tab: ITab)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (l > nextItemEndX) { // 滚动超过一半item,下一个item可用
            getNewVisibleTab()?.let {
                it.onVisible(true)
            }
        }
    }

    private fun getNewVisibleTab(): ITab? {
        // Past the last tab the index lookup throws and null is returned, so nothing further is
        // revealed, though the threshold still advances.
        try {
            // With item width 213 the first threshold is 106, giving i 0 and tab index 4 (the
            // fifth); the next threshold is 319, giving index 5.
            val i = nextItemEndX / mItemWidth
            nextItemEndX += mItemWidth
            return mTabList[i + mViewTabsCount]
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Clears all layout state, tabs and child views so initTabView can rebuild the strip from
     * scratch.
     */
    private fun reset() {
        mItemWidth = 0
        mViewTabsCount = 0
        mWidth = 0
        nextItemEndX = 0
        isScrollTab = false
        mTabList.clear()
        findViewById<LinearLayout>(R.id.llContainer).removeAllViews()
    }

    /**
     * Returns the backing list itself, so it reflects later rebuilds.
     */
    fun getMTabList(): List<ITab> {
        return mTabList
    }

    fun findTabById(id: String?): ITab? {
        mTabList.forEach {
            if(it.getId() == id){
                return it
            }
        }
        return null
    }
}
