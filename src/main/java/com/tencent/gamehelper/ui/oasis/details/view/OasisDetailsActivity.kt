/*
 * Shows the detail page for one gameplay mode identified by gameModeId: a header with a 16:9
 * banner, tags, notice and description, and a three-page ViewPager below it. The launchers put the
 * id and optional comment-jump extras into the Intent. parsIntent reads them, initUI wires views
 * and listeners once, initViewModel subscribes to OasisDetailsModelViewModel, and loadData asks
 * the view model for the home page. Each mainData emission runs getData and then afterLoadingUI,
 * which builds the pager and tabs only on the first load but refreshes counts, banner, tag targets
 * and notice actions on every load. Shared fields such as fragmentType, the three sort types and
 * the show*Tag flags keep pager swipes, sort-tag clicks and empty-data callbacks in step over the
 * single sort bar.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.bible.utils.VersionUtils
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.SegmentedControlView
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.databinding.ActivityOasisDetailsCommentDialogBinding
import com.tencent.gamehelper.databinding.ActivityOasisDetailsNoticeDialogBinding
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.CommentCheckManager
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.social.core.callback.SocialShareCallback
import com.tencent.gamehelper.social.core.info.BaseShareInfo
import com.tencent.gamehelper.social.core.info.ShareUrlInfo
import com.tencent.gamehelper.social.core.report.ShareReportEntity
import com.tencent.gamehelper.social.dialog.ShareDialogV2
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.RouteParams
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisDetailsBinding
import com.tencent.gamehelper.ui.oasis.details.adapter.BannerPageAdapter
import com.tencent.gamehelper.ui.oasis.details.adapter.DetailsPagerAdapter
import com.tencent.gamehelper.ui.oasis.details.adapter.OasisDialogAdapter
import com.tencent.gamehelper.ui.oasis.details.model.DetailsMainBean
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisDetailsModelViewModel
import com.tencent.gamehelper.ui.oasis.play.model.PlayTabBean
import com.tencent.gamehelper.ui.oasis.single.view.OasisSinglePlayActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.gamehelper.widget.ExceptionLayout
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Registered with the router at the shown path, with mapid declared as a String route parameter
 * that parsIntent reads before the gameModId extra.
 */
@RouteParams(value = "mapid:String")
@Route(path = "/oasis/workshop")
class OasisDetailsActivity : BaseActivity(), IEventHandler {

    //是不是第一次加载
    var first = true

    /**
     * Holds the event registration made in onPgCreate; onDestroy unregisters everything through
     * it, so eventProc stops receiving events once the activity is gone.
     */
    var mEventRegProxy = EventRegProxy()

    /**
     * Id of the mode shown here. parsIntent fills it, and it goes into every data request, report
     * map, deep link and share URL; it stays empty when neither intent key is present.
     */
    private var gameModeId = ""

    /**
     * Tab models shared by the pager adapter and the segmented indicator. It is filled with three
     * entries only on the first afterLoadingUI call, so index 1 is always the discussion tab and
     * index 2 the review tab that updateMomTotal and updateTotal rename.
     */
    var list = mutableListOf<PlayTabBean>()

    /**
     * Whether the hot/new sort bar may show on pages 0, 1 and 2 respectively. The *DataIsEmpty
     * observers set them and the page-change listener reads them, so swiping back to a page
     * restores the right visibility.
     */
    var showVideoTag = true
    var showCommenTag = true
    var showMomentTag = true

    /**
     * Current sort of each page: 0 means the hot tag is selected and 1 the new tag, as set by the
     * tag click handlers. The page-change listener reads them to restyle the shared tag pair when
     * the user switches pages.
     */
    var momentType = 0
    var videoType = 0
    var commonType = 0


    /**
     * Read from the launching bundle only when that bundle carries a channel, then forwarded to
     * the child pages in afterLoadingUI's bundle.
     */
    private var eventId = 0
    /**
     * Index of the pager page now selected; the sort tag handlers branch on it to decide which
     * page receives the sort change.
     */
    var fragmentType = 0

    /**
     * Comment-jump extras from the launching intent. A non-empty commentId forces the review tab
     * to open in afterLoadingUI, and all of them are copied into the bundle for the child pages.
     */
    private var rootCommentId = ""
    private var commentId = ""
    private var modId = 0
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0
    private var notifyType = 0

    /**
     * Page to open after each load. It starts from the intent extra, is overwritten on every page
     * swipe, and is forced to 2 when commentId is set.
     */
    private var tabPosition = 0


    /**
     * Channel forwarded to the child pages. It is replaced by the launching bundle's channel when
     * one is present, and afterLoadingUI turns its refresh off before serializing it.
     */
    private var mChannel: Channel? = Channel()

    /**
     * Both are looked up by id in smartRefrsh. loading() drives them, ending the pull-to-refresh
     * animation and switching the exception layout's state.
     */
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null

    /**
     * Adapter for the three content pages. It gets its bundle and tab list once on the first load,
     * and the tag and mode ids each time the view model's tagId emits.
     */
    private val pagerAdapter by lazy {
        DetailsPagerAdapter(supportFragmentManager)
    }

    /**
     * Banner adapter. Its list is replaced on every load, and the banner page listener toggles the
     * items' show flags so the dot indicator can mark the current page.
     */
    private val bannerPageAdaoter by lazy {
        BannerPageAdapter(supportFragmentManager)
    }

    var indicatorAdapter: SegmentedControlView.SimpleSegmentAdapter? = null

    /**
     * Lists the recent-update entries shown inside the comment dialog; getData replaces its data
     * on every load.
     */
    private val dialogAdapter by lazy {
        OasisDialogAdapter()
    }

    /**
     * The main layout is inflated into containerView. The two dialog bindings are inflated once
     * without a parent, and their roots are reused as dialog content each time a dialog opens.
     */
    private var binding: ActivityOasisDetailsBinding? = null
    private var dialogBinding: ActivityOasisDetailsCommentDialogBinding? = null
    private var dialogNoticeBinding: ActivityOasisDetailsNoticeDialogBinding? = null

    /**
     * Created lazily through ViewModelProvider(this), so it is scoped to this activity and the
     * same instance is returned to anything else that asks this provider for this class.
     */
    private val viewModel: OasisDetailsModelViewModel by lazy {
        ViewModelProvider(this).get(OasisDetailsModelViewModel::class.java)
    }

    /**
     * Each launcher returns without starting anything when context is null, because the elvis
     * return runs before the Intent is built. The overloads differ only in which extras and report
     * fields they add.
     */
    companion object {

        // For Those Without modID
        fun launch(context: Context?, modeId: String) {
            val intent = Intent(context ?: return, OasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            context?.startActivity(intent)
        }

        /**
         * Sends a module report before starting the page. The source key is added only when
         * sourseType is not 0; for example, launch(ctx, id, 7, 0) reports source_id 7, ext10 id
         * and ext2 10, with no source key.
         */
        fun launch(context: Context?, modeId: String, sourseId: Int, sourseType: Int) {
            var map = HashMap<String, String>()
            if (sourseType != 0) {
                map.put("source", sourseType.toString())
            }
            map.put("source_id", sourseId.toString())
            map.put("ext10", modeId)
            map.put("ext2", "10")
            DataReportManager.reportModuleLogData(115006, 500001, 5, 15, 27, map)

            val intent = Intent(context ?: return, OasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            context?.startActivity(intent)
        }

        /**
         * Opens the page on a given tab. parsIntent reads tabPosition back and afterLoadingUI
         * applies it after the first load, unless a commentId overrides it.
         */
        fun launch(context: Context?, modeId: String, tabPosition: Int) {
            val intent = Intent(context ?: return, OasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            intent.putExtra("tabPosition", tabPosition)
            context?.startActivity(intent)
        }


        /**
         * Used to jump to a specific comment. Passing a non-empty commentId makes afterLoadingUI
         * open the review tab whatever tab was saved.
         */
        fun launch(context: Context?, modeId: String, notifyType: Int, rootCommentId: String, commentId: String, sourseId: String) {
            var map = HashMap<String, String>()
            map.put("source_id", sourseId.toString())
            map.put("ext10", modeId)
            map.put("ext2", "10")
            DataReportManager.reportModuleLogData(115006, 500001, 5, 15, 27, map)

            val intent = Intent(context ?: return, OasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            intent.putExtra("notifyType", notifyType)
            intent.putExtra("rootCommentId", rootCommentId)
            intent.putExtra("commentId", commentId)
            context?.startActivity(intent)
        }

        /**
         * Same as the previous overload, except that the report map also carries the given source
         * string.
         */
        fun launch(context: Context?, modeId: String, notifyType: Int, rootCommentId: String, commentId: String, source: String, sourseId: String) {
            var map = HashMap<String, String>()
            map.put("source", source)
            map.put("source_id", sourseId.toString())
            map.put("ext10", modeId)
            map.put("ext2", "10")
            DataReportManager.reportModuleLogData(115006, 500001, 5, 15, 27, map)

            val intent = Intent(context ?: return, OasisDetailsActivity::class.java)
            intent.putExtra("gameModId", modeId)
            intent.putExtra("notifyType", notifyType)
            intent.putExtra("rootCommentId", rootCommentId)
            intent.putExtra("commentId", commentId)
            context?.startActivity(intent)
        }
    }

    //消息通知
    override fun eventProc(eventId: EventId?, obj: Any?) {
        // Only the notice-data event is handled; every other id is ignored.
        when (eventId) {
            //公告编辑返回刷新页面
            EventId.ON_STG_OASIS_NOTICE_DATA -> {
                // The work is posted to the main looper, so the toast and the reload run on the UI
                // thread whichever thread posted the event. Nothing happens unless the payload is
                // a String; that string becomes the toast text, and then the page reloads to show
                // the edited notice.
                MainLooper.getInstance().post(object : Runnable {
                    override fun run() {
                        if (obj is String) {
                            val toastView = LayoutInflater.from(GameTools.getInstance().getContext()).inflate(R.layout.title_toast_layout, null)
                            toastView?.findViewById<TextView?>(R.id.toast_text)?.setText(obj)
                            TGTToast.showToast(toastView, Toast.LENGTH_SHORT)
                            loadData()
                        }
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Unregistration is wrapped in a try, so an exception there cannot interrupt destruction.
     * resetReport pairs with the startReportModuleLogData call made in report().
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            mEventRegProxy.unRegAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DataReportManager.resetReport(115006)
    }

    /**
     * The order of these steps matters. The bindings must exist before parsIntent and initUI touch
     * views. initUI must attach the refresh and exception layouts before initViewModel's loading
     * observer uses them. loadData comes last so the observers are in place when results arrive.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)

        mEventRegProxy.reg(EventId.ON_STG_OASIS_NOTICE_DATA, this)

        // Inflated with attachToRoot true, so the layout joins containerView at once and
        // findViewById in smartRefrsh can reach views inside it.
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_oasis_details, containerView, true)
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_oasis_details_comment_dialog, null, false)
        dialogNoticeBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_oasis_details_notice_dialog, null, false)
        parsIntent()
        initUI()
        initViewModel()
        loadData()

        report()
    }

    /**
     * Runs on every mainData emission. A new bundle is built on each call, holding all the ids and
     * jump extras the child pages need. The pager, indicator style, tab list and indicator
     * callbacks are set up only while first is true; counts, banner data, tag targets and notice
     * actions are refreshed on every call.
     */
    private fun afterLoadingUI(detail: DetailsMainBean) {
        //将后面的页面所需信息放在bundle中
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        bundle.putString("gameModId", gameModeId)
        bundle.putString("commentId", commentId)
        bundle.putInt("notifyType", notifyType)
        bundle.putString("rootCommentId", rootCommentId)
        // tagId starts as the mode id string. The tag click handlers below overwrite it in this
        // same bundle with the clicked tag's Int id before starting the single-play page.
        bundle.putString("tagId", gameModeId)
        bundle.putInt("eventId", eventId)
        // Refresh is switched off on the channel before it is serialized, so the child pages
        // receive a channel with refresh disabled.
        mChannel?.apply {
            enableRefresh = false
        }
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0L)
        bundle.putBoolean("canRecoComment", detail.canRecommendComment)
        // This setup runs once per activity instance. Later reloads from pull-to-refresh, the
        // notice event or a delete skip it and reuse the adapter, the list and the indicator.
        if (first) {
            pagerAdapter.setBundle(bundle)
            binding?.viewpager?.adapter = pagerAdapter
            // With three pages and a limit of 3, all content pages stay alive while the user
            // switches tabs.
            binding?.viewpager?.offscreenPageLimit = 3
            // Tab ids 1, 2 and 3 stand for guide, discussion and review. Later code finds the last
            // two by list index, not by id.
            list.add(PlayTabBean(1, "玩法指南"))
            list.add(PlayTabBean(2, "讨论"))
            list.add(PlayTabBean(3, "评价"))
            binding?.indicator?.setNormalTextStyleId(R.style.T16R)
            binding?.indicator?.setHighlightTextStyleId(R.style.T16B)
            binding?.indicator?.setHighlightDrawable(R.drawable.cg_icon_indicator)
            binding?.indicator?.setNormalTextColor(resources.getColor(R.color.Black_A65))
            binding?.indicator?.setHighlightTextColor(resources.getColor(R.color.Black_A85))

            // The 8dp value is passed in three of the four padding positions and the 3dp value in
            // the second.
            val paddingVertical = DeviceUtils.dp2px(this, 8f)
            val paddingHorizontal = DeviceUtils.dp2px(this, 3f)
            binding?.indicator?.setWordingPadding(paddingVertical, paddingHorizontal, paddingVertical, paddingVertical)


            // The indicator adapter reads the shared list live, so renaming a tab entry and
            // calling refreshView is enough to change its title.
            binding?.indicator?.setAdapter(object : SegmentedControlView.SimpleSegmentAdapter() {
                override fun getCount(): Int {
                    return list.size
                }

                override fun getTitle(position: Int): CharSequence? {
                    return list[position].tabName
                }
            })
            // The pager adapter receives the same list instance that the indicator reads, so both
            // see the same three tabs.
            pagerAdapter.setData(list)

            // A null action bar title becomes an empty topic.
            val topic = detail.actionBarTitle ?: ""
            pagerAdapter.setTopic(topic)


            // Tapping a segment moves the pager with animation. The pager's own page listener then
            // switches the segment, which keeps both in step.
            binding?.indicator?.setOnSwitchListener(object : SegmentedControlView.OnSwitchListener {
                override fun onSegmentSwitched(oldIndex: Int, newIndex: Int) {
                    if (null == binding?.viewpager) {
                        return
                    }
                    binding?.viewpager?.setCurrentItem(newIndex, true)
                }
            })
            // The floating post entry gets the mode's title as topic and a fixed tag type of 6.
            binding?.floatMomentSubmitEntry?.setTopic(detail.actionBarTitle)
            binding?.floatMomentSubmitEntry?.setTagType(6)
            // Cleared only here, so every later load skips the block above and only updates the
            // existing views.
            first = false
        }


        // Tab titles carry live counts. For example, momentTotal 12 and commentTotal 5 give the
        // discussion and review tabs the titles 讨论 12 and 评价 5.
        val tab1 = list.getOrNull(1)
        tab1?.apply {
            tabName = "讨论 ${detail.momentTotal}"
        }
        val tab2 = list.getOrNull(2)
        tab2?.apply {
            tabName = "评价 ${detail.commentTotal}"
        }
        binding?.indicator?.refreshView()

        // A comment jump always lands on the review page. Otherwise, the page from the intent or
        // from the last swipe is restored after each reload.
        if (commentId.isNotEmpty()) {
            tabPosition = 2
        }
        // Each load resets the banner to its first image.
        binding?.bannerViewpager?.setCurrentItem(0, true)
        binding?.viewpager?.setCurrentItem(tabPosition, true)
        if (binding?.indicator != null) {
            binding?.indicator?.switchSegment(tabPosition)
        }

        // The share listener is set again on every load. It opens the share dialog and reports the
        // click with the mode id.
        binding?.actionbarRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                share()
                var map = HashMap<String, String>()
                map.put("ext2", "10")
                map.put("ext10", gameModeId)
                DataReportManager.reportModuleLogData(115006, 200101, 2, 15, 22, map)
            }
        })

        // The header counter shows the same review total as the tab title; updateTotal keeps the
        // two in step later.
        binding?.commentNum?.text = detail.commentTotal.toString()
        //banner
        bannerPageAdaoter.setData(detail.bannerList)
        // The dot indicator is refreshed after the banner list is replaced, so its dots follow the
        // new list.
        binding?.bannerIndicator?.notifyDataSetChanged()

        // Each tag row reports the clicked tag's id under ext5, then starts
        // OasisSinglePlayActivity with the whole bundle plus that tag's id and name. The tag
        // objects are captured per load, so a reload rebinds the rows to the new tags.
        val tagOne = detail.tagOne
        binding?.tag1?.text = tagOne?.name
        binding?.constraintLayout25?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var map = HashMap<String, String>()
                map.put("ext10", gameModeId)
                map.put("ext2", "10")
                map.put("ext5", tagOne!!.Id.toString())
                DataReportManager.reportModuleLogData(115006, 200283, 2, 15, 33, map)

                // The tag id replaces the mode-id string put earlier under the same key. All three
                // tag rows of one load write into this bundle, so each intent carries the values
                // of the row that was clicked last.
                bundle.putInt("tagId", tagOne!!.Id)
                bundle.putString("tagName", tagOne!!.name)

                val intent = Intent(this@OasisDetailsActivity, OasisSinglePlayActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)


            }
        })
        // The second and third rows follow the same flow as the first, each with its own captured
        // tag.
        binding?.tag2?.text = detail.tagTwo?.name
        val tagTwo = detail.tagTwo
        binding?.constraintLayout26?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var map = HashMap<String, String>()
                map.put("ext10", gameModeId)
                map.put("ext2", "10")
                map.put("ext5", tagTwo!!.Id.toString())
                DataReportManager.reportModuleLogData(115006, 200283, 2, 15, 33, map)
                bundle.putInt("tagId", tagTwo!!.Id)
                bundle.putString("tagName", tagTwo!!.name)

                val intent = Intent(this@OasisDetailsActivity, OasisSinglePlayActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        binding?.tag3?.text = detail.tagThree?.name
        val tagThree = detail.tagThree
        binding?.constraintLayout31?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var map = HashMap<String, String>()
                map.put("ext10", gameModeId)
                map.put("ext2", "10")
                map.put("ext5", tagThree!!.Id.toString())
                DataReportManager.reportModuleLogData(115006, 200283, 2, 15, 33, map)
                bundle.putInt("tagId", tagThree!!.Id)
                bundle.putString("tagName", tagThree!!.name)
                val intent = Intent(this@OasisDetailsActivity, OasisSinglePlayActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        //公告
        dialogNoticeBinding?.dialogNoticeTime?.text = detail.noticePublishTearTime
        // The notice dialog's text views are filled here, before any dialog is shown, so
        // showNoticeDialog always displays the data from the latest load.
        dialogNoticeBinding?.dialogNoticeText?.text = detail.noticeText
        binding?.noticeLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Any newNotice value other than true falls through to the read-only notice
                // dialog. When it is true, noticeFixNum decides: above 0 opens the editor, while 0
                // or below shows the quota-used-up dialog.
                if (detail.newNotice == true) {
                    if (detail.noticeFixNum > 0) {
                        OasisNoticeSubmitActivity.launch(this@OasisDetailsActivity, gameModeId)
                    } else {
                        showNoticEditErrorDialog()
                    }
                } else {
                    showNoticeDialog()
                }
            }
        })
        binding?.noticeEdit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Here the quota is checked first: noticeFixNum below 1 always shows the used-up
                // dialog. With quota left, a true newNotice opens the editor directly; otherwise
                // the user must first confirm that the new text replaces the existing notice.
                if (detail.noticeFixNum < 1) {
                    showNoticEditErrorDialog()
                }else{
                    if (detail.newNotice == true) {
                        OasisNoticeSubmitActivity.launch(this@OasisDetailsActivity, gameModeId)
                    }else{
                        showNoticEditDialog()
                    }
                }
            }
        })
        // Deletion only asks for confirmation here; the result comes back through the deleteNotice
        // observer.
        binding?.noticeDelete?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNoticDeleteDialog()
            }
        })
        // Pushing to the game also goes through a confirmation dialog before the view model is
        // called.
        binding?.sendToGame?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showNoticPushInGame()
            }
        })


    }

    /**
     * The binding variable is set before afterLoadingUI, so the layout's data bindings and the
     * code-driven updates both use the same detail object.
     */
    private fun getData(detail: DetailsMainBean) {
        binding?.setVariable(BR.mainData, detail)
        afterLoadingUI(detail)
        dialogAdapter.setData(detail.publishComment)
        dialogAdapter.notifyDataSetChanged()
    }

    /**
     * Called when the view model emits a tag id. It hands the tag id and the mode id to the pager
     * adapter and gives the floating post entry the mode id.
     */
    private fun getTagId(tagId: String) {
        pagerAdapter.setTagId(tagId)
        pagerAdapter.setModId(gameModeId)
        binding?.floatMomentSubmitEntry?.setModId(gameModeId)
    }

    /**
     * Makes the description line measurement in onWindowFocusChanged run only on the first focus
     * gain.
     */
    var firstTextLineCount = true

    /**
     * Runs once from onPgCreate, before any data arrives. The listeners read fields such as
     * gameModeId, fragmentType and the sort types when clicked, not at setup, so they always see
     * the current values.
     */
    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, false)

        smartRefrsh()

        // Height for a 16:9 header. On a screen 1080 px wide, 1080 / 16.0 * 9 = 607.5, which toInt
        // truncates to 607.
        val mMaxHeight =
            (DeviceUtils.getScreenWidth(ContextHolder.getApplicationContext()) / 16.0 * 9).toInt()
        setViewLayoutParams(binding?.constraintLayout19, mMaxHeight)

        // textView66 is sized to the status bar height, so it fills the strip under the status
        // bar; the offset listener recolours it.
        val barHeight = StatusBarUtil.getStatusBarHeight()
        setViewLayoutParams(binding?.textView66, barHeight)

        binding?.actionbarLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The start button opens the game through a deep link only when a fixed package is
        // installed; otherwise it just shows the not-installed toast.
        binding?.startGame?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var b = Util.isAppIntalled("com.tencent.tmgp.pubgmhd")
                if (b) {
                    // The mode id is appended at the end of the link's parameter list.
                    var format2 = String.format(
                        Locale.getDefault(),
                        "pubgmhd1106467070://?exdata:method=jump_url,module=1150700,source=101,modeId=" + gameModeId
                    )
                    val uri = Uri.parse(format2)
                    var intent = Intent(Intent.ACTION_VIEW, uri)
                    // If no activity can handle the link, the exception is caught and a toast
                    // reports the failed launch. Once the package is found, the click is reported
                    // either way.
                    try {
                        startActivity(intent)
                    } catch (e: Exception) {
                        TGTToast.showToast("和平营地：拉起游戏失败")
                    }
                    var map = HashMap<String, String>()
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200304, 1, 15, 33, map)
                } else {
                    TGTToast.showToast("和平营地：游戏未安装")
                }
            }
        })

        // The publish entry opens the recent-updates dialog described in showCommentDialog.
        binding?.publishComment?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showCommentDialog()
            }
        })

        // A limit of 10 keeps up to ten banner pages alive on each side, so paging through the
        // banner does not keep recreating its fragments.
        binding?.bannerViewpager?.offscreenPageLimit = 10
        binding?.bannerViewpager?.adapter = bannerPageAdaoter
        // The 4dp value is used for both dimensions of each indicator dot.
        val pointIcon = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4f)
        binding?.bannerIndicator?.apply {
            setIconSize(pointIcon, pointIcon)
        }
        // The indicator is attached to the banner pager, and the page listener below marks which
        // item it highlights.
        binding?.bannerIndicator?.setViewPager(binding?.bannerViewpager)
        binding?.bannerViewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // All items are cleared first and only the selected one is then flagged, so
                // exactly one dot is highlighted after each page change.
                val mutableList = bannerPageAdaoter.getData()
                mutableList?.forEach {
                    it.show = false
                }
                mutableList?.get(position)?.apply {
                    show = true
                }
                binding?.bannerIndicator?.notifyDataSetChanged()
            }
        })

        // The single sort bar made of hotTag and newTag is shared by all three pages. Each swipe
        // restyles it from that page's stored sort type and show flag, picks which bottom entry is
        // visible, and reports the switch with type 1, 2 or 3.
        binding?.viewpager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (binding?.indicator != null) {
                    binding?.indicator?.switchSegment(position)
                }

                // fragmentType routes later sort clicks; tabPosition is what afterLoadingUI
                // restores after a reload.
                fragmentType = position
                tabPosition = position

                // Page 0 hides both bottom entries, page 1 shows the floating post entry, and page
                // 2 shows constraintLayout37 instead.
                if (position == 0) {
                    binding?.constraintLayout37?.visibility = View.GONE
                    binding?.floatMomentSubmitEntry?.visibility = View.GONE
                    if (showVideoTag) {
                        binding?.newHotTag?.visibility = View.VISIBLE
                    } else {
                        binding?.newHotTag?.visibility = View.GONE
                    }
                    // Type 0 styles hot as selected, with the white rounded background; type 1
                    // styles new as selected. Text appearance and colour change only on API 23 and
                    // above, where TextView.setTextAppearance(int) and Context.getColor exist; on
                    // older devices only the backgrounds change.
                    if (videoType == 0) {
                        binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12M)
                            binding?.newTag?.setTextAppearance(R.style.T12R)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A85))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A65))
                        }
                    } else {
                        binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12R)
                            binding?.newTag?.setTextAppearance(R.style.T12M)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A65))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A85))
                        }
                    }
                    var map = HashMap<String, String>()
                    map.put("type", "1")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200332, 2, 15, 33, map)
                } else if (position == 1) {
                    binding?.constraintLayout37?.visibility = View.GONE
                    binding?.floatMomentSubmitEntry?.visibility = View.VISIBLE
                    if (showMomentTag) {
                        binding?.newHotTag?.visibility = View.VISIBLE
                    } else {
                        binding?.newHotTag?.visibility = View.GONE
                    }
                    if (momentType == 0) {
                        binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12M)
                            binding?.newTag?.setTextAppearance(R.style.T12R)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A85))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A65))
                        }
                    } else {
                        binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12R)
                            binding?.newTag?.setTextAppearance(R.style.T12M)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A65))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A85))
                        }
                    }
                    var map = HashMap<String, String>()
                    map.put("type", "2")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200332, 2, 15, 33, map)
                } else if (position == 2) {
                    // Same restyling driven by commonType and showCommenTag; this is the only page
                    // that shows constraintLayout37.
                    if (showCommenTag) {
                        binding?.newHotTag?.visibility = View.VISIBLE
                    } else {
                        binding?.newHotTag?.visibility = View.GONE
                    }
                    binding?.floatMomentSubmitEntry?.visibility = View.GONE
                    binding?.constraintLayout37?.visibility = View.VISIBLE
                    if (commonType == 0) {
                        binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12M)
                            binding?.newTag?.setTextAppearance(R.style.T12R)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A85))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A65))
                        }
                    } else {
                        binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                        binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            binding?.hotTag?.setTextAppearance(R.style.T12R)
                            binding?.newTag?.setTextAppearance(R.style.T12M)
                            binding?.hotTag?.setTextColor(getColor(R.color.Black_A65))
                            binding?.newTag?.setTextColor(getColor(R.color.Black_A85))
                        }
                    }
                    var map = HashMap<String, String>()
                    map.put("type", "3")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200332, 2, 15, 33, map)
                }

            }
        })
        //滑动
        binding?.appbar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Switches the top bar between two looks by how far the app bar is collapsed. With
            // totalScrollRange 400, an offset of -200 gives 0.5, which is above 0.49, so the solid
            // bar with dark icons and a visible title is used. An offset of -196 gives 0.49, which
            // is not above it, so the transparent bar with light icons and a hidden title stays.
            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                if (Math.abs(verticalOffset) * 1.0f / layout!!.totalScrollRange > 0.49f) {

                    binding?.actionbarbg?.visibility = View.GONE
                    val color1 = resources?.getColor(R.color.Black_Bg)
                    color1?.apply {
                        binding?.actionbar?.setBackgroundColor(this)
                    }

                    val color3 = resources?.getColor(R.color.Black_A85)
                    color3?.apply {
                        binding?.titleName?.setTextColor(this)
                    }
                    binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back_light)
                    binding?.actionbarRight?.setImageResource(R.drawable.cg_icon_share_light)

                    val color2 = resources?.getColor(R.color.Black_Bg)
                    color2?.apply {
                        binding?.textView66?.setBackgroundColor(this)
                    }

                    // The status bar mode flips together with the bar colours: true when collapsed
                    // and false when expanded, which is also the value initUI sets at start.
                    StatusBarUtil.setStatusBarMode(this@OasisDetailsActivity, true)
                    binding?.titleName?.visibility = View.VISIBLE


                } else {
                    binding?.actionbarbg?.visibility = View.VISIBLE
                    val color1 = resources?.getColor(R.color.Transparent)
                    color1?.apply {
                        binding?.actionbar?.setBackgroundColor(this)
                    }
                    val color3 = resources?.getColor(R.color.White_A85)
                    color3?.apply {
                        binding?.titleName?.setTextColor(this)
                    }
                    binding?.actionbarLeft?.setImageResource(R.drawable.cg_icon_back_dark)
                    binding?.actionbarRight?.setImageResource(R.drawable.cg_icon_share_dark)

                    val color2 = resources?.getColor(R.color.black)
                    color2?.apply {
                        binding?.textView66?.setBackgroundColor(this)
                    }
                    StatusBarUtil.setStatusBarMode(this@OasisDetailsActivity, false)
                    binding?.titleName?.visibility = View.GONE


                }
            }
        })

        // Expand lifts the line limit to an effectively unlimited 999, and collapse returns to the
        // 4-line limit that onWindowFocusChanged applies first. Only one of the two buttons is
        // visible at a time.
        binding?.expanText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding?.playContenxtText?.maxLines = 999
                binding?.expanText?.visibility = View.INVISIBLE
                binding?.packText?.visibility = View.VISIBLE
            }
        })

        binding?.packText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding?.playContenxtText?.maxLines = 4
                binding?.expanText?.visibility = View.VISIBLE
                binding?.packText?.visibility = View.GONE
            }
        })

        // Sets the comment hint on the input button through the comment check manager, passing the
        // same text for both hint arguments.
        CommentCheckManager.getInstance()
            .setCommentHint(
                103004,
                binding?.inputBtn,
                "希望听见您的真实评价(*^▽^*)",
                "希望听见您的真实评价(*^▽^*)"
            )
        // A tap must pass two gates: it stops when checkAuthAndRole returns true, and it stops
        // when beforClickCommentCheck returns false. Only then does the pager adapter's callback,
        // if set, receive the mode id, and the click is reported.
        binding?.inputBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return
                }
                if (!CommentCheckManager.getInstance().beforClickCommentCheck(this@OasisDetailsActivity)) {
                    return
                }
                if (pagerAdapter.callback != null) {
                    pagerAdapter.callback?.onItemClick(gameModeId.toString())
                }
                var map = HashMap<String, String>()
                map.put("ext10", gameModeId)
                map.put("ext2", "10")
                DataReportManager.reportModuleLogData(115006, 200102, 2, 15, 22, map)
            }
        })

        //输入框  图片
        binding?.inputIcon?.setOnClickListener(object : View.OnClickListener {
            // Uses the same gates, callback and report as the input button, so the image icon
            // opens the same entry.
            override fun onClick(v: View?) {
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return
                }
                if (!CommentCheckManager.getInstance().beforClickCommentCheck(this@OasisDetailsActivity)) {
                    return
                }
                if (pagerAdapter.callback != null) {
                    pagerAdapter.callback?.onItemClick(gameModeId.toString())
                }
                var map = HashMap<String, String>()
                map.put("ext10", gameModeId)
                map.put("ext2", "10")
                DataReportManager.reportModuleLogData(115006, 200102, 2, 15, 22, map)
            }
        })
        // Restyles the sort bar to hot at once, then routes the choice by the current page. Page 0
        // posts a hot-sort event and disables both tags, page 1 posts a moment hot event, and page
        // 2 posts 2 to the view model's changeCommentTag. The stored type for that page becomes 0.
        binding?.hotTag?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                binding?.hotTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                binding?.newTag?.setBackgroundResource(R.drawable.decoration_transparent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding?.hotTag?.setTextAppearance(R.style.T12M)
                    binding?.newTag?.setTextAppearance(R.style.T12R)
                    binding?.hotTag?.setTextColor(getColor(R.color.Black_A85))
                    binding?.newTag?.setTextColor(getColor(R.color.Black_A65))
                }

                if (0 == fragmentType) {
                    var map = HashMap<String, String>()
                    map.put("type", "1")
                    map.put("source_id", "1")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_OASIS_TAG_SORT_HOT, null)
                    // Both tags stay disabled until the videoDataIsEmpty observer re-enables them,
                    // so repeated taps on page 0 cannot stack sort requests while it reloads.
                    binding?.hotTag?.isEnabled = false
                    binding?.newTag?.isEnabled = false
                    videoType = 0
                } else if (1 == fragmentType) {
                    //Moment 页面
                    momentType = 0
                    // Pages 1 and 2 leave the tags enabled; only the event or the view-model value
                    // carries the change.
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_OASIS_MOMENT_TAG_HOT, null)
                    var map = HashMap<String, String>()
                    map.put("type", "2")
                    map.put("source_id", "1")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                } else if (2 == fragmentType) {
                    //Comment页面
                    viewModel.changeCommentTag.postValue(2)
                    commonType = 0
                    var map = HashMap<String, String>()
                    map.put("type", "3")
                    map.put("source_id", "1")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                }
            }
        })

        //点击 最新
        binding?.newTag?.setOnClickListener(object : View.OnClickListener {
            // Mirror of the hot tag: selects new and sets the page's type to 1. On page 2 it posts
            // 1 to changeCommentTag instead of 2.
            override fun onClick(v: View?) {

                binding?.newTag?.setBackgroundResource(R.drawable.radius2_white_bg)
                binding?.hotTag?.setBackgroundResource(R.drawable.decoration_transparent)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding?.hotTag?.setTextAppearance(R.style.T12R)
                    binding?.newTag?.setTextAppearance(R.style.T12M)
                    binding?.hotTag?.setTextColor(getColor(R.color.Black_A65))
                    binding?.newTag?.setTextColor(getColor(R.color.Black_A85))
                }

                if (0 == fragmentType) {

                    var map = HashMap<String, String>()
                    map.put("type", "1")
                    map.put("source_id", "2")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_OASIS_TAG_SORT_NEW, null)
                    binding?.hotTag?.isEnabled = false
                    binding?.newTag?.isEnabled = false
                    // Recorded so that swiping away and back to page 0 shows new as selected.
                    videoType = 1
                } else if (1 == fragmentType) {
                    momentType = 1
                    //Moment 页面
                    EventCenter.getInstance()
                        .postEvent(EventId.ON_STG_OASIS_MOMENT_TAG_NEW, null)
                    var map = HashMap<String, String>()
                    map.put("type", "2")
                    map.put("source_id", "2")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                } else if (2 == fragmentType) {
                    //Comment页面
                    viewModel.changeCommentTag.postValue(1)
                    var map = HashMap<String, String>()
                    map.put("type", "3")
                    map.put("source_id", "2")
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200429, 2, 15, 33, map)
                    commonType = 1
                }
            }
        })

        // The comment dialog's list gets its adapter and a vertical linear layout manager once
        // here, before any dialog is opened.
        dialogBinding?.recyclerView?.apply {
            adapter = dialogAdapter
        }
        dialogBinding?.recyclerView?.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        // On a touch down, the view model is told the cancel layer was tapped, and the layer is
        // hidden.
        binding?.cancelLayout?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                event?.apply {
                    if (action == MotionEvent.ACTION_DOWN) {
                        viewModel.cancelLyoutClick.postValue(true)
                        binding?.cancelLayout?.visibility = View.GONE

                    }
                }
                // Returning false leaves the touch unconsumed, so it still reaches the views
                // underneath.
                return false
            }
        })
    }


    /**
     * Observers are bound to this activity's lifecycle, so callbacks stop once it is destroyed and
     * deliver the latest value when it becomes active again.
     */
    private fun initViewModel() {
        // mainData drives the whole page render, and tagId feeds the pager adapter.
        viewModel.mainData.observe(this, object : Observer<DetailsMainBean> {
            override fun onChanged(data: DetailsMainBean) {
                getData(data)
            }
        })
        viewModel.tagId.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {
                getTagId(t)
            }
        })
        // loading reports the request state; loading() maps its values to the exception layout.
        viewModel.loading.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                loading(t)
            }
        })

        viewModel.shareUrl.observe(this, object : Observer<String> {
            override fun onChanged(t: String) {
                shareUrl(t!!)
            }
        })
        // The count observers rename the review and discussion tabs in place when new totals are
        // reported.
        viewModel.commentTotle.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                updateTotal(t!!)
            }
        })
        viewModel.momentTotle.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                updateMomTotal(t!!)
            }
        })
        // The empty-data observers decide whether the sort bar may show on each page.
        viewModel.commentDataIsEmpty.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                commentDataIsEmpty(t!!)
            }
        })
        viewModel.videoDataIsEmpty.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                videoDataIsEmpty(t!!)
            }
        })
        viewModel.momentDataIsEmpty.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                momentDataIsEmpty(t!!)
            }
        })
        viewModel.showChooseLayout.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                showChooseLayout(t!!)
            }
        })
        // deleteNotice carries the result of a notice delete started from the delete dialog.
        viewModel.deleteNotice.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                deleteNotice(t!!)
            }
        })

    }

    /**
     * The only place the page data request starts; it always uses the current gameModeId.
     */
    private fun loadData() {
        viewModel.loadHomePage(gameModeId)
    }

    /**
     * Every state first ends a running pull-to-refresh. The states are 0 loading, 1 result, 2
     * empty, 3 network error, and 4 empty with the taken-down message; any other value leaves the
     * exception layout as it is.
     */
    private fun loading(state: Int) {
        mSmartRefreshLayout?.finishRefresh()
        if (state == 0) {
            mExceptionLayout?.showLoading()
        } else if (state == 1) {
            mExceptionLayout?.showResult()
        } else if (state == 2) {
            mExceptionLayout?.showNothing()
        } else if (state == 3) {
            mExceptionLayout?.showNetError()
        } else if (state == 4) {
            //下架
            mExceptionLayout?.setNothingTip("玩法已下架，请换个其他玩法看看")
            // The taken-down case reuses the empty view with its tip text replaced.
            mExceptionLayout?.showNothing()
        }
    }

    private fun parsIntent() {
        // The route parameter mapid takes precedence, the launchers' gameModId is the fallback,
        // and an empty string is used when neither is set.
        gameModeId = intent?.getStringExtra("mapid") ?: intent?.getStringExtra("gameModId") ?: ""
        val bundle = intent.extras
        // Missing extras fall back to empty strings and 0, so afterLoadingUI can test commentId
        // with isNotEmpty.
        commentId = intent?.getStringExtra("commentId") ?: ""
        tabPosition = intent?.getIntExtra("tabPosition", 0) ?: 0
        notifyType = intent?.getIntExtra("notifyType", 0) ?: 0
        rootCommentId = intent?.getStringExtra("rootCommentId") ?: ""
        // The remaining bundle fields are read only when the bundle carries a channel. Without
        // one, modId, eventId, the two positions and the role id keep their 0 defaults and
        // mChannel keeps its fresh Channel.
        bundle?.apply {
            if (bundle.get("channel") == null) return@apply
            if (null != bundle.get("channel")) {
                mChannel = bundle.get("channel") as Channel
            }
            if (mChannel == null) return@apply
            modId = bundle.getInt("modId")
            eventId = bundle.getInt("eventId")
            mPos1 = bundle.getInt("pos1")
            mPos2 = bundle.getInt("pos2")
            mRoleId = bundle.getLong("roleId")

        }
    }

    /**
     * Finds the refresh and exception layouts by id and sets their handlers.
     */
    private fun smartRefrsh() {
        mSmartRefreshLayout = findViewById(R.id.content)
        mSmartRefreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Without a network connection, the pull ends at once with a toast and no request
                // is made.
                if (!NetTools.getInstance().isConnected()) {
                    if (mSmartRefreshLayout != null) {
                        mSmartRefreshLayout?.finishRefresh()
                    }
                    val tip = resources.getString(R.string.net_not_work)
                    TGTToast.showToast(tip)
                } else {
                    loadData()
                    // With a connection, the page reloads and the view model's refresh value is
                    // set to true as well.
                    viewModel.refresh.postValue(true)
                }
            }

        })
        mSmartRefreshLayout?.setRefreshHeader(CustomRefreshHeader(this, true))

        // The exception layout's retry only reloads the page data, without posting the refresh
        // value.
        mExceptionLayout = findViewById(R.id.exception_layout)
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadData()
            }

        })

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sets a view's height only when it differs from the current one. A null view does nothing,
     * because both the params read and the write go through safe calls; the width and other params
     * stay as they are.
     */
    private fun setViewLayoutParams(iv: View?, nHeight: Int) {
        val pp = iv?.layoutParams
        if (null != pp) {
            if (pp.height == nHeight) {
                return
            }
        }
        pp?.height = nHeight
        iv?.layoutParams = pp
    }

    /**
     * Sends one module report with the mode id, then starts a second report that onDestroy later
     * resets.
     */
    private fun report() {
        val map = HashMap<String, String>()
        map.put("ext10", gameModeId)
        DataReportManager.reportModuleLogData(115006, 500001, 5, 15, 27, map)

        DataReportManager.startReportModuleLogData(
            115006, 100001, 1, 15, 27,
            null, null
        )
    }

    /**
     * Reports the open, then shows the recent-updates dialog. The comment dialog binding's root is
     * its content, and its single button dismisses it.
     */
    private fun showCommentDialog() {
        val map = HashMap<String, String>()
        map.put("ext2", "10")
        map.put("ext10", gameModeId)
        DataReportManager.reportModuleLogData(115006, 200489, 2, 15, 35, map)
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setContentView(dialogBinding?.root, 0)
        dialogFragment.setTitle("最近更新")
        dialogFragment.setSingleBtn(true)
        dialogFragment.setTitleVisibility(View.VISIBLE)
        dialogFragment.setLeftButtonText("知道了")
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600)
        //需要手动销毁
        dialogFragment.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFragment.dismiss()
            }
        })
        // Shown with a fixed tag through the activity's fragment manager.
        dialogFragment.show(supportFragmentManager, "oasis_comment_dialog")
    }

    /**
     * Reports the open, then shows the notice text filled in afterLoadingUI, with a single button
     * that dismisses it.
     */
    private fun showNoticeDialog() {
        val map = HashMap<String, String>()
        map.put("ext10", gameModeId)
        map.put("ext2", "10")
        DataReportManager.reportModuleLogData(115006, 200499, 2, 15, 33, map)

        val dialogFragment = CustomDialogFragment()
        dialogFragment.setContentView(dialogNoticeBinding?.root, 0)
        dialogFragment.setTitle("来自开发者的话")
        dialogFragment.setSingleBtn(true)
        dialogFragment.setTitleVisibility(View.VISIBLE)
        dialogFragment.setLeftButtonText("知道了")
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600)
        //需要手动销毁
        dialogFragment.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFragment.dismiss()
            }
        })
        dialogFragment.show(supportFragmentManager, "oasis_notice_dialog")
    }

    /**
     * Tells the user the monthly publish count is used up; only its button dismisses it.
     */
    private fun showNoticEditErrorDialog() {
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setContent("您本月的发布次数已用完\n请下个月再来哦！")
        dialogFragment.setTitleVisibility(View.GONE)
        dialogFragment.setSingleBtn(true)
        dialogFragment.setLeftButtonText("知道了")
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600)
        //需要手动销毁
        dialogFragment.setLeftBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFragment.dismiss()
            }
        })
        dialogFragment.show(supportFragmentManager, "oasis_notice_edit_error_dialog")
    }

    /**
     * Asks for confirmation before editing. Confirming opens the notice editor for this mode and
     * closes the dialog, while the other button only shows the rethink text.
     */
    private fun showNoticEditDialog() {
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setContent("发布新的内容将会覆盖上次内容\n是否继续编辑？")
        dialogFragment.setTitleVisibility(View.GONE)
        dialogFragment.setLeftButtonText("再想想")
        dialogFragment.setRightButtonText("继续编辑")
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600)
        //需要手动销毁
        dialogFragment.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OasisNoticeSubmitActivity.launch(this@OasisDetailsActivity, gameModeId)
                dialogFragment.dismiss()
            }
        })
        dialogFragment.show(supportFragmentManager, "oasis_notice_edit_dialog")
    }

    /**
     * Confirming calls noticeDelete; the outcome arrives through the deleteNotice observer, which
     * reloads the page on success. The dialog uses the same tag as the edit dialog.
     */
    private fun showNoticDeleteDialog() {
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setContent("确定删除吗？")
        dialogFragment.setTitleVisibility(View.GONE)
        dialogFragment.setLeftButtonText("再想想")
        dialogFragment.setRightButtonText("删除")
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600)
        //需要手动销毁
        dialogFragment.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.noticeDelete(gameModeId)
                dialogFragment.dismiss()
            }
        })
        dialogFragment.show(supportFragmentManager, "oasis_notice_edit_dialog")
    }

    /**
     * Confirming asks the view model to send the notice to the game for this mode, and cancelling
     * only dismisses. The tag is shared with the quota dialog.
     */
    private fun showNoticPushInGame() {
        //需要手动销毁
        val dialogFragment = CustomDialogFragment()
        dialogFragment.setTitle("确认推送至游戏内展示？")
        dialogFragment.setContent("推送成功且审核通过后，将会在游戏内的玩法详情页展示")
        dialogFragment.setLeftButtonText("取消")
        dialogFragment.setLeftBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogFragment.dismiss()
            }
        })
        dialogFragment.setRightButtonText("确定")
        dialogFragment.setRightButtonTextColorId(R.color.CgLink_600)
        dialogFragment.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.sendNoticeToGame(gameModeId)
                dialogFragment.dismiss()
            }
        })
        dialogFragment.show(supportFragmentManager, "oasis_notice_edit_error_dialog")
    }

    private fun shareUrl(data: String) {
    }

    /**
     * Builds the share payload from the latest mainData and shareUrl values read at click time.
     * The title is the action bar title in square brackets followed by the short description, and
     * the author name becomes the summary.
     */
    private fun share() {
        // Share channel ids offered in the dialog, passed on as given.
        val supportShareTypes = intArrayOf(1, 2, 3, 4, 8, 5)
        val title = "[" + viewModel.mainData.value?.actionBarTitle + "]" + viewModel.mainData.value?.shortDesc
        // The mode id is appended straight after the share URL prefix, followed by the client
        // version as a query parameter. For example, a prefix ending in id= with mode 42 gives
        // ...id=42&clientVersion= plus the version.
        val url =
            (viewModel.shareUrl.value ?: "") + gameModeId + "&clientVersion=" + VersionUtils.getClientVersion(this)
        val from = viewModel.mainData.value?.authorName
        val shareImage = ArrayList<String>()
        shareImage.add(viewModel.mainData.value?.imgUrl ?: "")
        // The bundle carries a JSON descriptor that names this activity's class and holds the mode
        // id inside a nested JSON string. It is stored under both the momentButton and button keys
        // for the share dialog.
        val bundle = Bundle()
        val json = JSONObject()
        val args = JSONObject()
        args.put("gameModId", gameModeId)
        json.put("type",10005)
        json.put("controller", "PGOasisGameViewController")
        json.put("action", "show_native_controller")
        json.put("param", args.toString())
        json.put("uri","com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity")
        bundle.putString("momentButton", json.toString())
        bundle.putString("button", json.toString())

        val shareDialog = ShareDialogV2(this)
        shareDialog.setShareInfo(
            ShareUrlInfo().setTitle(title).setSummary(from).setTargetUrl(url).setBundle(bundle).setImgUrl(viewModel.mainData.value?.imgUrl)
                .setReportInfo(ShareReportEntity(com.tencent.gamehelper.social.core.report.ShareReportUtil.ShareAction.SHARE_ACTION_OASIS.getActionName(),""))
                .setSupportShareTypes(supportShareTypes),object: SocialShareCallback{
                // A successful share is reported with the share type in ext1.
                override fun shareSuccess(shareType:Int,info: BaseShareInfo?) {
                    var map = HashMap<String, String>()
                    map.put("ext1", shareType.toString())
                    map.put("ext2", "10")
                    map.put("ext10", gameModeId)
                    DataReportManager.reportModuleLogData(115006, 200068, 2, 15, 22, map)
                }
            }
        )
        shareDialog.show()
    }

    /**
     * Renames the review tab with the new total and mirrors it in commentNum; with total 8 the tab
     * reads 评价 8. Before the tab list is built, only commentNum changes.
     */
    private fun updateTotal(total: Int) {
        var tab1 = list.getOrNull(2)
        tab1?.apply {
            tabName = "评价 $total"
        }
        binding?.commentNum?.text = total.toString()
        binding?.indicator?.refreshView()
    }

    /**
     * Does the same for the discussion tab at index 1, without a separate counter view.
     */
    private fun updateMomTotal(total: Int) {
        var tab1 = list.getOrNull(1)
        tab1?.apply {
            tabName = "讨论 $total"
        }
        binding?.indicator?.refreshView()
    }

    /**
     * Stores whether the review page has data and shows or hides the sort bar at once only when
     * that page is current. Otherwise the flag takes effect on the next swipe to page 2.
     */
    private fun commentDataIsEmpty(t: Boolean) {
        if (t) {
            //没有评论
            showCommenTag = false
            if (2 == fragmentType) {
                binding?.newHotTag?.visibility = View.GONE
            }
        } else {
            showCommenTag = true
            if (2 == fragmentType) {
                binding?.newHotTag?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same handling for page 0.
     */
    private fun videoDataIsEmpty(t: Boolean) {
        if (t) {
            //没有视频
            showVideoTag = false
            if (0 == fragmentType) {
                binding?.newHotTag?.visibility = View.GONE
            }
        } else {
            showVideoTag = true
            if (0 == fragmentType) {
                binding?.newHotTag?.visibility = View.VISIBLE
            }
        }
        // Whatever the result, both sort tags are re-enabled here, undoing the disable done by a
        // page-0 sort click.
        binding?.hotTag?.isEnabled = true
        binding?.newTag?.isEnabled = true
    }

    /**
     * Same handling for the discussion page.
     */
    private fun momentDataIsEmpty(t: Boolean) {
        if (t) {
            //没有讨论
            showMomentTag = false
            if (1 == fragmentType) {
                binding?.newHotTag?.visibility = View.GONE
            }
        } else {
            showMomentTag = true
            if (1 == fragmentType) {
                binding?.newHotTag?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows or hides the cancel layer; the layer's own touch listener also hides it.
     */
    private fun showChooseLayout(data: Boolean) {
        if (data) {
            binding?.cancelLayout?.visibility = View.VISIBLE
        } else {
            binding?.cancelLayout?.visibility = View.GONE
        }
    }

    /**
     * On success, shows a toast and reloads so the notice area reflects the deletion; on failure,
     * only a retry toast is shown.
     */
    private fun deleteNotice(data: Boolean) {
        if (data) {
            TGTToast.showToast(this, "删除成功", Toast.LENGTH_LONG)
            loadData()
        } else {
            TGTToast.showToast(this, "删除失败，请重试", Toast.LENGTH_LONG)
        }
    }

    /**
     * Waits 200 ms after each focus change so layout has run, but measures only on the first focus
     * gain. The hasFocus value is captured when the task is posted, so a focus loss never triggers
     * the measurement.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        binding?.playContenxtText?.postDelayed({
            if (hasFocus) {
                if (firstTextLineCount) {
                    firstTextLineCount = false
                    // playContenxtText2's line count is read and that view is then hidden. More
                    // than 4 lines collapses playContenxtText to 4 lines and shows the expand
                    // button; 4 or fewer hides both buttons.
                    val lineCount = binding?.playContenxtText2?.lineCount ?: 0
                    binding?.playContenxtText2?.visibility = View.GONE
                    if (lineCount > 4) {
                        binding?.playContenxtText?.maxLines = 4
                        binding?.expanText?.visibility = View.VISIBLE
                        binding?.packText?.visibility = View.GONE
                    } else {
                        binding?.expanText?.visibility = View.GONE
                        binding?.packText?.visibility = View.GONE
                    }
                }
            }
        }, 200)


    }


}
