/*
 * Hosts a two-page pager screen whose pages come from HandbookPagerAdapter, with a segmented
 * indicator kept in step with the pager in both directions. onPgCreate inflates the layout into
 * the base container, builds the UI and the empty view, registers LiveData observers, and only
 * then asks HandbookViewModel for role info, so no early value is missed. HandbookViewModel feeds
 * the role name and id; a role picked in RoleSelector goes back to it and is also posted to
 * ShareViewModel. ShareViewModel carries the season config, the empty state, the weekly red dot
 * and the report map for the current tab.
 */
package com.tencent.gamehelper.ui.handbook.home.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.SegmentedControlView
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityHandbookBinding
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.adapter.HandbookPagerAdapter
import com.tencent.gamehelper.ui.handbook.home.model.HandbookTabBean
import com.tencent.gamehelper.ui.handbook.home.model.HomeConfigBean
import com.tencent.gamehelper.ui.handbook.home.other.HandbookUtil
import com.tencent.gamehelper.ui.handbook.home.viewmodel.HandbookViewModel
import com.tencent.gamehelper.ui.handbook.home.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

class HandbookActivity : BaseActivity() {
    /**
     * Set once in onPgCreate; every later access goes through a safe call, so methods that run
     * before inflation do nothing.
     */
    private var binding: ActivityHandbookBinding? = null
    /**
     * Replaced in initUI; the indicator adapter reads this field on each call, so its count and
     * titles follow whatever list is assigned here.
     */
    var list: List<HandbookTabBean> = ArrayList()
    private var pagerAdapter: HandbookPagerAdapter? = null
    /**
     * Scoped to this activity through ViewModelProvider(this), so the same instance is returned on
     * every access and survives configuration changes.
     */
    internal val viewModel by lazy {
        ViewModelProvider(this).get(HandbookViewModel::class.java)
    }
    /**
     * Activity-scoped as well, so any fragment that requests ShareViewModel with this activity as
     * owner shares this instance and its LiveData.
     */
    internal val shareViewModel by lazy {
        ViewModelProvider(this).get(ShareViewModel::class.java)
    }

    /**
     * One map reused for every tab switch; only its ext10 entry is overwritten, and this same
     * instance is what gets posted to reportExt10.
     */
    private var reportMap = HashMap<String, String>()
    private var currentTab = 0
    /**
     * Guards the season-chapter jump in background so it happens only for the first config
     * delivered.
     */
    private var first = true

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // Passing true attaches the inflated layout directly to the base class container view.
        binding = DataBindingUtil.inflate<ActivityHandbookBinding>(LayoutInflater.from(this), R.layout.activity_handbook, getContainerView(), true)
        initUI()
        initExceptionLayout()
        initViewModel()
        // Runs after initViewModel so the observers already exist when role data arrives.
        initData()
    }

    private fun initData() {
        viewModel.getRoleInfo()
    }

    private fun initViewModel() {
        viewModel.loading.observe(this, Observer<Int> {
            loading(it)
        })
        viewModel.roleName.observe(this, Observer<String?> {
            roleName(it)
        })
        viewModel.roleId.observe(this, Observer<Long?> {
            roleId(it)
        })
        viewModel.initRoleId.observe(this, Observer<Long?> {
            initRoleId(it)
        })
        shareViewModel.homeConfigBean.observe(this, Observer<HomeConfigBean?> {
            background(it)
        })
        shareViewModel.empty.observe(this, Observer<Boolean?> {
            empty(it)
        })
        shareViewModel.weekluRedShow.observe(this, Observer<Boolean?> {
            weekluRedShow(it)
        })
    }

    private fun initRoleId(roleId: Long?) {
        // Forwards the initial role id to ShareViewModel; if initRole is null nothing is posted.
        shareViewModel.initRole?.postValue(roleId)
    }

    private fun roleName(name: String?) {
        binding?.roleName?.text = name ?: ""
    }

    private fun roleId(roleId: Long?) {
        // A null id leaves the current click listener in place; each non-null id installs a new
        // listener, so the selector always opens with the latest role preselected.
        roleId?.let { roleIdNoNull ->
            binding?.actionTitle?.setOnClickListener {
                RoleSelector(this@HandbookActivity).showSelector(AccountMgr.getInstance().myselfUserId, RoleManager.getInstance().allRoleList, roleIdNoNull) { role ->
                    if (role != roleId) {
                        viewModel.onRoleChange(role)
                        shareViewModel.changeRole?.postValue(role)
                        //上报切换角色
                        DataReportManager.reportModuleLogData(105046,400034,4,5,38,null)
                    }
                }
            }
        }
    }

    /**
     * 赛季手册数据变化
     */
    private fun background(config: HomeConfigBean?) {
        // A null config is ignored, and so is any call before the binding exists.
        if (null == config) {
            return
        }
        binding?:return
        //黑暗模式
        if (config.isDarkTitle == 1) {
            binding?.seasonName?.setTextColor(resources.getColor(R.color.White_A85))
            binding?.roleName?.setTextColor(resources.getColor(R.color.White_A45))
            binding?.roleChange?.setImageResource(R.drawable.cg_icon_changerole_dark)
            binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back_dark)
            binding?.indicator?.setNormalTextColor(resources.getColor(R.color.White_A65))
            binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.White_A85))
            StatusBarUtil.setStatusBarMode(this, false)
        } else {
            binding?.seasonName?.setTextColor(resources.getColor(R.color.Black_A85))
            binding?.roleName?.setTextColor(resources.getColor(R.color.Black_A85))
            binding?.roleChange?.setImageResource(R.drawable.cg_icon_changerole)
            binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back)
            binding?.indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
            binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
            StatusBarUtil.setStatusBarMode(this, true)
        }
        // Needed after changing the indicator colors so the new colors are drawn.
        binding?.indicator?.refreshView()
        // Loads the background image through Glide with sEmptyOptions into homeBkg.
        val option = GlideUtil.with(this).load(config.bgImage).apply(OptionsUtil.sEmptyOptions)
        option.into(binding!!.homeBkg)
        binding?.seasonName?.setText(config.name + " " + config.topickName)
        //跳转到当前赛季章节
        if (first) {
            // When passType is above 1 the pager moves to index 1, the weekly task page; first is
            // cleared either way, so later config updates never move the pager again.
            if (config.passType > 1) {
                binding?.viewpager?.setCurrentItem(1, true)
            }
            first = false
        }
    }

    /**
     * tab页面(加载错误)
     */
    private fun empty(isEmpty: Boolean?) {
        val map = HashMap<String,String>()
        val map1 = HashMap<String,String>()
        // Only an explicit true counts as empty; null or false take the result branch.
        if (true == isEmpty) {
            // With no data the background is hidden and the header is reset to the black style and
            // generic title, since no config will arrive to set them.
            binding?.homeBkg?.visibility = View.GONE
            binding?.exceptionLayout?.showNothing()
            binding?.seasonName?.setText("赛季手册")
            //错误页上报
            map["type"] = "2"
            DataReportManager.reportModuleLogData(105046,500001,5,5,27,map)
            //页面跳转上报
            map1["type"] = "2"
            DataReportManager.startReportModuleLogData(105046,100001,1,5,27,map1)

            binding?.seasonName?.setTextColor(resources.getColor(R.color.Black_A85))
            binding?.roleName?.setTextColor(resources.getColor(R.color.Black_A85))
            binding?.roleChange?.setImageResource(R.drawable.cg_icon_changerole)
            binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back)
            StatusBarUtil.setStatusBarMode(this, true)
        } else {
            binding?.homeBkg?.visibility = View.VISIBLE
            binding?.exceptionLayout?.showResult()
            map["type"] = "1"
            DataReportManager.reportModuleLogData(105046,500001,5,5,27,map)
            //页面跳转上报
            map1["type"] = "1"
            DataReportManager.startReportModuleLogData(105046,100001,1,5,27,map1)
        }
    }

    /**
     * 每周任务的红点
     */
    private fun weekluRedShow(show: Boolean?) {
        // Null is treated like false and hides the dot.
        if (show == true) {
            binding?.redImg?.visibility = View.VISIBLE
        } else {
            binding?.redImg?.visibility = View.GONE
        }
    }

    @SuppressLint("MissingInflatedId")
    private fun initExceptionLayout() {
        // Inflated without a parent; its size comes from lParams when handed to exceptionLayout.
        val view = LayoutInflater.from(this).inflate(R.layout.handbook_empty_layout, null)
        val lParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        view.findViewById<TextView>(R.id.empty_button).setOnClickListener {
            // This is a copy of the map last posted from onPageSelected, so the "type" put here
            // does not reach later tab-switch reports. Before any page has been selected the
            // value may be null; then nothing is put and the report gets null.
            val map = shareViewModel.reportExt10.value?.let { HashMap(it) }
            map?.put("type","1")
            DataReportManager.reportModuleLogData(105046,200304,2,5,29,map)
            // After reporting, the empty-page button sends the user to the game through
            // HandbookUtil.
            HandbookUtil.gotoGame(this)
        }
        binding?.exceptionLayout?.setCustomNothingView(view, lParams)
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        binding?.actionbarLeft?.setOnClickListener { finish() }

        val tabs = ArrayList<HandbookTabBean>()
        // Exactly two tabs with ids 1 and 2; the pager adapter and indicator both build from this
        // list.
        tabs.add(HandbookTabBean(1, "赛季手册"))
        tabs.add(HandbookTabBean(2, "每周任务"))
        list = tabs

        pagerAdapter = HandbookPagerAdapter(supportFragmentManager)
        pagerAdapter?.setData(list)
        binding?.viewpager?.adapter = pagerAdapter
        // A limit of 2 covers both pages, so neither page is released while switching tabs.
        binding?.viewpager?.offscreenPageLimit = 2
        binding?.indicator?.setNormalTextStyleId(com.tencent.gamehelper.R.style.T16R)
        binding?.indicator?.setHighlightTextStyleId(com.tencent.gamehelper.R.style.T16B)
        binding?.indicator?.setHighlightDrawable(com.tencent.gamehelper.R.drawable.cg_icon_indicator)
        binding?.indicator?.setNormalTextColor(resources.getColor(com.tencent.gamehelper.R.color.Black_A65))
        binding?.indicator?.setHighlightTextColor(resources.getColor(com.tencent.gamehelper.R.color.Black_A85))
        // Converts dp to pixels; the indicator text gets 8dp on left, right and bottom and 3dp on
        // top.
        val leftPadding = DeviceUtils.dp2px(this, 8f)
        val topPadding = DeviceUtils.dp2px(this, 3f)
        binding?.indicator?.setWordingPadding(leftPadding, topPadding, leftPadding, leftPadding)
        binding?.indicator?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitle(position: Int): CharSequence? {
                return list[position].tabName
            }
        })
        binding?.indicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            // Tapping a segment drives the pager; onPageSelected below drives the indicator back,
            // keeping both on the same index.
            override fun onSegmentSwitched(previousIndex: Int, currentIndex: Int) {
                if (binding?.viewpager == null) {
                    return
                }
                binding?.viewpager?.setCurrentItem(currentIndex, true)
            }
        })
        binding?.viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (binding?.indicator != null) {
                    binding?.indicator?.switchSegment(position)
                }
                // Page 0 reports ext10 "1", every other page "2", and currentTab records 0 or 1.
                if (position == 0) {
                    reportMap["ext10"] = "1"
                    //Head页面标签切换上报
                    DataReportManager.reportModuleLogData(105046, 200332, 2, 5, 33, reportMap)
                    currentTab = 0
                } else {
                    reportMap["ext10"] = "2"
                    currentTab = 1
                    //Head页面标签切换上报
                    DataReportManager.reportModuleLogData(105046, 200332, 2, 5, 33, reportMap)
                }
                // Shares the current tab report data with ShareViewModel after each switch.
                shareViewModel.reportExt10?.postValue(reportMap)
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Clears DataReportManager report state whenever the screen stops.
        DataReportManager.resetReport()
    }

    private fun loading(state: Int) {

    }

    companion object {
        fun launch(context: Context?) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, HandbookActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
