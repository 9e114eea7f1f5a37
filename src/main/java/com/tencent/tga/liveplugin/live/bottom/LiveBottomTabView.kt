/*
 * Horizontal tab strip driven by a ViewPager. setupViewPager stores the pager, listener and tab
 * beans, builds one LiveTitleItemLayout per adapter page, selects the tab whose bean id matches
 * the saved selection (else the first), and then listens for page changes. Clicks and swipes both
 * funnel into changeTabStatus, which updates every tab's look, optionally moves the pager and
 * notifies the listener. Each tab view's id is its page index. initTabView only adds views, so
 * reset is needed before another setup.
 */
package com.tencent.tga.liveplugin.live.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.bean.TabBean
import com.tencent.tga.liveplugin.live.container.livebottom.LiveBottomContainer
import com.tencent.tga.liveplugin.base.util.AppLogUtil

/**
 * 直播间底部 Tab 布局
 */
class LiveBottomTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : HorizontalScrollView(context, attrs), View.OnClickListener, ViewPager.OnPageChangeListener {

    interface OnItemSelectListener {
        fun itemSelectListener(v: View, position: Int)
    }

    private val sTAG = LiveBottomTabView::class.java.name


    private lateinit var llContainer: LinearLayout

    private var mItemWidth: Int = 0

    private var mPager: ViewPager? = null

    private var mTabBeanList: List<TabBean> = ArrayList()

    private var mSelectedTabBean: TabBean? = null

    var mListener: OnItemSelectListener? = null


    /**
     * True only with more than MAX_VIEW_TABS_COUNT tabs; only then are tabs sized for scrolling
     * and auto-scrolled.
     */
    private var isScrollTab: Boolean = false


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.tga_tab_layout, this)
        llContainer = view.findViewById<LinearLayout>(R.id.llContainer)
    }

    /**
     * Out-of-range and already-selected tabs are ignored. On a click the tab is marked selected
     * before the pager moves, so the resulting onPageSelected call returns here early and the
     * listener fires once.
     */
    private fun changeTabStatus(tabIndex: Int, selectPager: Boolean) {
        val childCount = llContainer.childCount
        if (tabIndex < childCount) {
            val tabItem = llContainer.getChildAt(tabIndex)
            if (tabItem.isSelected) {
                return
            }
            AppLogUtil.log(sTAG, "changeTabStatus tabIndex == " + tabIndex)
            for (i in 0 until childCount) {
                val childAt = llContainer.getChildAt(i) as LiveTitleItemLayout
                childAt.isSelected = i == tabIndex
                childAt.refreshTab(childAt.isSelected)
            }

            if (selectPager) {
                mPager?.currentItem = tabIndex
            }

            if (mListener != null) {
                mListener!!.itemSelectListener(llContainer.getChildAt(tabIndex), tabIndex)
            }
        }
    }

    /**
     * Index of the bean whose id equals the saved selection; 0 when nothing is saved or no id
     * matches.
     */
    private fun getDefaultSelectedTabIndex(): Int {
        val selectedTabBean = mSelectedTabBean
        if (selectedTabBean != null) {
            for (i in mTabBeanList.indices) {
                val tabBean = mTabBeanList[i]
                if (selectedTabBean!!.id == tabBean.id) {
                    return i
                }
            }
        }
        return 0
    }

    private fun initTabView() {
        val adapterCount = mPager?.adapter?.count ?: 0
        AppLogUtil.log(sTAG, "adapter count == " + adapterCount)
        val tabsCount = mPager?.adapter?.count ?: 0
        val size = DeviceUtils.getScreenSize(context)
        val screenWidthPx: Int = size[0].coerceAtMost(size[1])
        isScrollTab = tabsCount > MAX_VIEW_TABS_COUNT
        // On a 1080x1920 screen the shorter side, 1080, is used. Eight tabs give 1080*2/11 = 196
        // px each, about five and a half visible; four tabs give 270 px each. coerceAtLeast avoids
        // dividing by zero when there are no pages.
        mItemWidth = if (isScrollTab) (screenWidthPx * 2.0 / 11).toInt() else screenWidthPx / tabsCount.coerceAtLeast(1)

        // Cleared before the loop so the flag reflects only this adapter's pages.
        MATCH_TAB_SHOW = false
        for (i in 0 until tabsCount) {
            val parent = LiveTitleItemLayout(getContext())
            val pageTitle = mPager?.adapter?.getPageTitle(i)?.toString()
            parent.setTitle(pageTitle)
            val titleParams = ViewGroup.LayoutParams(mItemWidth, -1)
            // onClick reads this id back as the page index.
            parent.id = i
            llContainer.addView(parent, titleParams)
            if ((mPager?.adapter as LiveBottomContainer.LiveBottomPagerAdapter).getPageType(i) == 6) {
                MATCH_TAB_SHOW = true
            }
            parent.setOnClickListener(this)
        }

    }


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * On a swipe the tab is not yet selected, so it scrolls into view. After a click it is already
     * selected, so smoothScrollToTab skips.
     */
    override fun onPageSelected(position: Int) {
        smoothScrollToTab(position)
        changeTabStatus(position, false)
        //保存选中的 Tab 对象
        mSelectedTabBean = mTabBeanList[position]
    }

    private fun smoothScrollToTab(position: Int) {
        if (isScrollTab) {
            val selectedItem = llContainer.getChildAt(position)
            if (selectedItem.isSelected) {
                return
            }
            // Keeps the selected tab about two slots from the left: position 4 with 196 px tabs
            // scrolls to x = 392. Positions below 2 give a negative x, which the scroll view
            // clamps to its start.
            smoothScrollTo((position - 2) * mItemWidth, 0);//平滑滚动
        }
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The stored pager, bean list and selection are kept, so the next setupViewPager can restore
     * the same tab by id.
     */
    fun reset() {
        llContainer.removeAllViews()
        mPager?.removeOnPageChangeListener(this)
    }


    /**
     * Tabs must exist before changeTabStatus runs. The page listener is added last, so setting the
     * initial page does not trigger onPageSelected here.
     */
    fun setupViewPager(viewPager: ViewPager, listener: OnItemSelectListener, tabBeans: List<TabBean>) {
        mListener = listener
        mPager = viewPager
        mTabBeanList = tabBeans
        initTabView()
        changeTabStatus(getDefaultSelectedTabIndex(), true)
        viewPager.addOnPageChangeListener(this)
    }

    override fun onClick(v: View) {
        if (v.isSelected) {
            return
        }
        changeTabStatus(v.id, true)
    }

    /**
     * 点击比赛tab，切到比赛互动
     */
    fun changeTabToMatch(): Boolean {
        // False when the adapter is missing or of another type. When no page has type 6, changeTab
        // receives -1 and also returns false.
        val adapter = mPager?.adapter as? LiveBottomContainer.LiveBottomPagerAdapter ?: return false
        return changeTab((0 until adapter.count).firstOrNull { adapter.getPageType(it) == 6 } ?: -1)
    }

    /**
     * Only -1 is rejected. Indexes past the last tab still return true, though changeTabStatus
     * ignores them.
     */
    fun changeTab(index: Int):Boolean {
        AppLogUtil.log(sTAG, "changeTabToMatch tabIndex == " + index)
        if (index==-1){
            return false
        }
        changeTabStatus(index, true)
        return true
    }

    companion object {

        private val MAX_VIEW_TABS_COUNT = 5

        /**
         * Static and shared by every instance, so the view that built its tabs last decides the
         * value.
         */
        @JvmStatic
        var MATCH_TAB_SHOW = false
    }

}
