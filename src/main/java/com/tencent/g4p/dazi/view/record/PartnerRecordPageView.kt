/*
 * Shows a partner's battle records as swipeable pages, one per preferred game mode, with a tab
 * strip above the pager that follows the current page. setData turns the mode preferences into
 * IndicatorData entries, and both the tab adapter and the inner pager adapter read from them; the
 * pager adapter builds a record list for each known mode and an upgrade prompt for the
 * unknown-mode tab. totalWidth is set only by addSegmentControl, so until that runs
 * updateSegmentLayout always picks the scrollable tab style. Page changes go through
 * PageChangeListener, which keeps currentIndex and the tabs in step, notifies the listener and
 * reports switches the user made.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.ScrollableSegmentControllView
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData.PRI_SHOW_DIV_TYPE
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo
import com.tencent.gamehelper.model.PartnerData.Season
import com.tencent.gamehelper.statistics.DataReportManager

class PartnerRecordPageView : LinearLayout {
    private lateinit var pager: ViewPager
    private lateinit var segmentControl: ScrollableSegmentControllView
    private lateinit var pagerAdapter: RecordPagerAdapter
    private var switchRecordListener: RecordSwitchListener? = null

    private var matchUserInfo: RecoMatchUserInfo? = null
    private var isSelfCard: Boolean = false
    /**
     * Index of the page last handled by onPageSelected; resetPosition also writes it directly.
     */
    private var currentIndex = 0
    /**
     * Set before a page change made by code so that the next onPageSelected skips its report;
     * onPageSelected clears it.
     */
    private var programmaticSwitch = false

    /**
     * Pixel width passed to addSegmentControl; zero until then.
     */
    private var totalWidth = 0
    /**
     * In dp; updateSegmentLayout converts it to pixels before comparing.
     */
    private val minSegmentWidth = 88

    private val indicators = ArrayList<IndicatorData>()
    /**
     * Scale applied to the pager in adjustPagerHeight, where the layout height is also divided by
     * it.
     */
    private var recordScaleRate: Float = 1f
    /**
     * Reporting page id, passed on to the pager adapter and DataReportManager.
     */
    private var pageId = 106042

    constructor(context: Context) : super(context) {
        val v = LayoutInflater.from(getContext()).inflate(R.layout.view_partner_record_pager, this, true)
        pager = v.findViewById(R.id.battler_pager)!!
        pagerAdapter = RecordPagerAdapter(getContext())
        pager.adapter = pagerAdapter
        // The segment control is created here but not attached; addSegmentControl inserts it above
        // the pager.
        segmentControl = ScrollableSegmentControllView(getContext())
        pager.addOnPageChangeListener(PageChangeListener(this))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val v = LayoutInflater.from(getContext()).inflate(R.layout.view_partner_record_pager, this, true)
        pager = v.findViewById(R.id.battler_pager)!!
        pagerAdapter = RecordPagerAdapter(getContext())
        pager.adapter = pagerAdapter
        segmentControl = ScrollableSegmentControllView(getContext())
        pager.addOnPageChangeListener(PageChangeListener(this))
    }

    /**
     * Known mode ids keep the order they first appear in, repeats are dropped, and all unknown ids
     * share one trailing tab with modeId -1. With an empty list it empties the pager adapter and
     * returns before the segment control is touched.
     */
    private fun refreshIndicators(recoMatchUserInfo: RecoMatchUserInfo) {
        indicators.clear()
        val modePrefers = recoMatchUserInfo.modePrefers

        if (modePrefers.isEmpty()) {
            // 不展示战绩模块
            pagerAdapter.updateData(indicators, recoMatchUserInfo, this.pageId)
            return
        } else if (modePrefers.size >= 2) {
            // 修改高亮背景
            segmentControl.setHighlightDrawable(R.drawable.cg_icon_indicator)
        }

        val knownModeIds = PRI_SHOW_DIV_TYPE.values()
            .map { it.id }
            .toSet()

        var hasUnknownMode = false
        val actualModeIds = HashSet<Int>()

        modePrefers.forEach { modeId ->
            if (knownModeIds.contains(modeId)) {
                // Example: if 99 and 77 are not PRI_SHOW_DIV_TYPE ids, then for [rank, 99, escape,
                // rank, 77] the indicators become rank, escape and one 未知模式 tab with id -1.
                if (actualModeIds.add(modeId)) {
                    val primShowType: PRI_SHOW_DIV_TYPE = PRI_SHOW_DIV_TYPE.fromId(modeId)
                    val name = PRI_SHOW_DIV_TYPE.fullName(primShowType)
                    this.indicators.add(IndicatorData(name, modeId))
                }
            } else {
                hasUnknownMode = true
            }
        }

        if (hasUnknownMode) {
            this.indicators.add(IndicatorData("未知模式", -1))
        }

        // 处理单选项布局
        updateSegmentLayout(indicators.size)

        segmentControl.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return indicators.size
            }
            override fun getTitle(index: Int): CharSequence {
                return indicators[index].name
            }
        })
        segmentControl.refreshView()
        // The pager adapter returns POSITION_NONE, so this rebuilds every page from the new
        // indicators.
        pagerAdapter.updateData(indicators, recoMatchUserInfo, this.pageId)
    }

    // 动态布局处理方法
    private fun updateSegmentLayout(count: Int) {
        if (count <= 0) return

        val minWidth = DeviceUtils.dp2px(context, minSegmentWidth.toFloat())
        // Integer division. Example at density 3: minWidth is 264px, and with totalWidth 1080
        // three tabs give 360 and are spread evenly, while five tabs give 216 and fall back to
        // scrolling.
        val needCentering = totalWidth / count >= minWidth

        segmentControl.setDivideEqually(needCentering)

        // 获取内部SegmentedControlView实例
        val segmentView = segmentControl.getChildAt(0) as? SegmentedControlView ?: return

        if (needCentering) {
            // 居中布局样式
            val padding = 0
            segmentControl.setPadding(padding, padding, padding, padding)
            segmentView.setTotalWidth(totalWidth)

            // 设置segmentView宽度
            val params = segmentView.layoutParams
            params.width = LayoutParams.MATCH_PARENT
            segmentView.layoutParams = params
        } else {
            // 原始可滚动样式
            val scrollablePadding = DeviceUtils.dp2px(context, 12f)
            segmentControl.setPadding(scrollablePadding, 0, scrollablePadding, 0)
            segmentControl.setClipToPadding(false)

            // 使用原始布局参数
            val params = segmentView.layoutParams
            params.width = LayoutParams.WRAP_CONTENT
            segmentView.layoutParams = params
        }
    }

    fun getCurBattle(): PartnerRecordListView? {
        // Null when the current page is not a record list, has been destroyed, or lies past the
        // end of listViews.
        return pagerAdapter.getListView(currentIndex)
    }

    fun getCurShowDivType(): Int {
        // With no indicators this falls back to the rank id.
        return if (currentIndex < indicators.size) {
            indicators[currentIndex].modeId
        } else {
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
        }
    }

    fun getIndicatorSize(): Int = indicators.size

    fun getModePrefers(): ArrayList<Int> {
        // Empty before the first setData.
        return matchUserInfo?.modePrefers ?: arrayListOf()
    }

    fun getPageId(): Int = pageId

    fun initRecordScaleRate(recordScale: Float) {
        this.recordScaleRate = recordScale
    }

    fun selectPageByShowDivType(showDivType: Int) {
        if (indicators.isEmpty()) {
            return
        }

        // 查找展示类型找到对应index，找不到时取第一页
        val targetIndex = indicators.indexOfFirst { it.modeId == showDivType }.coerceAtLeast(0)
        if (currentIndex == targetIndex) {
            return
        }
        // The flag is set only when the page really changes, so the onPageSelected that follows
        // always consumes it.
        programmaticSwitch = true
        pager.currentItem = targetIndex
    }

    fun addSegmentControl(viewWidth: Int) {
        this.totalWidth = viewWidth

        val segLp = LinearLayout.LayoutParams(viewWidth, DeviceUtils.dp2px(context, 48f))
        val wordingPadding = DeviceUtils.dp2px(context, 8f)
        findViewById<LinearLayout>(R.id.content)!!.addView(segmentControl, 0, segLp)
        segmentControl.setNormalTextColor(resources.getColor(R.color.S_White_A65))
        segmentControl.setNormalTextStyleId(R.style.T16R)
        segmentControl.setHighlightTextColor(resources.getColor(R.color.S_White_A85))
        segmentControl.setHighlightTextStyleId(R.style.T16B)
        segmentControl.setWordingPadding(wordingPadding, 0, wordingPadding, 0)
        segmentControl.setImageMaxHeight(DeviceUtils.dp2px(context, 44f))
        segmentControl.setHighlightBkgHeight(DeviceUtils.dp2px(context, 36f))
        segmentControl.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldIndex: Int, newIndex: Int) {
                // Tab taps reach onPageSelected with programmaticSwitch unset, so they are
                // reported as user switches.
                pager.setCurrentItem(newIndex)
            }
        })
    }

    fun isSelfCard(): Boolean = isSelfCard

    fun reportCurrentUnknownMode() {
        // Only the unknown-mode tab has an exposure report, and reportExposureOnce ignores repeats
        // until the view is bound again.
        if (currentIndex < indicators.size && indicators[currentIndex].modeId == -1) {
            val view = pagerAdapter.getViewAt(currentIndex)
            (view as? PartnerUnknownModeView)?.reportExposureOnce()
        }
    }

    fun resetPosition() {
        if (pager.currentItem != 0) {
            // onPageSelected clears the flag when it handles this change.
            programmaticSwitch = currentIndex != 0
            pager.setCurrentItem(0, false)
        }
        // Forces index 0 even when the pager was already on item 0.
        this.currentIndex = 0
        // Both views are looked up by id in the inflated layout and skipped if absent.
        findViewById<View>(R.id.record_gap_view)?.apply { translationY = 0f }
        findViewById<View>(R.id.record_pager_container)?.apply { translationY = 0f }
    }

    // 调整pager高度并按比例缩放
    fun adjustPagerHeight(adaptiveHeight: Int) {
        val layoutParams = pager.layoutParams
        // Example at density 3 with scale 0.8: (1000 − 204) / 0.8 gives 995px, which shows as
        // 796px once scaled.
        layoutParams.height = ((adaptiveHeight - DeviceUtils.dp2px(context, 68f)) / this.recordScaleRate).toInt()
        pager.layoutParams = layoutParams

        pager.scaleX = this.recordScaleRate
        pager.scaleY = this.recordScaleRate

        // Scaling around the top centre keeps the pager's top edge fixed; pager.width is 0 before
        // the first layout.
        pager.pivotX = pager.width / 2f
        pager.pivotY = 0f
    }

    fun setData(data: RecoMatchUserInfo) {
        this.matchUserInfo = data
        // For a lead card the data is stored, but the tabs and pages keep their previous content.
        if (data.local_is_lead_card) {
            // 引导卡不刷新指示器
            return
        } else {
            refreshIndicators(data)
        }
    }

    fun setIsSelfCard(isSelfCard: Boolean) {
        this.isSelfCard = isSelfCard
    }

    fun setPageId(pageId: Int) {
        this.pageId = pageId
    }

    fun setSwitchRecordListener(listener: RecordSwitchListener) {
        this.switchRecordListener = listener
    }

    private class PageChangeListener(private val pageView: PartnerRecordPageView) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // Re-selecting the same position does nothing, which also leaves programmaticSwitch
            // untouched.
            if (pageView.currentIndex == position) {
                return
            }
            pageView.currentIndex = position
            pageView.segmentControl.switchSegmentAnimated(position, false)
            pageView.segmentControl.scrollToPos(position)

            // 通知选择项目发生切换
            pageView.switchRecordListener?.onRecordSwitched(pageView.indicators[position].modeId)

            // 跳过程序化切换的事件上报
            if (pageView.programmaticSwitch) {
                pageView.programmaticSwitch = false
                return
            }

            // 切换分页需要进行记录
            val pageId = pageView.getPageId()
            val params = HashMap<String, String>()
            val modeId = pageView.indicators[position].modeId
            // Maps rank, escape and tomb to report types 1 to 3; any other id, including -1,
            // reports 0.
            when (modeId) {
                PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id -> params["type"] = "1"
                PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id -> params["type"] = "2"
                PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> params["type"] = "3"
                else -> params["type"] = "0"
            }
            DataReportManager.reportModuleLogData(pageId, 200332, 2, 6, 33, params)

            // 如果切换到未知模式，需要上报一次曝光
            if (pageView.indicators[position].modeId == -1) {
                val view = pageView.pagerAdapter.getViewAt(position)
                (view as? PartnerUnknownModeView)?.reportExposureOnce()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    private class RecordPagerAdapter(private val context: Context) : PagerAdapter() {
        private var userInfo: RecoMatchUserInfo? = null
        private val indicators = ArrayList<IndicatorData>()
        /**
         * Lines up with pager positions and holds null for pages that are not record lists or have
         * been destroyed.
         */
        private val listViews = ArrayList<PartnerRecordListView?>()
        /**
         * Holds the live page view for each position; destroyItem removes its entry.
         */
        private val viewsByPosition = HashMap<Int, View>()
        private var pageId = 106042

        fun getListView(index: Int): PartnerRecordListView? {
            if (index >= listViews.size) {
                return null
            }
            return listViews[index]
        }

        fun getViewAt(position: Int): View? {
            return viewsByPosition[position]
        }

        fun updateData(indicators: ArrayList<IndicatorData>, userInfo: RecoMatchUserInfo, pageId: Int) {
            this.userInfo = userInfo
            this.pageId = pageId
            this.indicators.clear()
            this.indicators.addAll(indicators)
            notifyDataSetChanged()
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
            viewsByPosition.remove(position)
            listViews[position] = null
        }

        override fun getCount(): Int = indicators.size

        /**
         * Each known mode lists its current season first and then its history; a null userInfo
         * leaves the list view empty.
         */
        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            val curIndicator = indicators[pos]
            val view: ViewGroup
            if (curIndicator.modeId == PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id) {
                val currentView = PartnerRecordListView(context as Context)
                view = currentView
                userInfo?.let {
                    val seasonBattleInfo = ArrayList<Season>()
                    if (it.brModeBattleInfo != null) {
                        seasonBattleInfo.add(it.brModeBattleInfo!!)
                    }

                    if (it.historyBRModeBattleInfos.isNotEmpty()) {
                        seasonBattleInfo.addAll(it.historyBRModeBattleInfos)
                    }
                    currentView.setRecords(seasonBattleInfo, it.hideKD, PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id)
                }
            } else if (curIndicator.modeId == PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id) {
                val currentView = PartnerRecordListView(context as Context)
                view = currentView
                userInfo?.let {
                    val seasonBattleInfo = ArrayList<Season>()
                    if (it.esModeBattleInfo != null) {
                        seasonBattleInfo.add(it.esModeBattleInfo!!)
                    }

                    if (it.historyESModeBattleInfos.isNotEmpty()) {
                        seasonBattleInfo.addAll(it.historyESModeBattleInfos)
                    }

                    currentView.setRecords(seasonBattleInfo, it.hideEscapeKD, PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id)
                }
            } else if (curIndicator.modeId == PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id) {
                val currentView = PartnerRecordListView(context as Context)
                view = currentView
                userInfo?.let {
                    val seasonBattleInfo = ArrayList<Season>()
                    if (it.tombModeBattleInfo != null) {
                        seasonBattleInfo.add(it.tombModeBattleInfo!!)
                    }

                    if (it.historyTombModeBattleInfos.isNotEmpty()) {
                        seasonBattleInfo.addAll(it.historyTombModeBattleInfos)
                    }

                    currentView.setRecords(seasonBattleInfo, false, PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id)
                }
            } else {
                // 未知模式，展示升级界面
                val currentView = PartnerUnknownModeView(context)
                view = currentView
                // setType(1) swaps in the record-variant layout, and bind with mode type 2 makes
                // this page's reports carry type "2".
                currentView.setType(1)
                currentView.bind(pageId, 2)
            }
            container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            viewsByPosition[pos] = view
            // Pads with nulls so that index pos exists before it is written.
            while (listViews.size <= pos) {
                listViews.add(null)
            }
            if (view is PartnerRecordListView) {
                listViews[pos] = view
            } else {
                listViews.add(null)
            }

            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * With POSITION_NONE, every notifyDataSetChanged destroys and recreates all pages, so they
         * always reflect the latest userInfo.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }


    /**
     * modeId is a PRI_SHOW_DIV_TYPE id, or -1 for the shared unknown-mode tab.
     */
    data class IndicatorData(val name: String, val modeId: Int)


    interface RecordSwitchListener {
        fun onRecordSwitched(modeId: Int)
    }
}
