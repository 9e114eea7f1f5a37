/*
 * Hosts a visitor screen: a ViewPager backed by GuestsAdapter, with a segmented control above it
 * that mirrors the pager. The user id and starting tab come from the host activity's intent.
 * Comparing that id with the signed-in account decides whether the segment control, help button
 * and clear button are shown. Segment switches move the pager and pager selections move the
 * segment, which keeps the two in step. Clicks, page switches and resume each send a
 * DataReportManager event, where ext10 is "1" for the first tab and "2" otherwise.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.statistics.DataReportManager

class GuestsFragments : PGBaseFragment() {
    /**
     * Read from the intent's "userId" extra in initView, and 0 when that extra is missing.
     */
    var mUserId:Long = 0
    /**
     * Set only by the segment switch listener; the clear-button report reads it to choose ext10.
     */
    var mViewPagerSelectedPos:Int = 0
    lateinit var mBackImg:ImageView
    lateinit var mQuesImg:ImageView
    lateinit var mMoreImg:ImageView
    lateinit var mTitleText:TextView
    lateinit var mViewPager:ViewPager
    lateinit var mSegmentView:SegmentedControlView
    /**
     * Handed to the adapter once in initView, so setGuideRoot must be called before onViewCreated
     * for the adapter to see it.
     */
    var mGuideRoot: FrameLayout? = null

    /**
     * Starting page from the TAB_INDEX extra, default 0; onResume reports this launch value, not
     * the page currently shown.
     */
    var tab:Int=0

    /**
     * ext9 is "1" when userId equals the signed-in user's id and "2" otherwise, so viewing your
     * own page gives {ext9=1}.
     */
    fun getUserStateMap(userId: Long): HashMap<String, String> {
        val selfId = AccountMgr.getInstance().myselfUserId
        val param = if (userId == selfId) "1" else "2"
        val map = HashMap<String, String>()
        map["ext9"] = param
        return map
    }


    /**
     * Called only for the signed-in user's own page; count and titles come from mAdapter, so
     * initAdapter must run first.
     */
    fun initSegmentView() {
        // 8dp of padding below each label and 3dp above, converted to pixels for this device.
        val defaultWordPadding = DeviceUtils.dp2px(context, 8F).toInt()
        val descWordPadding = DeviceUtils.dp2px(context, 3F).toInt()
        mSegmentView.setDefaultPos(0)
        mSegmentView.setNormalTextStyleId(R.style.T16R)
        mSegmentView.setHighlightTextStyleId(R.style.T16B)
        mSegmentView.setHighlightDrawable(R.drawable.cg_icon_indicator)
        mSegmentView.setNormalTextColor(resources.getColor(R.color.Black_A65))
        mSegmentView.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        mSegmentView.setWordingPadding(0, descWordPadding, 0, defaultWordPadding)
        mSegmentView.setDivideEqually(true)
        mSegmentView.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitle(position: Int): String? {
                return mAdapter.getPageTitle(position)
            }
        })
        mSegmentView.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            // Moves the pager with animation, stores the position, then reports ext10 "1" for
            // segment 0 and "2" for any other segment.
            override fun onSegmentSwitched(oldPosition: Int, newPosition: Int) {
                if (mViewPager == null) {
                    return
                }
                mViewPager.setCurrentItem(newPosition, true)
                mViewPagerSelectedPos = newPosition

                val reportMap = HashMap<String, String>()
                reportMap["ext10"] = if (newPosition  == 0) "1" else "2"
                DataReportManager.startReportModuleLogData(105027,200332,2,5,33,reportMap)
            }
        })
    }

    /**
     * Built on first access, which needs the fragment attached because context is asserted
     * non-null.
     */
    val mAdapter: GuestsAdapter by lazy {
        GuestsAdapter(childFragmentManager,context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guestor,container,false)
    }

    /**
     * Resets the segment view on the UI thread after a 100 ms delay rather than at once.
     */
    override fun onFragmentShow() {
        super.onFragmentShow()
        ThreadPool.runUITask(Runnable {
            mSegmentView.resetView()
        }, 100)
    }

    /**
     * Same page id literal that the report calls pass directly.
     */
    fun getPageId(): Int {
        return 105027
    }


    /**
     * Reports the page as shown on every resume, with ext10 taken from the launch tab.
     */
    override fun onResume() {
        super.onResume()
        val reportMap = HashMap<String, String>()
        reportMap["ext10"] = if (tab == 0) "1" else "2"
        DataReportManager.startReportModuleLogData(105027,100001,1,5,27,reportMap)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
         initView()
    }

    fun initView(){
        mBackImg = findViewById(R.id.action_bar_back) as ImageView
        mBackImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })

        mQuesImg = findViewById(R.id.action_bar_question) as ImageView
        mQuesImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                 // Help dialog with a single button whose only action is to dismiss it.
                 val dialog = GuestDescDialog()
                 dialog.setTitle("访客页面说明")
                 dialog.setContent("1、访客页面会保留近90天内的至多1000条访客记录及我访问的记录，不会影响总访客量的累计。\n2、总访客数会在个人主页上方进行展示。\n3、清空访客记录将删除所有我的访客页面数据，同时总访客数将变为0，且不可恢复，请谨慎操作，若需要单独删除某位特种兵的访客记录，请长按对应记录进行删除。\n4、清空访问记录将删除所有我访问的页面数据，不可恢复，请谨慎操作，若需要单独删除访问某位特种兵个人主页的记录，请长按对应记录进行删除（对方的访客记录不会被删除）。\n5、使用无痕访问后，在生效期间访问其他特种兵个人主页不会留下访客记录。")
                 dialog.setContentGravity(Gravity.LEFT)
                 dialog.setSingleBtn(true)
                 dialog.setLeftButtonTextColorId(R.color.CgLink_600)
                 dialog.setLeftButtonText("关闭")
                 dialog.setLeftBtnOnClickListener(View.OnClickListener {
                     dialog.dismiss()
                 })
                 dialog.show(childFragmentManager,"")

                DataReportManager.reportModuleLogData(105027,200388,2,5,33,null)
            }
        })

        mMoreImg = findViewById(R.id.action_bar_more) as ImageView
        mMoreImg.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                  // The adapter decides what to clear from the pager's current item index.
                  mAdapter.onClearClick(mViewPager.currentItem)
                  val reportMap = HashMap<String, String>()
                  reportMap["ext10"] = if (mViewPagerSelectedPos == 0) "1" else "2"
                  DataReportManager.reportModuleLogData(105027,200522,2,5,33,reportMap)
            }
        })

        mTitleText = findViewById(R.id.action_bar_title) as TextView
        mSegmentView = findViewById(R.id.segment_mode_view) as SegmentedControlView

        // The activity is asserted non-null here, so initView must run while the fragment is
        // attached.
        mUserId = activity!!.intent.getLongExtra("userId",0)

        mViewPager = findViewById(R.id.guest_viewpager) as ViewPager
        mViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // Syncs the segment control with swipes and reports 200525 for page 0 or 200526 for
            // page 1; other positions send no report.
            override fun onPageSelected(position: Int) {
                if (mSegmentView != null) {
                    mSegmentView.switchSegment(position)
                    if (position == 0) {
                        DataReportManager.reportModuleLogData(getPageId(), 200525, 2, 0, 0, null)
                    } else if (position == 1) {
                        DataReportManager.reportModuleLogData(getPageId(), 200526, 2, 0, 0, null)
                    }
                }
            }
        })
        // Copies the current guide root at this moment, so a later setGuideRoot does not reach the
        // adapter.
        mAdapter.guideRoot = mGuideRoot


        val selfUserId = AccountMgr.getInstance().myselfUserId
        val isSelf = mUserId == selfUserId
        // The adapter learns ownership before it is attached to the pager or asked for its count.
        mAdapter.initAdapter(isSelf)
        //本人主页显示分段标签和操作按钮
        if(mUserId == selfUserId){
            initSegmentView()
            mSegmentView.visibility = View.VISIBLE
            mTitleText.visibility = View.GONE
            mQuesImg.visibility = View.VISIBLE
            mMoreImg.visibility = View.VISIBLE
        }else{
            // On other users' pages initSegmentView is skipped, so the hidden segment view never
            // gets an adapter.
            mSegmentView.visibility = View.GONE
            mTitleText.visibility = View.VISIBLE
            mQuesImg.visibility = View.GONE
            mMoreImg.visibility = View.GONE
        }

        mViewPager.setAdapter(mAdapter)
        //预加载所有页面
        mViewPager.offscreenPageLimit = mAdapter.getCount()
        // Read only after the adapter is attached, so setCurrentItem can reach any valid tab.
        tab = activity!!.intent.getIntExtra(TAB_INDEX, 0)
        mViewPager.setCurrentItem(tab, true)

        val reportMap = HashMap<String, String>()
        reportMap["ext10"] = if (tab == 0) "1" else "2"
        // Both reports share the same map, so they carry the same ext10.
        DataReportManager.reportModuleLogData(105027,500001,5,5,27,reportMap)
        DataReportManager.startReportModuleLogData(105027,100001,6,5,27,reportMap)
    }


    companion object{
        /**
         * Intent extra keys; USER_ID matches the literal that initView reads.
         */
        val TAB_INDEX = "tab"
        val USER_ID = "userId"
    }

    fun setGuideRoot(guideRoot: FrameLayout) {
        mGuideRoot = guideRoot
    }
}
