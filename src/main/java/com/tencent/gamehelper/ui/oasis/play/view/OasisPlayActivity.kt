/*
 * Hosts a three-page ViewPager whose pages come from PalyPagerAdapter, with a SegmentedControlView
 * as its tab strip. onPgCreate inflates the layout, parseIntent copies intent extras into fields,
 * and initUI packs those fields into one Bundle for the adapter, so parsing must come first. The
 * indicator and the pager drive each other: switching a segment scrolls the pager, and selecting a
 * page switches the segment and sends a report keyed on the page position. A non-empty tabName
 * extra opens the second page, and the resume and stop callbacks start and reset reporting.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityOasisPlayBinding
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.play.adapter.PalyPagerAdapter
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.tlog.TLog

/**
 * @ClassName: OasisPlayActivity
 * @description:玩法目录
 */
@Route(path = "/oasis/play")
class OasisPlayActivity : BaseActivity() {
    private var pagerAdapter: PalyPagerAdapter? = null
    /**
     * Tab definitions shared by the pager adapter and the indicator adapter; initUI replaces this
     * list before either adapter is attached.
     */
    var list: MutableList<PlayTabBean> = mutableListOf()
    private var binding: ActivityOasisPlayBinding? = null
    /**
     * Filled only from a "channel" extra; the fields from modId to mRoleId are read only when it
     * is present and otherwise stay 0 or false, yet are still forwarded to the pages.
     */
    private var mChannel: Channel? = null
    private var tabIsNew = false
    private var tabName: String = ""
    private var modId = 0
    private var eventId = 0
    private var isEcho: Boolean = false
    private var isResetClick: Boolean = false
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0L

    companion object {
        /**
         * A null context returns before any Intent is built, so nothing starts.
         */
        fun launch(context: Context?) {
            val intent = Intent(context ?: return, OasisPlayActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * A non-empty tabName makes initUI open the second page; the empty default keeps the first
         * page.
         */
        fun launchRanking(context: Context?, tabName: String = "") {
            val intent = Intent(context ?: return, OasisPlayActivity::class.java)
            val bundle = Bundle()
            bundle.putString("tabName", tabName)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // attachToRoot is true, so the inflated layout is added straight into the base activity's
        // containerView.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.activity_oasis_play, containerView, true
        )
        // initUI reads the fields parseIntent sets, so this order must stay.
        parseIntent()
        initUI()
    }

    private fun parseIntent() {
        val bundle = intent.extras
        if (bundle != null) {
            // The "" default keeps tabName non-null when the extra is missing.
            tabName = bundle.getString("tabName", "")
            if (bundle["channel"] != null) {
                mChannel = bundle["channel"] as Channel
            }
            if (mChannel != null) {
                modId = bundle.getInt("modId");  //玩法id
                tabIsNew = bundle.getBoolean("tabIsNew");
                eventId = bundle.getInt("eventId");  //eventId
                mPos1 = bundle.getInt("pos1")
                mPos2 = bundle.getInt("pos2")
                mRoleId = bundle.getLong("roleId");
            }
            // Read whether or not a channel was passed.
            isEcho = bundle.getBoolean("isEcho")
            isResetClick = bundle.getBoolean("isResetClick")
        } else {
            TLog.d("OasisPlayActivity", "bundle is NULL !!!")
        }
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        // Ids 1, 4 and 3 sit at positions 0, 1 and 2; the page-change report below keys on
        // position, not on these ids.
        var UIList = mutableListOf<PlayTabBean>()
        UIList.add(PlayTabBean(1, "玩法分类"))
        UIList.add(PlayTabBean(4, "榜单"))
        UIList.add(PlayTabBean(3, "玩法指南"))
        list = UIList
        binding?.actionbarLeft?.setOnClickListener {
            finish()
        }
        // One bundle built here is handed to the adapter for its pages.
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        bundle.putBoolean("tabIsNew", tabIsNew)
        bundle.putInt("eventId", eventId)
        // Substitutes an empty Channel so putSerializable and the channelId read below get an
        // object; pages then see channelId 0.
        if (null == mChannel) {
            mChannel = Channel()
            mChannel?.channelName = ""
            mChannel?.buttonType = 0
            mChannel?.channelId = 0
            mChannel?.buttonType = 0
            TLog.d("OasisPlayActivity", "mChannel is NULL !!!")
        }
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0L)
        bundle.putString("tabName", tabName)
        bundle.putBoolean("isEcho", isEcho)
        bundle.putBoolean("isResetClick", isResetClick)
        pagerAdapter = PalyPagerAdapter(supportFragmentManager, bundle)
        pagerAdapter?.setData(list)
        binding?.viewpager?.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every page alive while swiping.
        binding?.viewpager?.offscreenPageLimit = 3
        binding?.indicator?.setNormalTextStyleId(R.style.T16R)
        binding?.indicator?.setHighlightTextStyleId(R.style.T16B)
        binding?.indicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
        binding?.indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
        binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        // Padding is given in dp and converted to pixels for the screen density.
        val horizontalPadding = DeviceUtils.dp2px(this, 8f)
        val verticalPadding = DeviceUtils.dp2px(this, 3f)
        binding?.indicator?.setWordingPadding(
            horizontalPadding, verticalPadding,
            horizontalPadding, horizontalPadding
        )
        // Count and titles come from list, the same list given to the pager, so segments and pages
        // match by index.
        binding?.indicator?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitle(index: Int): CharSequence {
                return list[index].tabName
            }
        })
        // The animated scroll fires onPageSelected, which calls switchSegment back with the same
        // index.
        binding?.indicator?.setOnSwitchListener(SegmentedControlView.OnSwitchListener { oldIndex: Int, newIndex: Int ->
            if (binding?.viewpager == null) {
                return@OnSwitchListener
            }
            binding?.viewpager?.setCurrentItem(newIndex, true)
        })
        binding?.viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Position 0 reports type "1", position 1 reports "3", and any other position reports
            // "2"; swiping to the second page therefore sends "3".
            override fun onPageSelected(position: Int) {
                if (binding?.indicator != null) {
                    binding?.indicator?.switchSegment(position)
                }
                if (position == 0) {
                    val map: HashMap<String, String> = HashMap()
                    map["type"] = "1"
                    DataReportManager.reportModuleLogData(115005, 200410, 2, 15, 33, map)
                } else if (position == 1) {
                    val map: HashMap<String, String> = HashMap()
                    map["type"] = "3"
                    DataReportManager.reportModuleLogData(115005, 200410, 2, 15, 33, map)
                } else {
                    val map: HashMap<String, String> = HashMap()
                    map["type"] = "2"
                    DataReportManager.reportModuleLogData(115005, 200410, 2, 15, 33, map)
                }
            }
        })
        // Runs after the listeners are attached, so jumping to position 1 also moves the indicator
        // and sends the type "3" report.
        if (tabName.isNotEmpty()) {
            binding?.viewpager?.setCurrentItem(1, true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each resume sends one report and starts another, both under the same first argument that
     * onStop later passes to resetReport.
     */
    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(115005, 500001, 5, 15, 27, null)
        DataReportManager.startReportModuleLogData(115005, 100001, 1, 15, 27, null, null)

    }

    override fun onStop() {
        super.onStop()
        DataReportManager.resetReport(115005)
    }
}
