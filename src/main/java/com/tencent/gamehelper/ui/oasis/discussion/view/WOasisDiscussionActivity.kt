/*
 * Shows discussion zones as swipeable pages under a segmented title bar, with hot and new sort
 * tags above them. onPgCreate reads any jump extras, registers view-model observers, sets up the
 * views and asks the view model for the zone list. When the list arrives, tagData fills mData,
 * hands it to the pager adapter and the indicator, and then runs the pending jump once. Page
 * changes and tag taps share currentIndex and currentZone: the chosen sort is stored on the zone
 * and restored when that page is selected again.
 */
package com.tencent.gamehelper.ui.oasis.discussion.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityOasisDiscussionBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.ShellFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.discussion.adapter.WOasisDiscussionPagerAdapter
import com.tencent.gamehelper.ui.oasis.discussion.net.WOasisZonetablistResponse
import com.tencent.gamehelper.ui.oasis.discussion.viewmodel.WOasisDiascussionViewModel
import com.tencent.gamehelper.ui.oasis.home.helper.HotDiscussionJumpHelper
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.TagTextUtil

/**
 * 讨论页，按专区分页展示
 */
class WOasisDiscussionActivity : BaseActivity() {
    /**
     * Nullable until onPgCreate inflates it; every access goes through ?. so view calls made
     * before that are skipped.
     */
    private var binding: ActivityOasisDiscussionBinding? = null
    companion object {
        /**
         * 跳转讨论首页
         */
        fun launch(context: Context?) {
            // A null context returns without doing anything.
            val intent = Intent(context ?: return, WOasisDiscussionActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * 跳转讨论首页并携带跳转参数
         * @param jumpType 跳转类型
         * @param jumpId 跳转ID
         * @param columnType 分区类型
         * @param topicName 话题名称
         */
        fun launchWithJump(context: Context?, jumpType: Int, jumpId: String, columnType: Int = 1, topicName: String = "") {
            // The default columnType 1 and empty topicName match the fallbacks used by
            // parseJumpParams, so omitting them behaves like missing extras.
            val intent = Intent(context ?: return, WOasisDiscussionActivity::class.java)
            intent.putExtra(EXTRA_JUMP_TYPE, jumpType)
            intent.putExtra(EXTRA_JUMP_ID, jumpId)
            intent.putExtra(EXTRA_COLUMN_TYPE, columnType)
            intent.putExtra(EXTRA_TOPIC_NAME, topicName)
            context?.startActivity(intent)
        }

        /**
         * These keys are written by launchWithJump and read back by parseJumpParams.
         */
        private const val EXTRA_JUMP_TYPE = "extra_jump_type"
        private const val EXTRA_JUMP_ID = "extra_jump_id"
        private const val EXTRA_COLUMN_TYPE = "extra_column_type"
        private const val EXTRA_TOPIC_NAME = "extra_topic_name"
    }

    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(WOasisDiascussionViewModel::class.java)
    }
    //当前选中专区对象
    var currentZone: WOasisZonetablistResponse.Zone? = null
    //接口获取的专区列表
    var mData: ArrayList<WOasisZonetablistResponse.Zone> = arrayListOf()
    //适配器
    private val mFragmentAdapter by lazy { WOasisDiscussionPagerAdapter(supportFragmentManager) }
    //当前选中专区
    var currentIndex: Int = 0

    // 待执行的跳转参数
    private var pendingJumpType: Int = 0
    /**
     * Filled by parseJumpParams and consumed once by handlePendingJump, which puts them back to
     * these defaults.
     */
    private var pendingJumpId: String = ""
    private var pendingColumnType: Int = 1
    private var pendingTopicName: String = ""

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.activity_oasis_discussion,
            containerView,
            true
        )
        //日志上报
        val map: HashMap<String, String> = HashMap()
        DataReportManager.reportModuleLogData(115009, 500001, 5, 15, 27, map)
        // The pending fields are not saved, so a recreated activity keeps the defaults and does
        // not repeat the jump.
        if (savedInstanceState == null) {
            parseJumpParams()
        }
        // Observers are registered before getData requests the zone list, and initUI sets up the
        // pager before any list arrives.
        initViewModel()
        initUI()
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        //进入页面
        //日志上报
        val map: HashMap<String, String> = HashMap()
        map["ext2"] = "10"
        DataReportManager.startReportModuleLogData(115009,100001, 6, 15,27 , map)
    }

    override fun onStop() {
        // Resets the report that onResume starts, so each visible period is reported separately.
        super.onStop()
        //日志上报
        DataReportManager.resetReport(115009)
    }

    private fun loading(loadingState: Int) {
    }

    private fun netAfterUi() {
        // Runs on every tagData delivery and installs a fresh indicator adapter, so the titles
        // always follow the current mData.
        mFragmentAdapter.setList(mData)
        binding?.tgtMomentIndicator?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return if (mData.isNotEmpty()) mData.size else 0
            }

            override fun getTitle(position: Int): CharSequence {
                // Returns an empty title for an empty list or an out-of-range position. For
                // example, position 3 with two zones gives "".
                return if (this@WOasisDiscussionActivity.mData.isNullOrEmpty()) {
                    ""
                } else if (this@WOasisDiscussionActivity.mData.size > position) {
                    this@WOasisDiscussionActivity.mData[position]?.zoneName ?: ""
                } else {
                    ""
                }
            }
        })
    }

    private fun getData() {
        viewModel.loadHomePage()
    }

    private fun initViewModel() {
        // Both observers are bound to this activity's lifecycle.
        viewModel.tagData.observe(this, {
            tagData(it)
        })
        viewModel.loading.observe(this, {
            loading(it)
        })
    }

    private fun tagData(it: WOasisZonetablistResponse?) {
        mData = it?.list ?: arrayListOf()
        // Only after mData and the pages are in place can the pending jump run.
        netAfterUi()
        // 有跳转参数且数据加载完成，触发跳转
        handlePendingJump()
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        //返回上一页
        binding?.actionbarLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        //新发帖按钮
        binding?.floatMomentSubmitEntry?.setTagType(10)
        //Viewpager设置
        binding?.tgtMomentViewpager?.offscreenPageLimit = 12
        // The adapter starts empty and receives its list in netAfterUi.
        binding?.tgtMomentViewpager?.adapter = mFragmentAdapter
        binding?.tgtMomentViewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    binding?.tgtMomentIndicator?.switchSegmentAnimated(position, true)
                    binding?.tgtMomentIndicator?.scrollToPos(position)
                    // Indexes mData directly with the pager position, so the pager's pages must
                    // match mData.
                    currentZone = mData[position]
                    currentIndex = position
                    // Restores the sort saved for this zone, using 2 (hot) when it is null. For
                    // example, a zone left on sort 1 reopens with the new tag styled and its
                    // fragment refreshed with 1.
                    setTagData(currentZone?.clickHotAndNew ?: 2)
                    //专区切换上报
                    val map: HashMap<String, String> = HashMap()
                    // One-based position, so the first zone reports "1".
                    map["type"] = ("" + (position + 1))
                    map["ext5"] = "" + currentZone?.zoneKey
                    DataReportManager.reportModuleLogData(115009, 200410, 2, 15, 33, map)
                }
            })
        // This also attaches the hot and new tag click listeners.
        initSegmentedView()
        //选中文字设置
        TagTextUtil.setTagTextStyle(binding?.newTag, false)
        // The starting style selects hot, which matches the default sort 2 used in onPageSelected.
        TagTextUtil.setTagTextStyle(binding?.hotTag, true)
    }

    private fun changeTag(sort: Int) {
        // Skips everything while currentIndex is outside mData. For example, before data loads
        // mData is empty, so index 0 is rejected.
        if (currentIndex !in mData.indices) return
        // Gets the current page's fragment through the adapter's instantiateItem. The cast expects
        // a ShellFragment and throws for any other type.
        val fragment: ShellFragment = binding?.tgtMomentViewpager?.adapter?.instantiateItem(binding?.tgtMomentViewpager!!, currentIndex) as ShellFragment
        // A null content fragment skips the refresh, but the sort is still saved on the zone
        // below.
        val discussionFragment: WDiscussionFragment? = fragment.contentFragment as WDiscussionFragment?
        discussionFragment?.setTagAndRefresh(sort)
        val zone: WOasisZonetablistResponse.Zone? = mData[currentIndex]
        // onPageSelected reads this value back when the page is shown again.
        zone?.clickHotAndNew = sort
    }

    private fun setTagData(i: Int) {
        // A value of 2 gives hot the true style and new the false style. Any other value, such as
        // 1, swaps them.
        if (i == 2) {
            TagTextUtil.setTagTextStyle(binding?.newTag, false)
            TagTextUtil.setTagTextStyle(binding?.hotTag, true)
        } else {
            TagTextUtil.setTagTextStyle(binding?.newTag, true)
            TagTextUtil.setTagTextStyle(binding?.hotTag, false)
        }
        changeTag(i)
    }

    private fun initTag() {
        binding?.hotTag?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Hot applies sort 2, and source_id reports the same number.
                setTagData(2)
                val hashMap = HashMap<String, String>()
                hashMap["type"] = "" + (currentIndex + 1)
                hashMap["source_id"] = "2"
                DataReportManager.reportModuleLogData(115009, 200429, 2, 15, 33, hashMap)
            }
        })
        binding?.newTag?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // New applies sort 1, and source_id reports the same number.
                setTagData(1)
                val hashMap = HashMap<String, String>()
                hashMap["type"] = "" + (currentIndex + 1)
                hashMap["source_id"] = "1"
                DataReportManager.reportModuleLogData(115009, 200429, 2, 15, 33, hashMap)
            }
        })
    }

    /**
     * 初始化顶标题
     */
    private fun initSegmentedView() {
        // 7dp is used as the top and bottom padding of each title. Items are separated by a 16dp
        // right margin.
        val space = DeviceUtils.dp2px(this, 7F)
        binding?.tgtMomentIndicator?.setDivideEqually(false)
        binding?.tgtMomentIndicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
        binding?.tgtMomentIndicator?.setNormalTextStyleId(R.style.T16R)
        binding?.tgtMomentIndicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
        binding?.tgtMomentIndicator?.setHighlightTextStyleId(R.style.T16B)
        binding?.tgtMomentIndicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        binding?.tgtMomentIndicator?.setWordingPadding(0, space, 0, space)
        binding?.tgtMomentIndicator?.setItemMargin(0, 0, DeviceUtils.dp2px(this, 16.0f), 0)
        binding?.tgtMomentIndicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPosition: Int, newPosition: Int) {
                // A tapped title scrolls the pager. The pager's onPageSelected then updates
                // currentZone, the tag state and the report.
                binding?.tgtMomentViewpager?.setCurrentItem(newPosition, true)
            }

        })
        this.initTag()
    }

    /**
     * 解析跳转意图中的参数
     */
    private fun parseJumpParams() {
        intent?.let {
            // Missing extras fall back to type 0, column type 1 and empty strings. Under these
            // defaults, launch() never triggers a jump.
            pendingJumpType = it.getIntExtra(EXTRA_JUMP_TYPE, 0)
            pendingJumpId = it.getStringExtra(EXTRA_JUMP_ID) ?: ""
            pendingColumnType = it.getIntExtra(EXTRA_COLUMN_TYPE, 1)
            pendingTopicName = it.getStringExtra(EXTRA_TOPIC_NAME) ?: ""
        }
    }

    /**
     * 处理待执行的跳转
     */
    private fun handlePendingJump() {
        // Both a positive type and a non-empty id are required. For example, type 2 with id ""
        // does nothing.
        if (pendingJumpType > 0 && pendingJumpId.isNotEmpty()) {
            HotDiscussionJumpHelper.jump(this, pendingJumpType, pendingJumpId, pendingColumnType, pendingTopicName)
            // 重置避免重复触发
            pendingJumpType = 0
            // Clearing the values means a later tagData delivery cannot jump again.
            pendingJumpId = ""
            pendingColumnType = 1
            pendingTopicName = ""
        }
    }
}
