/*
 * Shows the earnings detail screen as a segmented tab bar over swipeable pages. After the view is
 * inflated, initView wires the back button to close the host activity and links the tab bar and
 * the pager both ways: swiping a page highlights the matching segment, and tapping a segment
 * scrolls the pager. Both views take their page count and titles from the same lazily built
 * adapter. Each time the fragment is shown, the tab bar is reset after a short delayed UI task.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.ui.information.tgl.adapter.RewardDetailAdapter
import com.tencent.gamehelper.view.ParentViewPager

/**
 * 收益明细
 */
class RewardDetailFragment : PGBaseFragment() {

    private lateinit var mViewPager: ParentViewPager
    private lateinit var mSegmentView: SegmentedControlView
    /**
     * Built on first access, which happens in initView. The context!! call throws if the fragment
     * is not attached, so the first read must come after attachment.
     */
    val mAdapter : RewardDetailAdapter by lazy {
        RewardDetailAdapter(childFragmentManager, context!!)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
       return inflater.inflate(R.layout.fragment_tgl_rewarddetail,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it assigns the lateinit views. Reading them earlier
        // throws UninitializedPropertyAccessException.
        initView()
        initData()
    }

    private fun initData() {

    }

    private fun initView() {
        (findViewById(R.id.btn_back) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.finish()
            }
        })
        mSegmentView = findViewById(R.id.segment_mode_view) as SegmentedControlView
        mViewPager = findViewById(R.id.detail_viewpager) as ParentViewPager
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Keeps the segment highlight in step when the user swipes. The switch listener in
            // initSegmentView drives the opposite direction.
            override fun onPageSelected(position: Int) {
                if (mSegmentView != null) {
                    mSegmentView.switchSegment(position)
                }
            }

        })
        mViewPager.adapter = mAdapter
        // A limit equal to the page count keeps every page alive. With 3 pages, none is ever more
        // than 2 away, so switching tabs never rebuilds a page.
        mViewPager.offscreenPageLimit = mAdapter.count
        // Must follow the adapter assignment, since the segment adapter reads mAdapter for its
        // count and titles.
        initSegmentView()
    }

    fun initSegmentView() {
        val horizontalPadding = DeviceUtils.dp2px(context, 8f)
        val verticalPadding = DeviceUtils.dp2px(context, 3f)
        // Starts on segment 0, matching the pager's default first page.
        mSegmentView.setDefaultPos(0)
        mSegmentView.setNormalTextStyleId(R.style.T16R)
        mSegmentView.setHighlightTextStyleId(R.style.T16B)
        mSegmentView.setHighlightDrawable(R.drawable.cg_icon_indicator)
        mSegmentView.setNormalTextColor(resources.getColor(R.color.Black_A65))
        mSegmentView.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        mSegmentView.setWordingPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            horizontalPadding
        )
        mSegmentView.setDivideEqually(true)
        // Delegates to mAdapter so the tab bar always shows one segment per pager page.
        mSegmentView.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitle(position: Int): String {
                return mAdapter.getPageTitle(position)
            }
        })
        mSegmentView.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPos: Int, newPos: Int) {
                if (mViewPager == null) {
                    return
                }
                mViewPager.setCurrentItem(newPos, true)
            }
        })
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        // Posts the reset to the UI thread with a delay of 100, passed to runUITask, instead of
        // resetting immediately.
        ThreadPool.runUITask(object : Runnable {
            override fun run() {
                mSegmentView.resetView()
            }
        }, 100)

    }

    override fun onStop() {
        super.onStop()
    }
}
