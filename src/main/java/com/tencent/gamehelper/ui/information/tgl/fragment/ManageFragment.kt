/*
 * Shows a ViewPager of pages from InfoManageAdapter under a segmented tab control and keeps the
 * two in step: selecting a page highlights its segment, and tapping a segment scrolls to its page.
 * onViewCreated calls initView, which finds both views, wires the page listener, attaches the
 * adapter and then configures the segments, so the adapter must exist before the segment count and
 * titles are read. Each time the fragment is shown it resets the segment view after a short delay
 * and starts report logging for a module, and onStop resets that report.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.adapter.InfoManageAdapter
import com.tencent.gamehelper.view.ParentViewPager

class ManageFragment: PGBaseFragment() {

    private lateinit var mSegmentView: SegmentedControlView

    private lateinit var mViewPager: ParentViewPager

    /**
     * Built on first access, which happens in initView; context!! throws if the fragment is not
     * attached at that moment.
     */
    val mAdapter: InfoManageAdapter by lazy {
        return@lazy  InfoManageAdapter(childFragmentManager, context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tgl_manage, container, false)
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        // Posted with a 100 ms delay rather than run at once; it relies on initView having already
        // assigned mSegmentView, since reading an unset lateinit property throws.
        ThreadPool.runUITask(object: Runnable {
            override fun run() {
                mSegmentView.resetView()
            }
        }, 100)
        DataReportManager.reportModuleLogData(105044, 500001, 5, 5,27,null)
        // Starts a report for the same module id that onStop later resets, so the two calls are
        // paired across show and stop.
        DataReportManager.startReportModuleLogData(105044,100001,1,5,27,null)
    }

    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport(105044)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        mSegmentView = findViewById(R.id.segment_mode_view)
        mViewPager = findViewById(R.id.manage_viewpager)
        // 监听 ViewPager 变化
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Keeps the highlighted segment matching the page, including after a swipe that the
            // segment control did not start.
            override fun onPageSelected(position: Int) {
                if (mSegmentView != null) {
                    mSegmentView.switchSegment(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        // 设置 Adapter
        mViewPager.adapter = mAdapter
        // Setting the limit to the page count keeps every page alive; with 3 pages, up to 3 pages
        // on either side of the current one are retained, so no page is ever destroyed while
        // swiping.
        mViewPager.offscreenPageLimit = mAdapter.count
        initSegmentView()
    }

    fun initSegmentView() {
        val hPadding = DeviceUtils.dp2px(context, 8f)
        val vPadding = DeviceUtils.dp2px(context, 3f)
        // Position 0 matches the ViewPager's initial page, so the highlight and the visible page
        // agree before any interaction.
        mSegmentView.setDefaultPos(0)                                                       // 设置默认选中位置
        mSegmentView.setNormalTextStyleId(R.style.T16R)                                    // 设置普通状态下文本样式
        mSegmentView.setHighlightTextStyleId(R.style.T16B)                                 // 设置高亮状态下文本样式

        mSegmentView.setHighlightDrawable(R.drawable.cg_icon_indicator)
        mSegmentView.setNormalTextColor(resources.getColor(R.color.Black_A65))
        mSegmentView.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        mSegmentView.setWordingPadding(hPadding, vPadding, hPadding, hPadding)
        mSegmentView.setDivideEqually(true)

        // Count and titles come straight from mAdapter, so segments and pages always line up by
        // index; a null page title shows as an empty segment label.
        val adapter = object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitle(index: Int): String {
                val title = mAdapter.getPageTitle(index)
                return title ?: ""
            }
        }
        mSegmentView.setAdapter(adapter)
        // 设置listener
        mSegmentView.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPos: Int, newPos: Int) {
                if (mViewPager == null) {
                    return
                }
                // The true argument makes the ViewPager animate to the page instead of jumping to
                // it.
                mViewPager.setCurrentItem(newPos,true)
            }
        })

    }
}
