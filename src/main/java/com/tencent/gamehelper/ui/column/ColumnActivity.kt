/*
 * Runs a column page with a scrollable header list of feeds above a bottom sheet that pages
 * through comment and moment fragments. Optionally it adds a two-tab bar and a pair of extra entry
 * buttons. Nearly all state arrives from ColumnViewModel LiveData observed in initViewModel. Those
 * observers feed the header adapter, the bottom binding, the toolbar and several fields that click
 * handlers read later. Tag and tab clicks move the ViewPager, and its page listener restyles the
 * tags and rewrites the count title. onPgCreate must run init, which fixes the order of the view
 * setup, before it registers the event handlers that push feed updates into the adapter.
 */
package com.tencent.gamehelper.ui.column

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.tencent.common.ui.SegmentedControlView
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.ActivityColumnBottomBinding
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.core.report.ShareReportEntity
import com.tencent.gamehelper.social.core.report.ShareReportUtil
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.column.adapter.ColumnAdapter
import com.tencent.gamehelper.ui.column.adapter.ColumnFragmentAdapter
import com.tencent.gamehelper.ui.column.common.ColumnInfoData
import com.tencent.gamehelper.ui.column.common.SectionData
import com.tencent.gamehelper.ui.column.view.ColumnDetailView
import com.tencent.gamehelper.ui.moment.VoteCreateActivity
import com.tencent.gamehelper.ui.moment.model.TopicItem
import com.tencent.gamehelper.ui.moment.model.VoteInfo
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView
import com.tencent.gamehelper.ui.moment2.util.VoteUtil
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.utils.TagTextUtil
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

import java.util.Locale

import org.json.JSONObject

/**
 * @des ColumnActivity.kt - 专栏主页
 *
 */
class ColumnActivity  : BaseActivity(), IEventHandler {
    /**
     * Assigned in initToolbar. Every later init step and several observers read it, so initToolbar
     * has to run first.
     */
    lateinit var doubanDetailView: ColumnDetailView
    /**
     * Created on first access through ViewModelProvider scoped to this activity, so the same
     * instance survives configuration changes.
     */
    val viewModel: ColumnViewModel by lazy {
        ViewModelProvider(this).get(ColumnViewModel::class.java)
    }
    /**
     * Shares the view model and is used both by the header RecyclerView and by eventProc to patch
     * feeds in place.
     */
    val adapter: ColumnAdapter by lazy {
        ColumnAdapter(viewModel, this)
    }
    /**
     * Read from the intent extra "columdId", and an empty string when that extra is missing.
     * Callers that need a number fall back to 999 or 0 when toIntOrNull fails.
     */
    var columdId: String = "0"
    /**
     * The value 1 or 2 picks the initial request, the share controller name and the starting state
     * of the submit entry. Any other value issues no request.
     */
    var columnType = 1
    var mFragmentAdapter: ColumnFragmentAdapter? = null
    /**
     * Used whenever the linkColor LiveData delivers null.
     */
    var defaultLinkColor = "#395FAB"
    /**
     * Applied to the toolbar when the page turns out empty. The columnData observer uses the same
     * literal as its fallback.
     */
    var defaultBgColor = "#80694C"
    /**
     * Keeps the last link colour so the refresh observer can restore ColumnController.linkColor
     * after commentData or onPause clear it.
     */
    var linkColorTemp = "#395FAB"
    private lateinit var emptyLayout: ExceptionLayout<View>
    var topicName: String = ""
    var handler = Handler()
    /**
     * The lottery popup currently attached to doubanDetailView, or null when none is shown. Only
     * showCommentLottery sets it, and only hideLotteryView clears it.
     */
    private var mLotteryView: LotteryPopView? = null
    /**
     * Shown only while showOasisType is 1. Its segments come from tabNameList.
     */
    var tabLayout: SegmentedControlView? = null

    private lateinit var oasisLayout: View

    private lateinit var oasisLeft: View

    private lateinit var oasisRight: View

    /**
     * Inflated in initBottomLayout and null until then, which is why every access goes through ?.
     * calls.
     */
    var bottomBinding: ActivityColumnBottomBinding? = null

    companion object {
        /**
         * Compared against requestCode in onActivityResult. The private setter leaves the value
         * writable only from inside the companion.
         */
        var COMMENT_VOTE_REQUEST = 1
            private set
    }

    /**
     * Created in onPgCreate after init. onDestroy unregisters everything it holds.
     */
    private var mEventRegProxy: EventRegProxy? = null

    /**
     * Filled by the topicItemData observer. share() does nothing while it is still null.
     */
    var mTopicItem: TopicItem? = null

    /**
     * Gets its two titles only the first time oasis mode is shown. The tab adapter reads the list
     * live, so refreshData must follow any change.
     */
    private var tabNameList = ArrayList<String>()
    /**
     * Rebuilt from the section titles in order. It is the only column the period picker shows.
     */
    private var mNperList: ArrayList<String> = ArrayList()

    /**
     * The last section delivered by changeSection. The picker uses it for its default row, and
     * shareWinner uses it for its title and id.
     */
    var currentSection: SectionData? = null

    /**
     * Gates the hot and new tag clicks. The bottom-sheet listeners in initSubitView turn it on
     * when the sheet is docked or expanded and off while it floats.
     */
    var canClick: Boolean = false

    var columnInfoData: ColumnInfoData? = null

    /**
     * Set from the showOasisLayout LiveData. The value 1 means the ViewPager holds a
     * recommendation page at index 0, with the hot and new pages shifted to 1 and 2.
     */
    var showOasisType = 0
    /**
     * Raised in onActivityResult after a vote is published. The next senderFeed value clears it
     * and broadcasts the vote once.
     */
    private var needSendVoteMsg = false

    private lateinit var floatSubmitMomentEntryView: FloatSubmitMomentEntryView

    /**
     * Builds the extra bundle passed to the share dialog. The "button" entry is a JSON string
     * whose "param" field is itself a serialized JSON object carrying the column id and type. Type
     * 1 names a different native controller than any other type.
     */
    private fun getShareExtra(): Bundle {
        val bundle = Bundle()
        val button = JSONObject()
        val shareParam = JSONObject()
        shareParam.put("columnId", columdId)
        shareParam.put("columnType", columnType)
        button.put("param", shareParam.toString())
        button.put("type", 10005)
        button.put("uri", "com.tencent.gamehelper.ui.column.ColumnActivity")
        if (columnType == 1) {
            button.put("controller", "PGColumnMomentViewController")
        } else {
            button.put("controller", "PGShareColumnViewController")
        }
        button.put("action", "show_native_controller")
        bundle.putString("button", button.toString())
        bundle.putInt("SHARE_SOURCE_ID", 103015)
        bundle.putInt("SHARE_CONTENT_TYPE", 7)
        return bundle
    }

    /**
     * Does nothing when no popup is attached. Otherwise it detaches the view and drops the
     * reference, so the next showCommentLottery starts fresh.
     */
    private fun hideLotteryView() {
        mLotteryView?.let {
            doubanDetailView.removeView(it)
            mLotteryView = null
        }
    }

    /**
     * 对应 activity_column_bottom 底部评论区布局
     */
    private fun initBottomLayout() {
        doubanDetailView.getBottomLayout().setBackgroundResource(R.drawable.radius8_blackbg_top_bg)
        val inflater = LayoutInflater.from(this)
        // Inflates with attachToRoot true, so the binding's root is added straight into the detail
        // view's bottom layout.
        bottomBinding = DataBindingUtil.inflate<ActivityColumnBottomBinding>(
                inflater, R.layout.activity_column_bottom, doubanDetailView.getBottomLayout(), true)
        // This first adapter has no data yet. The commentData observer swaps in a new one every
        // time comments arrive.
        mFragmentAdapter = ColumnFragmentAdapter(supportFragmentManager)

        // A limit of 2 keeps two pages on each side of the current one, so with three pages none
        // are destroyed while swiping.
        bottomBinding?.tgtMomentViewpager?.offscreenPageLimit = 2
        bottomBinding?.tgtMomentViewpager?.adapter = mFragmentAdapter
        // Each page change restyles the tags and refreshes the count through setCurrentSortType.
        // In oasis mode, page 0 maps to tab 0 and hides the tag row, while pages 1 and 2 both map
        // to tab 1. Outside oasis mode, the extra layout stays hidden and the tags stay visible.
        bottomBinding?.tgtMomentViewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setCurrentSortType(position)
                if (showOasisType == 1) {
                    if (position == 0) {
                        tabLayout?.switchSegment(0)
                        bottomBinding?.allTagContainer?.visibility = View.GONE
                    } else {
                        tabLayout?.switchSegment(1)
                        bottomBinding?.allTagContainer?.visibility = View.VISIBLE
                    }
                } else {
                    oasisLayout.visibility = View.GONE
                    bottomBinding?.allTagContainer?.visibility = View.VISIBLE
                }
            }
        })

        // In oasis mode the hot page is index 1 because index 0 belongs to the recommendation tab.
        // Otherwise it is index 0. Clicks are ignored while canClick is false.
        bottomBinding?.hotTag?.setOnClickListener {
            if (canClick) {
                if (showOasisType == 1) {
                    bottomBinding?.tgtMomentViewpager?.setCurrentItem(1, false)
                } else {
                    bottomBinding?.tgtMomentViewpager?.setCurrentItem(0, false)
                }
            }
        }

        // Same shifted indexing as the hot tag: page 2 in oasis mode, page 1 otherwise. The click
        // report is sent only when the view model has a feed item.
        bottomBinding?.newTag?.setOnClickListener {
            if (canClick) {
                if (showOasisType == 1) {
                    bottomBinding?.tgtMomentViewpager?.setCurrentItem(2, false)
                } else {
                    bottomBinding?.tgtMomentViewpager?.setCurrentItem(1, false)
                }
                viewModel.feedItem?.let {
                    DataReportManager.reportModuleLogData(103015, 200114, 2, 3, 33, it.columnReportSimple)
                }
            }
        }

        // Reports the click first. With no androidButton value it opens textLink under
        // textLinkName, using empty strings for missing values. Otherwise it hands the button to
        // ButtonHandler.
        bottomBinding?.momentTopicLink?.setOnClickListener {
            DataReportManager.reportModuleLogData(103015, 200309, 2, 3, 33, viewModel.feedItem?.columnReportSimple)
            val androidButton = viewModel.androidButton.value
            if (androidButton == null) {
                TGTUtils.openUrl(this@ColumnActivity, viewModel.textLinkName.value ?: "", viewModel.textLink.value ?: "")
            } else {
                val homePageFunction = HomePageFunction(androidButton)
                ButtonHandler.handleButtonClick(this@ColumnActivity, homePageFunction)
            }
        }

        // Highlights the hot tag from the start, matching page 0, which the ViewPager shows first.
        TagTextUtil.setTagTextStyle(bottomBinding?.hotTag, true)
    }

    /**
     * The left button launches an external game through a fixed deep link, but only when a fixed
     * package is installed. Otherwise it shows a toast. The right button opens a discussion screen
     * through PGProtocol. Both buttons report the click before acting.
     */
    private fun initOasisLayout() {
        oasisLayout = findViewById(R.id.bottom_oasis_layout)
        oasisLeft = findViewById(R.id.oasis_left)
        oasisRight = findViewById(R.id.oasis_right)
        oasisLeft.setOnClickListener {
            if (Util.isAppIntalled("com.tencent.tmgp.pubgmhd")) {
                val extDataMap = HashMap<String, String>()
                extDataMap["ext2"] = "10"
                DataReportManager.reportModuleLogData(103015, 200210, 2, 3, 33, extDataMap)
                val url = String.format(Locale.getDefault(), "pubgmhd1106467070://?exdata:method=jump_url,module=1150700,source=101")
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // startActivity throws when no installed app handles the URI, and the catch turns
                // that into a toast instead of a crash.
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    TGTToast.showToast("和平营地：拉起游戏失败")
                }
            } else {
                TGTToast.showToast("和平营地：游戏未安装")
            }
        }
        oasisRight.setOnClickListener {
            val extDataMap = HashMap<String, String>()
            extDataMap["ext2"] = "10"
            DataReportManager.reportModuleLogData(103015,200304,2,3,29,extDataMap)
            PGProtocol.getOasisProtocol().launchWOasisDiscussionActivity(this@ColumnActivity)
        }
    }

    private fun initSubitView() {
        floatSubmitMomentEntryView = findViewById(R.id.float_moment_submit_entry)
        floatSubmitMomentEntryView.setTagType(5)
        // Type 1 starts with the submit entry hidden and tag clicks disabled until the sheet is
        // expanded. Type 2 starts with both enabled.
        when (columnType) {
            1 -> {
                canClick = false
                floatSubmitMomentEntryView.visibility = View.GONE
            }
            2 -> {
                canClick = true
                floatSubmitMomentEntryView.visibility = View.VISIBLE
            }
        }
        /**
         * 监听滑动时底部状态的变化
         */
        doubanDetailView.setOnClickChangedListener {
            // State 2 only hides the lottery popup and leaves the other fields alone. State 3
            // shows the submit entry and enables tag clicks. Every other state hides the entry,
            // shows the lottery popup and disables clicks.
            if (doubanDetailView.getBottomSheetLayout().state == 2) {
                mLotteryView?.visibility = View.GONE
            } else if (doubanDetailView.getBottomSheetLayout().state == 3) {
                floatSubmitMomentEntryView.visibility = View.VISIBLE
                canClick = true
            } else {
                floatSubmitMomentEntryView.visibility = View.GONE
                mLotteryView?.visibility = View.VISIBLE
                canClick = false
            }
        }
        /**
         * 监听滑动时底部占屏比例的变化
         */
        doubanDetailView.setOnProcessChangedListener {
            // Called as the sheet's screen share changes. Floating disables the tags and swaps the
            // submit entry for the lottery popup, and docking reverses that. This listener writes
            // the same fields as the state listener, so whichever fires last wins.
            if (doubanDetailView.isBottomViewFloating()) {
                canClick = false
                floatSubmitMomentEntryView.visibility = View.GONE
                mLotteryView?.visibility = View.VISIBLE
            } else {
                canClick = true
                floatSubmitMomentEntryView.visibility = View.VISIBLE
                mLotteryView?.visibility = View.GONE
            }
        }
    }

    /**
     * Styles the segmented control and wires it to tabNameList and the ViewPager. While the list
     * is empty the control has zero segments.
     */
    private fun initTabs() {
        tabLayout = findViewById(R.id.oasis_home_tab_layout)
        tabLayout?.setNormalTextStyleId(R.style.T16R)
        tabLayout?.setHighlightTextStyleId(R.style.T16B)
        tabLayout?.setHighlightDrawable(R.drawable.cg_icon_indicator)
        tabLayout?.setNormalTextColor(
                resources
                        .getColor(R.color.Black_A65)
        )
        tabLayout?.setHighlightTextColor(
                resources
                        .getColor(R.color.Black_A85)
        )
        val paddingLR = DeviceUtils.dp2px(this@ColumnActivity, 8f)
        val paddingTB = DeviceUtils.dp2px(this@ColumnActivity, 3f)
        tabLayout?.setWordingPadding(paddingLR, paddingTB, paddingLR, paddingLR)

        tabLayout?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
            override fun getCount(): Int {
                return tabNameList.size
            }

            override fun getTitle(position: Int): CharSequence {
                return tabNameList[position]
            }
        })

        // Moves the ViewPager to the segment index, so tab 1 lands on page 1. From there the page
        // listener highlights the hot tag.
        tabLayout?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
            override fun onSegmentSwitched(
                preSegment: Int,
                currentSegment: Int
            ) {
                bottomBinding?.tgtMomentViewpager?.setCurrentItem(currentSegment, true)
            }
        })
    }

    private fun initToolbar() {
        // Every other init step depends on this lookup.
        doubanDetailView  = findViewById(R.id.topic_view)
        // Both column types currently hide the period selector.
        when (columnType) {
            1 -> {
                doubanDetailView.getToolBar().showNper(false)
            }
            2 -> {
                doubanDetailView.getToolBar().showNper(false)
            }
        }
        // The first listener closes the page and the second opens the share dialog. The third slot
        // gets no listener.
        doubanDetailView.getToolBar().setListeners(
            View.OnClickListener {
                finish()
            }, View.OnClickListener {
                share()
            },
            null
        )
    }

    private fun initTopRecycler() {
        doubanDetailView.getTopRecyclerView().adapter = adapter
        doubanDetailView.getTopRecyclerView().layoutManager = LinearLayoutManager(this)
        doubanDetailView.getTopRecyclerView().addItemDecoration(object : RecyclerView.ItemDecoration() {})
    }

    private fun initViewModel() {
        viewModel.changeSection.observe(this, Observer {
            currentSection = it
        })
        viewModel.data.observe(this, Observer {
            // Replaces the header list with a mutable copy of the delivered list, together with
            // the column id. A null value would throw at the !! operator.
            adapter.setData(it!!.toMutableList(), columdId)
        })

        viewModel.showOasisLayout.observe(this, Observer {
            // Stored before showOasisLayout runs, so the page listener and setCurrentSortType
            // already see the new mode on their next call.
            showOasisType = it
            showOasisLayout(it)
        })

        viewModel.senderFeed.observe(this, Observer {
            // Only fires after onActivityResult has raised the flag, and then clears it, so each
            // published vote is broadcast once. Tagging source with this activity's hashCode lets
            // eventProc skip its own event instead of refreshing twice.
            if (needSendVoteMsg) {
                needSendVoteMsg = false
                EventCenter.getInstance().postEvent(
                    EventId.ON_STG_FEED_COMMENT_VOTE_MOD,
                    VoteUtil.FeedVoteInto(it.f_feedId, it.dyVoteInfo).apply {
                        source = this@ColumnActivity.hashCode()
                    })
            }
        })

        viewModel.momentid.observe(this, Observer { })
        viewModel.momentName.observe(this, Observer { })

        viewModel.columnData.observe(this, Observer {
            // Binds the column to the bottom layout and shows its name as "#name#" on the submit
            // entry. The toolbar falls back to the default background colour when bgColor is null.
            bottomBinding?.data = it
            floatSubmitMomentEntryView.setTopic("#${it?.name}#")
            doubanDetailView.getToolBar().setup(it?.name, it?.bgColor ?: "#80694C")
        })

        viewModel.commentData.observe(this, Observer {
            // Clears the shared link colour before rebuilding. The refresh observer later restores
            // it from linkColorTemp.
            ColumnController.linkColor = ""
            // A fresh adapter is set each time so the ViewPager recreates its pages for the new
            // comment data and the current oasis mode. The tag style and tab then reset to page 0.
            mFragmentAdapter = ColumnFragmentAdapter(supportFragmentManager)
            bottomBinding?.tgtMomentViewpager?.adapter = mFragmentAdapter
            mFragmentAdapter?.showOasisLayout(showOasisType == 1)
            mFragmentAdapter?.setData(it)
            setCurrentSortType(0)
            tabLayout?.switchSegment(0)
        })

        viewModel.buttonClick.observe(this, Observer {
            // Only the value 0 acts. It reports the click and passes the same extras map to the
            // submit entry before triggering its submit.
            if (it == 0) {
                val extDataMap = HashMap<String, String>()
                extDataMap["type"] = columnType.toString() + ""
                extDataMap["ext5"] = columdId + ""
                extDataMap["ext10"] = viewModel.topicId.value.toString() + ""
                DataReportManager.reportModuleLogData(103015, 200310, 2, 3, 28, extDataMap)

                floatSubmitMomentEntryView.setColumnId(extDataMap)
                floatSubmitMomentEntryView.submitClick()
            }
        })

        viewModel.topicId.observe(this, TopicIdObserver(this))

        viewModel.bgColor.observe(this, Observer {
            // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so the
            // value must be a form such as "#RRGGBB" or "#AARRGGBB".
            findViewById<View>(R.id.column_layout)
                .setBackgroundColor(Color.parseColor(it))
        })

        viewModel.topicItemData.observe(this, Observer {
            mTopicItem = it
        })

        viewModel.columnInfoData.observe(this, Observer {
            columnInfoData = it
        })

        viewModel.empty.observe(this, Observer {
            // false means content exists: the result view is shown, the toolbar background turns
            // fully transparent and the bottom layout becomes visible. true hides the bottom
            // layout, shows the empty state and makes the toolbar opaque with the default colour
            // and no title.
            if (it == false) {
                emptyLayout.showResult()
                doubanDetailView.getToolBar().setBgAlpha(0f)
                bottomBinding?.bottomLayout?.visibility = View.VISIBLE
            } else {
                bottomBinding?.bottomLayout?.visibility = View.GONE
                emptyLayout.showNothing()
                doubanDetailView.getToolBar().setup("", defaultBgColor)
                doubanDetailView.getToolBar().setBgAlpha(1f)
            }
        })

        viewModel.momentid.observe(this, Observer { })

        // 通知adaper和fragment 获取linkcolor
        viewModel.linkColor.observe(this, Observer {
            // A null colour falls back to the default for both the shared value and the saved
            // copy.
            ColumnController.linkColor = it ?: defaultLinkColor
            linkColorTemp = it ?: defaultLinkColor
        })

        viewModel.textLink.observe(this, Observer { })

        viewModel.androidButton.observe(this, Observer { })

        viewModel.textLinkName.observe(this, Observer { })

        viewModel.refresh.observe(this, Observer {
            // Restores the link colour first, because refetching comments passes through the
            // commentData observer, which clears it. It then refetches the moment, using 0 when no
            // moment id is known.
            ColumnController.linkColor = linkColorTemp
            viewModel.getChangeMoment(viewModel.momentid.value ?:0, columdId)
        })

        viewModel.topicTitle.observe(this, Observer { })

        viewModel.topicDesc.observe(this, Observer { })

        viewModel.winner.observe(this, Observer {
            // Builds the title from the topic title and moment name. For example, "A" and "B" give
            // "#A#B中奖名单". A missing value prints as "null" in the string. A non-numeric column id
            // is passed as 0.
            val title = "#${viewModel.topicTitle.value}#${viewModel.momentName.value}中奖名单"
            ColumnWinActivity.launch(this, columnType, columdId.toIntOrNull() ?: 0, viewModel.momentid.value ?: 0, title, it ?: 0)

            val extDataMap = HashMap<String, String>()
            extDataMap["type"] = columnType.toString() + ""
            extDataMap["ext5"] = columdId + ""
            extDataMap["ext10"] = viewModel.topicId.value.toString() + ""
            DataReportManager.reportModuleLogData(103015, 200382, 2, 3, 33, extDataMap)
        })

        viewModel.shareWinner.observe(this, Observer {
            // Same launch and report as winner, but the title and the extra section id come from
            // currentSection. With no section picked, the id is 0.
            val title = "#${viewModel.topicTitle.value}#${currentSection?.title}中奖名单"
            ColumnWinActivity.launch(this, columnType, columdId.toIntOrNull() ?: 0, viewModel.momentid.value ?: 0, title, it ?: 0, currentSection?.id ?: 0)

            val extDataMap = HashMap<String, String>()
            extDataMap["type"] = columnType.toString() + ""
            extDataMap["ext5"] = columdId + ""
            extDataMap["ext10"] = viewModel.topicId.value.toString() + ""
            DataReportManager.reportModuleLogData(103015, 200382, 2, 3, 33, extDataMap)
        })

        viewModel.report.observe(this, Observer {
            // Both column types send the same two reports, with the topic id in both ext5 and
            // ext10. The second report reuses the map with type rewritten to the same value.
            if (columnType == 1) {
                val extDataMap = HashMap<String, String>()
                extDataMap["type"] = "1"
                extDataMap["ext5"] = viewModel.topicId.value.toString()
                extDataMap["ext10"] = viewModel.topicId.value.toString()
                DataReportManager.reportModuleLogData(103015, 100023, 1, 3, 27, extDataMap)

                extDataMap["type"] = columnType.toString() + ""
                DataReportManager.reportModuleLogData(103015, 500070, 5, 3, 27, extDataMap)
            } else if (columnType == 2) {

                val extDataMap = HashMap<String, String>()
                extDataMap["type"] = "2"

                extDataMap["ext5"] = viewModel.topicId.value.toString()
                extDataMap["ext10"] = viewModel.topicId.value.toString()

                DataReportManager.reportModuleLogData(103015, 100023, 1, 3, 27, extDataMap)

                extDataMap["type"] = columnType.toString() + ""
                DataReportManager.reportModuleLogData(103015, 500070, 5, 3, 27, extDataMap)
            }
        })

        viewModel.refreshFinish.observe(this, Observer { })

        // Issues the first request for the column type. For type 2, "12" becomes 12 and a
        // non-numeric id becomes 999. LiveData replays its latest value to observers registered
        // below, so ordering them after this call loses nothing.
        if (columnType == 1) {
            viewModel.getData(columdId)
        } else if (columnType == 2) {
            viewModel.getColumnTopic(columdId.toIntOrNull() ?: 999)
        }

        viewModel.sections.observe(this, Observer {
            // A null list leaves the picker empty. Otherwise the titles keep the section order, so
            // picker rows line up with viewModel.sections by index.
            mNperList = ArrayList()
            it?.forEach { section ->
                mNperList.add(section.title)
            }
        })

        viewModel.commentLotteryData.observe(this, Observer {
            // A null feed item or a feed without a lottery removes any popup that is showing.
            showCommentLottery(it)
        })

        // The current section's moments (its topic's tags, then each tag's list) load from here.
        viewModel.sections.observe(this, SectionListObserver(this))
        // A picked section (its chip, the period picker) fills the header and refetches its moments.
        viewModel.changeSection.observe(this, SectionObserver(this))
    }

    /**
     * Builds a one-column wheel over mNperList. The default row is the index of the first section
     * whose title equals the current section's title, falling back to 0. For example, titles
     * ["A","B"] with "B" current select row 1, and no current section selects row 0.
     */
    private fun makePickerView(): WheelDataPickerView {
        val pickerView = WheelDataPickerView(this)
        pickerView.setAdapter(object : WheelDataPickerView.WheelDataAdapter() {
            override fun getColumnCount(): Int {
                return 1
            }

            override fun getFirstColumnData(firstPos: Int): ArrayList<String> {
                return mNperList
            }

            override fun getDefaultPos(
                column: Int,
                prevData: String
            ): Int {
                viewModel.sections.value?.forEachIndexed { index, sectionData ->
                    if (currentSection?.title.equals(sectionData.title)) {
                        return index
                    }
                }
                return 0
            }
        })
        pickerView.setCenterTitle("选择期数")
        pickerView.setLeftTopText(getString(R.string.cancel))
        pickerView.setRightTopText(getString(R.string.ok))
        return pickerView
    }

    /**
     * In oasis mode the count goes on tab 1: indexes 0 and 1 show the first comment group's total,
     * and index 2 shows the second group's. Outside oasis mode the first group's total always goes
     * into the count text view.
     */
    private fun setCommentTitle(oasisindex: Int) {
        if (showOasisType == 1) {
            if (oasisindex == 1 || oasisindex == 0) {
                val segmentView = tabLayout?.getDisplayView(1)
                segmentView?.setText("动态 ${viewModel.commentData.value?.get(0)?.totalNum}")
            }
            if (oasisindex == 2) {
                val segmentView = tabLayout?.getDisplayView(1)
                segmentView?.setText("动态 ${viewModel.commentData.value?.get(1)?.totalNum}")
            }
        } else {
            bottomBinding?.momentTopicNum?.text = "动态 ${viewModel.commentData.value?.get(0)?.totalNum}"
        }
    }

    private fun setCurrentSortType(sortType: Int) {
        // In oasis mode, 1 highlights hot and 2 highlights new, while 0 (the recommendation page)
        // leaves both styles unchanged. Outside oasis mode, 0 highlights hot and any other value
        // highlights new.
        if (showOasisType == 1) {
            if (sortType == 1) {
                TagTextUtil.setTagTextStyle(bottomBinding?.hotTag, true)
                TagTextUtil.setTagTextStyle(bottomBinding?.newTag, false)
            } else if (sortType == 2) {
                TagTextUtil.setTagTextStyle(bottomBinding?.hotTag, false)
                TagTextUtil.setTagTextStyle(bottomBinding?.newTag, true)
            }
        } else {
            TagTextUtil.setTagTextStyle(bottomBinding?.hotTag, sortType == 0)
            TagTextUtil.setTagTextStyle(bottomBinding?.newTag, sortType != 0)
        }

        // The title is refreshed on every call, including when the tag styles did not change.
        setCommentTitle(sortType)
    }

    private fun share() {

        // Share is silently unavailable until topicItemData has delivered a topic.
        if (mTopicItem == null) return

        val shareType = intArrayOf(1, 2, 3, 4, 5)

        // Strips every "#" from the column name. For example, name "#X#" with desc "Y" gives
        // "【X】Y".
        val title = "【${columnInfoData?.name?.replace("#","")}】${columnInfoData?.desc}"
        val summary = String.format("已有超过%s人热议，%s人围观", mTopicItem?.momentNumText, mTopicItem?.viewNumText)
        var url = mTopicItem?.topicShareUrl ?: ""

        // The parameters start with "&", so they extend whatever query string the topic's share
        // URL already carries.
        if (columnType == 1) {
            url += "&columnId=$columdId&columnType=1"
        } else if(columnType == 2){
            url += "&columnId=$columdId&columnType=2"
        }
        val data: ArrayList<String> = ArrayList()
        // The image list stays empty when the column has no background image.
        if (!TextUtils.isEmpty(columnInfoData?.bgImage)) {
            data.add(columnInfoData!!.bgImage)
        }
        val bundle: Bundle = getShareExtra()
        val shareDialogV2 = ShareDialogV2(this)
        shareDialogV2.setShareInfo(
            ShareUrlInfo()
                .setTitle(title)
                .setSummary(summary)
                .setTargetUrl(url)
                .setImgUrl(data)
                .setBundle(bundle)
                .setReportInfo(ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_COLUMN.getActionName(), columdId))
                .setSupportShareTypes(shareType)
        ) { type, shareInfo ->
            val extDataMap = java.util.HashMap<String, String>()
            // The callback reports which share type was chosen, along with the column and topic
            // ids.
            extDataMap["type"] = columnType.toString() + ""
            extDataMap["ext3"] = type.toString()
            extDataMap["ext5"] = columdId
            extDataMap["ext10"] = viewModel.topicId.value.toString()
            DataReportManager.reportModuleLogData(
                103015, 200068, 2, 3, 22, extDataMap
            )
        }
        shareDialogV2.show()
    }

    /**  显示评论抽奖的View */
    private fun showCommentLottery(feedItem: FeedItem?) {
        if (feedItem?.commentLottery == null) {
            hideLotteryView()
            return
        }

        //如果相同活动已经显示，不重复显示
        if (mLotteryView != null && mLotteryView?.visibility == View.VISIBLE
            && mLotteryView?.getCommentLottery()?.activityId == feedItem.commentLottery?.activityId) {
            return
        }

        hideLotteryView()
        val frameParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        frameParams.gravity = Gravity.BOTTOM
        // Lifts the popup to the toolbar height minus 15dp. For example, a 150px toolbar at
        // density 3 gives 150 − 45 = 105px.
        frameParams.bottomMargin = doubanDetailView.getToolbarHeight()-DeviceUtils.dp2px(this@ColumnActivity,15f)
        mLotteryView = LotteryPopView.showCommentLottery(this, feedItem.commentLottery, doubanDetailView, frameParams, object : LotteryPopView.LotteryPopViewListener {
            override fun onCommentClick(): Boolean {
                // The comment button opens the adapter's input for this feed. Its return value is
                // passed back to the popup.
                return adapter.openInput(feedItem, ColumnAdapter.DynamicCommentListener(this@ColumnActivity, viewModel), "4")
            }

            override fun onCloseView() {
                hideLotteryView()
                val feed = viewModel.feedItem
                DataReportManager.reportModuleLogData(103015, 200165, 2, 3, 33, feed?.columnLotteryReport)
            }
        })

        // The exposure report is sent only when a popup was actually created.
        mLotteryView?.apply {
            //曝光上报
            DataReportManager.reportModuleLogData(103015, 300046, 3, 3, 37, viewModel.feedItem?.columnLotteryReport)
        }
    }

    /**
     * Any value other than 1, including null, shows the plain layout: the count text and tag row
     * are visible, and the tabs and extra buttons are hidden. The value 1 fills the tab titles on
     * first use, selects tab 0 and swaps those views around.
     */
    fun showOasisLayout(it: Int?) {
        if (it == null || it != 1) {
            tabLayout?.visibility = View.GONE
            bottomBinding?.momentTopicNum?.visibility = View.VISIBLE
            oasisLayout.visibility = View.GONE
            bottomBinding?.allTagContainer?.visibility = View.VISIBLE
            return
        }

        if (tabNameList.isNullOrEmpty()) {
            tabNameList.add("玩法推荐")
            tabNameList.add("动态")
            tabLayout?.refreshData()
        }
        tabLayout?.switchSegment(0)
        bottomBinding?.momentTopicNum?.visibility = View.GONE
        tabLayout?.visibility = View.VISIBLE
        oasisLayout.visibility = View.VISIBLE
        bottomBinding?.allTagContainer?.visibility = View.GONE
    }

    /**
     * Shows the period picker in a full-screen, non-focusable popup and dims the activity window
     * to 70% alpha. The dismiss listener restores full alpha. Cancel, confirm and taps on the
     * surrounding container all dismiss the popup, so every exit path restores the alpha.
     */
    private fun showPickerView() {
        val pickerView = makePickerView()
        val container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        container.addView(pickerView, params)
        val popupWindow =
            PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = false
        val lp = window.attributes
        lp.alpha = 0.7f
        window.attributes = lp
        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
        pickerView.setLeftTopBtnOnClickListener(View.OnClickListener {
            popupWindow.dismiss()
        })
        pickerView.setRightTopBtnOnClickListener {
            // Posts each section whose title matches the chosen row. If several match, postValue
            // keeps only the last value before the main thread runs, so the last match wins.
            val single = pickerView.getResultArray()[0]
            viewModel.sections.value?.forEach {
                if (it.title == single) {
                    viewModel.changeSection.postValue(it)
                }
            }
            popupWindow.dismiss()
        }
        container.setOnClickListener(View.OnClickListener {
            popupWindow.dismiss()
        })
        popupWindow.animationStyle = R.style.BottomDialogAnimation
        popupWindow.showAtLocation(findViewById<View>(R.id.column_layout), Gravity.BOTTOM, 0, 0)
    }

    override fun eventProc(eventId: EventId?, `object`: Any?) {
        // Adapter updates are posted to the GameTools handler instead of running in the caller's
        // context. Payloads of the wrong type are ignored.
        when (eventId) {
            EventId.ON_STG_FEED_LIKE_MOD -> {
                if (`object` is FeedItem) GameTools.getInstance().handler.post(object : Runnable {
                    override fun run() {
                        adapter.updateFeed(`object`,2)
                    }
                })
            }
            EventId.ON_STG_FEED_FORWARD_MOD -> {
                if (`object` is FeedItem) GameTools.getInstance().handler.post(object : Runnable {
                    override fun run() {
                        adapter.updateFeed(`object`, 4)
                    }
                })
            }
            EventId.ON_STG_FEED_COMMENT_ADD -> {
                // The map must hold a FeedItem under "feed", or the cast fails.
                if (`object` is HashMap<*, *>) {
                    val item = `object`["feed"] as FeedItem
                    GameTools.getInstance().handler.post(object : Runnable {
                        override fun run() {
                            adapter.updateFeed(item, 3)
                        }
                    })
                }
            }
            // Besides patching the feed, a delete posts a refresh so the comment pages are
            // refetched.
            EventId.ON_STG_FEED_COMMENT_DEL -> {
                if (`object` is HashMap<*, *>) {
                    val item = `object`["feed"] as FeedItem
                    GameTools.getInstance().handler.post(object : Runnable {
                        override fun run() {
                            adapter.updateFeed(item, 3)
                            viewModel.refresh.postValue(true)
                        }
                    })
                }
            }
            EventId.ON_STG_FEED_COMMENT_VOTE_MOD -> {
                // Events tagged with this activity's own hashCode came from the senderFeed
                // observer and are skipped. Any other source triggers a refresh.
                if (`object` is VoteUtil.FeedVoteInto && `object`.source != hashCode()) {
                    viewModel.refresh.postValue(true)
                }
            }
            EventId.ON_STG_FEED_COMMENT_DO_VOTE -> {
                if (`object` is VoteInfo) GameTools.getInstance().handler.post(object : Runnable {
                    override fun run() {
                        adapter.updateDYVoteInfo(`object`)
                    }
                })
            }
            EventId.ON_COMMENT_LOTTERY_DISMISS -> {
                // Passes the container, the current popup, the event payload and the popup's
                // lottery on to LotteryPopView.
                LotteryPopView.onCommentLotteryDismiss(doubanDetailView, mLotteryView, `object`, mLotteryView?.getCommentLottery())
            }
            else -> {}
        }
    }

    /**
     * Sets the layout, reads the extras and runs the setup in dependency order. The toolbar step
     * binds the detail view, the bottom layout creates the binding, and the extra buttons come
     * before the observers that toggle them. emptyLayout is bound after initViewModel, but
     * LiveData only delivers once the activity starts, so it is ready before the empty observer
     * runs.
     */
    fun init() {
        StatusBarUtil.setStatusBarMode(this, false)
        setContentView(R.layout.activity_column)
        val extras = intent
        // A missing extra yields an empty id rather than the field's "0".
        columdId = extras.getStringExtra("columdId") ?: "";
        columnType = extras.getIntExtra("columnType", 1)

        initToolbar()
        initTopRecycler()
        initBottomLayout()
        initTabs()
        initSubitView()
        initOasisLayout()
        initViewModel()

        emptyLayout = findViewById(R.id.layout_exception)
        emptyLayout.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                // Retry issues the initial request for the column type again; the observers
                // registered by initViewModel stay in place.
                if (columnType == 1) {
                    viewModel.getData(columdId)
                } else if (columnType == 2) {
                    viewModel.getColumnTopic(columdId.toIntOrNull() ?: 999)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // KEY_VOTE_CANCEL defaults to true, so a result without that extra counts as cancelled. A
        // vote info extra is also required before the toast, the flag and the refresh happen.
        if (requestCode == COMMENT_VOTE_REQUEST && resultCode == Activity.RESULT_OK) {
            if (data != null && !data.getBooleanExtra(VoteCreateActivity.KEY_VOTE_CANCEL, true)) {
                if (data.getSerializableExtra(VoteCreateActivity.KEY_VOTE_INFO) != null) {
                    TGTToast.showToast("发布成功，投票已在评论区顶部展示")
                    needSendVoteMsg = true
                    viewModel.refresh.postValue(true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters every event registered in onPgCreate, so eventProc stops receiving events
        // once the activity is destroyed.
        mEventRegProxy?.unRegAll()
    }

    override fun onPause() {
        super.onPause()
        // Clears the shared static link colour on pause. It comes back only from the refresh
        // observer or from a new linkColor value.
        ColumnController.linkColor = ""
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        // Makes the window and its backgrounds transparent before init inflates the layout. Event
        // registration comes after init, so any event that reaches eventProc finds the detail view
        // and adapter already in place.
        super.onPgCreate(savedInstanceState)
        StatusBarUtil.setStatusBarMode(this, false)
        window.setBackgroundDrawable(ColorDrawable(0))
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        setBkgContainerColor(Color.TRANSPARENT)
        hideInternalActionBar()

        init()

        mEventRegProxy = EventRegProxy()
        mEventRegProxy?.reg(EventId.ON_STG_FEED_LIKE_MOD, this)
        mEventRegProxy?.reg(EventId.ON_STG_FEED_FORWARD_MOD, this)
        mEventRegProxy?.reg(EventId.ON_STG_FEED_COMMENT_ADD, this)
        mEventRegProxy?.reg(EventId.ON_STG_FEED_COMMENT_DEL, this)
        mEventRegProxy?.reg(EventId.ON_STG_FEED_COMMENT_VOTE_MOD, this)
        mEventRegProxy?.reg(EventId.ON_STG_FEED_COMMENT_DO_VOTE, this)
        mEventRegProxy?.reg(EventId.ON_COMMENT_LOTTERY_DISMISS, this)
    }

    override fun onStop() {
        super.onStop()
        // Resets the report state for this page id each time the activity stops.
        DataReportManager.resetReport(103015)
    }

}
