/*
 * Shows a tabbed screen of ranked lists. The tab data comes from a shared data holder, and each
 * tab's list of items is passed to a pager adapter. A segmented indicator is kept in step with the
 * pager in both directions. onPgCreate inflates the layout, observes the view model's
 * gotoTogeDetails event, parses the launch intent, and then builds the UI; initUI needs the
 * dataList and tabPosition that parseIntent sets. Each emitted event opens the detail screen with
 * the channel and position values read from the extras.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisRankTogeBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.adapter.RankFragmentPagerAdapter
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DataHolder

class OasisRankTogeActivity : BaseActivity() {

    private var binding: ActivityOasisRankTogeBinding? = null
    var recycler_view : RecyclerView? = null

    /**
     * One entry per tab. titleList and modesList are rebuilt from it in initUI as parallel lists,
     * so index i in each refers to the same tab.
     */
    private var dataList : MutableList<OasisHomeListTogeResponse.TabInfo> = mutableListOf()
    private var titleList : MutableList<String> = mutableListOf()
    private var modesList : MutableList<List<OasisHomeTogeListItemBean>?> = mutableListOf()

    private var tabPosition = 0
    private var modId = 0
    private var eventId = 0
    private var mPos1: Int = 0
    private var mPos2: Int = 0
    private var mChannel: Channel? = null
    private var mRoleId: Long = 0
    private var tagId = 0
    private var tagName = ""

    /**
     * Created on first access from this activity's ViewModelProvider under the key
     * "OasisHomeFragment", so lookups with the same key from this activity's store return this
     * instance.
     */
    private val oasisHomeViewModel: OasisHomeViewModel by lazy {
        ViewModelProvider(this).get("OasisHomeFragment", OasisHomeViewModel::class.java)
    }

    /**
     * A null bean gives a null gameModId extra. modId, eventId, pos1 and pos2 stay 0 unless a
     * channel was passed, and channelId falls back to 0 when there is no channel.
     */
    private fun gotoTogeDetails(bean: OasisHomeTogeListItemBean?) {
        val intent = Intent(this, WOasisDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        bundle.putString("gameModId", bean?.ugcmId)
        bundle.putInt("eventId", eventId)
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0L)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        binding?.actionbarLeft?.setOnClickListener {
            finish()
        }
        // A missing display_name becomes an empty title, so the indicator still has one title per
        // tab.
        titleList = dataList.map { it.display_name ?: "" }.toMutableList()
        modesList = dataList.map { it.modes }.toMutableList()
        // Null modes are replaced with empty lists, so the adapter gets a non-null list for every
        // tab.
        val adapter = RankFragmentPagerAdapter(supportFragmentManager, modesList.map { it ?: emptyList() }, titleList)
        binding?.viewpager?.adapter = adapter
        // Caps preloading at three pages. For example, five tabs give a limit of 3 and two tabs
        // give 2. ViewPager raises values below 1 to 1, so an empty tab list still works.
        if (titleList.size > 3) {
            binding?.viewpager?.offscreenPageLimit = 3
        } else {
            binding?.viewpager?.offscreenPageLimit = titleList.size
        }
        // With no tabs, the range 0..-1 is empty, so an out-of-range tabPosition is never applied.
        if (tabPosition in 0..(titleList.size-1)) {
            binding?.viewpager?.currentItem = tabPosition
        }

        // indicator
        binding?.indicator?.setNormalTextStyleId(R.style.T16R)
        binding?.indicator?.setHighlightTextStyleId(R.style.T16B)
        binding?.indicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
        binding?.indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
        binding?.indicator?.isHorizontalFadingEdgeEnabled = true
        binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))
        binding?.indicator?.let {
            val paddingLR = DeviceUtils.dp2px(this, 8f)
            val paddingTB = DeviceUtils.dp2px(this, 3f)
            it.setWordingPadding(paddingLR, paddingTB, paddingLR, paddingLR)
        }
        binding?.indicator?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int = titleList.size
            override fun getTitle(position: Int): CharSequence = titleList[position]
        })
        // Indicator to pager: tapping a segment scrolls the pager with animation.
        binding?.indicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(oldPosition: Int, newPosition: Int) {
                if (binding?.viewpager == null) return
                binding?.viewpager?.setCurrentItem(newPosition, true)
            }
        })
        // Pager to indicator: swiping a page moves the highlighted segment and scrolls it into
        // view.
        binding?.viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (binding?.indicator == null) return
                binding?.indicator?.switchSegmentAnimated(position, true)
                binding?.indicator?.scrollToPos(position)
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        // Applied again after both listeners are attached. The indicator update is posted so it
        // runs on a later main-thread pass, after the adapter and pager settings above.
        if (tabPosition in 0..(titleList.size-1)) {
            binding?.viewpager?.currentItem = tabPosition
            binding?.indicator?.post {
                binding?.indicator?.switchSegment(tabPosition)
                binding?.indicator?.scrollToPos(tabPosition)
            }
        }
    }

    private fun parseIntent() {
        val extras = intent.extras
        // "rank_list" holds a list whose first element is the tab list
        dataList = (DataHolder.getInstance().getData("rank_list") as? ArrayList<*>)?.get(0) as? ArrayList<OasisHomeListTogeResponse.TabInfo> ?: mutableListOf()
        // Defaults to the first tab when the extra is absent.
        tabPosition = intent.getIntExtra("tab_position",0)
        extras?.let {
            if (it.get("channel") != null) {
                mChannel = it.get("channel") as Channel
            }
            // These extras are read only when a channel was passed. Without one they keep their
            // default of 0.
            if (mChannel != null) {
                modId = it.getInt("modId")
                eventId = it.getInt("eventId")
                mPos1 = it.getInt("pos1")
                mPos2 = it.getInt("pos2")
                mRoleId = it.getLong("roleId")
            }
            // Read whether or not a channel was passed. tagName becomes empty when it is absent.
            tagId = it.getInt("tagId")
            tagName = it.getString("tagName") ?: ""
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_oasis_rank_toge, containerView, true)
        // The observer is tied to this activity's lifecycle, so navigation events open the detail
        // screen only while the activity is active.
        oasisHomeViewModel.gotoTogeDetails.observe(this, Observer {
            gotoTogeDetails(it)
        })
        // Must run before initUI, which builds the tabs from dataList and tabPosition.
        parseIntent()
        initUI()
    }
}
