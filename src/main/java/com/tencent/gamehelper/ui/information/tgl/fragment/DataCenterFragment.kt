/*
 * Hosts a ViewPager of data pages under a segmented tab bar and keeps the two in step.
 * onViewCreated calls initView, which prepares the adapter, configures the segment bar from it and
 * then attaches it to the pager. Swiping the pager moves the segment highlight, and switching a
 * segment moves the pager, records the position and sends a report. onFragmentShow resets the
 * segment bar after a delay and sends visit reports, and onStop resets report state for the same
 * module id.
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
import com.tencent.gamehelper.ui.information.tgl.adapter.DataCenterAdapter

class DataCenterFragment : PGBaseFragment() {

    lateinit var mSegmentView: SegmentedControlView
    lateinit var mViewPager: ViewPager
    var mViewPagerSelectedPos = 0
    /**
     * Built on first use, which happens in initView once the view exists; context!! throws if the
     * fragment has no context at that moment.
     */
    val mAdapter: DataCenterAdapter by lazy {
        DataCenterAdapter(childFragmentManager, context!!)
    }

    private fun initView() {
        mSegmentView = findViewById(R.id.segment_mode_view) as SegmentedControlView
        mViewPager = findViewById(R.id.data_viewpager) as ViewPager
        mViewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Keeps the segment highlight in step when the user swipes pages.
            override fun onPageSelected(position: Int) {
                if (mSegmentView != null) {
                    mSegmentView.switchSegment(position)
                }
            }
        })
        // The adapter is filled before initSegmentView because the segment adapter reads its count
        // and titles; it is set on the pager only after both.
        mAdapter.initAdapter()
        initSegmentView()
        mViewPager.adapter = mAdapter
        mViewPager.setCurrentItem(0, true)
    }

    fun initSegmentView() {
        val horizonPadding: Int = DeviceUtils.dp2px(context, 8f)
        val verticalPadding: Int = DeviceUtils.dp2px(context, 3f)
        mSegmentView.defaultPos = 0 // 默认index
        mSegmentView.normalTextStyleId = R.style.T16R // 非高亮textStyle
        mSegmentView.highlightTextStyleId = R.style.T16B // 高亮textStyle

        mSegmentView.highlightDrawable = R.drawable.cg_icon_indicator // 设置指示器

        mSegmentView.normalTextColor = resources.getColor(R.color.Black_A65) // 单独指定非高亮色
        mSegmentView.highlightTextColor = resources.getColor(R.color.Black_A85) // 单独指定高亮色
        mSegmentView.setWordingPadding(
            horizonPadding,
            verticalPadding,
            horizonPadding,
            horizonPadding
        ) // 设置文字内边距
        mSegmentView.setDivideEqually(true) // 设置segment均分
        mSegmentView.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitle(position: Int): String {
                // A missing page title shows as an empty label.
                return mAdapter.getPageTitle(position) ?: ""
            }
        })
        // 切换时同步ViewPager并上报
        mSegmentView.setOnSwitchListener(object :
            SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPos: Int, position: Int) {
                if (mViewPager == null) {
                    return
                }
                mViewPager.setCurrentItem(position, true)
                mViewPagerSelectedPos = position
                // The report's type is the 1-based position: segment 0 is sent as "1", segment 2
                // as "3".
                DataReportManager.reportModuleLogData(
                    105043,
                    200332,
                    2,
                    5,
                    33,
                    mapOf("type" to (position + 1).toString())
                )
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tgl_datacenter, container, false)
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        // The segment bar is reset on the UI thread with a delay of 100, so it runs after the
        // report calls below have been issued.
        ThreadPool.runUITask(
            Runnable { mSegmentView.resetView() },
            100
        )
        DataReportManager.reportModuleLogData(
            105043,
            500001,
            5,
            5,
            27,
            null
        )
        DataReportManager.startReportModuleLogData(
            105043,
            100001,
            1,
            5,
            27,
            null
        )
    }

    override fun onStop() {
        super.onStop()
        // Clears report state for module 105043, the id used by the reports in onFragmentShow and
        // on segment switches.
        DataReportManager.resetReport(105043)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initData() {

    }

}
