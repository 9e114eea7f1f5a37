/*
 * Drives the partner-matching screen. On the first resume while visible, it fetches the
 * recommendation response and the copy-text response together. It then shows one of two views: a
 * card pager with a running online-status timer, or an exception view. The fields matchUserRsp,
 * copywritingsRsp, dataLoaded, contentShown and firstLoad are shared by the fetch callbacks, the
 * lifecycle methods and the event handler, and they decide when to load, report, show popups or
 * start the banner. Child views call back through one MatchActionListener. onViewCreated must run
 * first because it wires views and registers events, and onDestroyView undoes those registrations.
 */
package com.tencent.g4p.dazi.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMatchAnimator
import com.tencent.g4p.dazi.PartnerRedPointManager
import com.tencent.g4p.dazi.activity.PartnerMsgActivity
import com.tencent.g4p.dazi.flow.PartnerNetFlowController
import com.tencent.g4p.dazi.flow.PartnerPopController
import com.tencent.g4p.dazi.match.DisableMatchUser
import com.tencent.g4p.dazi.match.EnableMatchUser
import com.tencent.g4p.dazi.view.PartnerMatchExceptionView
import com.tencent.g4p.dazi.view.PartnerMatchPagerView
import com.tencent.g4p.dazi.view.PartnerOutMenu
import com.tencent.g4p.dazi.view.PartnerTopBannerAdapter
import com.tencent.g4p.dazi.view.card.PartnerMatchCardView
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.utils.compact.PermissionComp
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.notification.NotificationUtil
import com.tencent.tlog.TLogger
import org.json.JSONObject
import java.util.HashMap

/**
 * Listens to the event bus for refresh, role-change and red-point events, and to
 * FindPartnerController for online-status updates of the shown cards.
 */
class FindPartnerFragment : PGBaseFragment(), IEventHandler, FindPartnerController.OnlineStatusListener {

    private val tag = "FindPartnerFragment"

    private var roleTopBar: ConstraintLayout? = null
    private var topBanner: AutoScrollBanner? = null
    private var bannerAdapter: PartnerTopBannerAdapter? = null
    private var addIconView: ImageView? = null
    private var emailIconView: ImageView? = null
    private var redPointView: ImageView? = null
    private var addRedPointView: ImageView? = null
    private var matchPager: PartnerMatchPagerView? = null
    private var matchExceptionView: PartnerMatchExceptionView? = null

    private var exceptionLayout: ExceptionLayout<FrameLayout>? = null

    /**
     * Latest recommendation response. It is replaced only when a fetch returns both responses
     * non-null, and later code mutates its fields in place (matchStatus, matchFlag, notifyFlag).
     */
    private var matchUserRsp: PartnerData.RecoMatchUserRsp? = null
    private var copywritingsRsp: PartnerData.GetFindPartnerCopywritingsRsp? = null
    /**
     * Set to true by updateView and never reset in this class; it gates exposure reporting and the
     * banner start in showPopupIfReady.
     */
    private var dataLoaded = false
    /**
     * True while a fetch is in flight, and exposed to child views through isRequesting().
     */
    private var loading = false
    /**
     * Set to true only when updateView takes the card-pager branch, never in the exception-view
     * branch.
     */
    private var contentShown = false
    private var rightContainer: android.widget.LinearLayout? = null

    private var outMenu: PartnerOutMenu? = null

    /**
     * Handed to matchPager only in onViewCreated, so setParentViewPager must be called before the
     * view is created for the pager to receive it.
     */
    private var parentPager: ViewPager? = null

    fun setParentViewPager(parentPager: ViewPager) {
        this.parentPager = parentPager
    }

    /**
     * Collects every event registration so onDestroyView can drop them all in one call.
     */
    private val eventRegProxy = EventRegProxy()

    /**
     * Callbacks that child views (pager, exception view, banner adapter, out menu) use to reach
     * back into this fragment.
     */
    interface MatchActionListener {
        fun onMatchStatusChanged(newStatus: Int)
        fun onNotifyPermission(showToast: Boolean, showType: Int)
        fun isRequesting(): Boolean
        fun refreshAddRedPoint()
        fun onQuitClicked(reportExt1: String)
        fun onEnableClicked(reportExt1: String)
        fun onRevokeClicked()
    }

    /**
     * The single instance shared by every child view, so all of them read and change the same
     * fragment state.
     */
    private val mListener: MatchActionListener = object : MatchActionListener {
        override fun isRequesting(): Boolean = loading

        // Both paths report a click tagged with showType: the dialog path reports from its
        // callback, while the settings path reports immediately after jumping to the notification
        // settings.
        override fun onNotifyPermission(show: Boolean, showType: Int) {
            val reportListener = ReportClickListener(showType)
            if (show) {
                NotificationUtil.showEnableNotificationDialog(
                    context,
                    childFragmentManager
                ) { reportListener.onClick(view) }
            } else {
                PermissionComp.jumpNotify(context)
                reportListener.onClick(view)
            }
        }

        // Stores the new status on the cached response, then shows and binds the exception view
        // while the pager cross-fades out.
        override fun onMatchStatusChanged(newStatus: Int) {
            matchUserRsp?.matchStatus = newStatus

            matchExceptionView?.visibility = View.VISIBLE
            matchExceptionView?.reportExposure()
            matchPager?.clearCards()

            matchExceptionView?.bind(matchUserRsp!!, copywritingsRsp, matchPager?.hasLocalRevoke() ?: false)
            PartnerMatchAnimator.crossFadeViews(matchPager, matchExceptionView, object : PartnerMatchAnimator.SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    // INVISIBLE rather than GONE keeps the pager's layout space, and the cards are
                    // cleared once more after the fade.
                    matchPager?.visibility = View.INVISIBLE
                    matchPager?.clearCards()
                }
            })
            DataReportManager.startReportModuleLogData(106042, 100001,
                1, 6, 27, null)
        }

        override fun onQuitClicked(ext1: String) {
            // Repeated taps inside the throttle window are dropped, so only one disable request is
            // sent.
            if (ThrottledClickListener.isFastClick()) return
            quitMatch()
            DataReportManager.reportModuleLogData(106042, 400084,
                4, 6, 38, HashMap<String, String>().apply { put("type", "2"); put("ext1", ext1); put("ext10", (matchUserRsp?.matchStatus ?: 1).toString()) })
        }

        override fun onEnableClicked(ext1: String) {
            if (ThrottledClickListener.isFastClick()) return
            enableMatch()
            DataReportManager.reportModuleLogData(106042, 400084,
                4, 6, 38, HashMap<String, String>().apply { put("type", "1"); put("ext1", ext1); put("ext10", (matchUserRsp?.matchStatus ?: 1).toString()) })
        }

        override fun onRevokeClicked() {
            // The pager comes back and the exception view hides only when the pager invokes this
            // completion callback.
            matchPager?.handleRevokeClick {
                matchPager?.visibility = View.VISIBLE
                matchExceptionView?.visibility = View.GONE
            }
        }

        override fun refreshAddRedPoint() {
            updateAddRedPoint()
        }
    }

    /**
     * A full load (keepFirstPage false) shows the loading page only when nothing is loaded yet or
     * personal recommendation is disabled. A silent refresh (keepFirstPage true) never touches the
     * loading or error page, so current cards stay visible when it fails.
     */
    private fun fetchMatchData(keepFirstPage: Boolean) {
        if (!keepFirstPage && (matchUserRsp == null
                    || matchUserRsp?.matchStatus == PartnerData.MATCH_USER_STATUS.MATCH_USER_STATUS_PERSONAL_RECO_DISABLE.id)) {
            exceptionLayout?.showLoading()
        }
        loading = true
        PartnerNetFlowController.startNetFlow(object : PartnerNetFlowController.NetFlowCallback {
            override fun onSuccess(rsp1: PartnerData.RecoMatchUserRsp?, rsp2: PartnerData.GetFindPartnerCopywritingsRsp?) {
                loading = false
                // A partial result counts as a failure and leaves the previous data in place.
                if (rsp1 != null && rsp2 != null) {
                    matchUserRsp = rsp1
                    copywritingsRsp = rsp2
                    // refreshTime is in seconds, so 30 schedules the next refresh after 30000 ms,
                    // and a missing response gives 0.
                    FindPartnerController.scheduleRefresh((matchUserRsp?.refreshTime ?: 0L) * 1000)
                    exceptionLayout?.showResult()
                    setTopBanners(rsp2.topBanners)
                    updateView(keepFirstPage)
                } else {
                    if (!keepFirstPage) exceptionLayout?.showNetError()
                }
            }

            override fun onError(e: String?, message: String?) {
                loading = false
                TGTToast.showToast(message)
                if (!keepFirstPage) exceptionLayout?.showNetError()
            }
        })
    }

    /**
     * Reports the first card's exposure only when its ext5 differs from the ext5 already in the
     * report buffer. Every run also sends a page event at once with the apply red-point state and
     * the match status. If the exception view is showing, its exposure is reported too.
     */
    private val reportRunnable = object : Runnable {
        override fun run() {
            val firstCardReport = matchPager?.getFirstCardReport() ?: HashMap()
            // 添加判断，不重复上报
            val reportMap = DataReportManager.getReportBufferMap()
            val cur = reportMap?.get("ext5")
            if (cur == null || !TextUtils.equals(cur, firstCardReport["ext5"])) {
                DataReportManager.startReportModuleLogData(106042, 100001,
                    1, 6, 27, firstCardReport)
            }
            DataReportManager.reportModuleLogDataImmidiately(106042, 500001,
                5, 6, 27, HashMap<String, String>().apply { put("type", if (PartnerRedPointManager.hasApplyRedPoint()) "1" else "0"); put("ext10", (matchUserRsp?.matchStatus ?: 1).toString()) })
            if (matchExceptionView?.visibility == View.VISIBLE) {
                matchExceptionView?.reportExposure()
            }
        }
    }

    /**
     * True until the first visible resume starts a load. Events set it back to true to postpone a
     * reload to the next visible resume.
     */
    private var firstLoad = true

    /**
     * Starts the top banner's auto scroll. It is also handed to the popup controller in
     * showBoostPopup and showGuidePopup.
     */
    private val scrollRunnable = object : Runnable {
        override fun run() {
            topBanner?.startBanner()
        }
    }

    /**
     * Called on every resume. If cards are shown, it starts the banner when all popups are done or
     * a first load is still pending, and otherwise shows the guide popup after 200 ms if still
     * attached. If the exception view was shown instead, it only starts the banner.
     */
    private fun showPopupIfReady() {
        if (contentShown) {
            if (PartnerPopController.isAllPopTasksDone(copywritingsRsp?.boostPrivilegePopup)) {
                scrollRunnable.run()
            } else if (firstLoad) {
                scrollRunnable.run()
            } else {
                view?.postDelayed({ if (activity != null) showGuidePopup() }, 200L)
            }
        } else if (dataLoaded) {
            scrollRunnable.run()
        }
    }

    private fun loadData(keepFirstPage: Boolean) {
        fetchMatchData(keepFirstPage)
    }

    /**
     * firstLoad is cleared before loading so that later resumes do not fetch again.
     */
    private fun loadOnFirstVisible() {
        if (getUserVisibleHint() == true && firstLoad) {
            firstLoad = false
            loadData(false)
        }
    }

    /**
     * Skips reporting until some data has been bound by updateView.
     */
    private fun reportIfVisible() {
        if (getUserVisibleHint() == true && dataLoaded) {
            reportRunnable.run()
        }
    }

    /**
     * Stops the banner's scroll and calls resetExposureReport on its adapter; called on pause, on
     * stop and before each banner reload.
     */
    private fun pauseBanner() {
        topBanner?.stopBanner()
        bannerAdapter?.resetExposureReport()
    }

    /**
     * On success it copies matchFlag from the parsed "data" field (0 when parsing yields null),
     * reloads silently so the current first page stays, and refreshes the pager's last card. On
     * failure it only shows the server message.
     */
    private fun enableMatch() {
        showProgress("开启中...")
        EnableMatchUser().send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, jsonObj: JSONObject?, attachData: Any?) {
                hideProgress()
                if (errType == 0 && errCode == 0) {
                    TGTToast.showToast("开启成功, 当前可正常进行匹配")
                    val dataJson = jsonObj?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(dataJson, PartnerData.EnableMatchUserRsp::class.java)
                    matchUserRsp?.matchFlag = rsp?.matchFlag ?: 0
                    loadData(true)
                    matchPager?.refreshLastCard()
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * Mirrors enableMatch, parsing the reply with the same response type, but it does not refresh
     * the pager's last card.
     */
    private fun quitMatch() {
        showProgress("退出中...")
        DisableMatchUser().send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, jsonObj: JSONObject?, attachData: Any?) {
                hideProgress()
                if (errType == 0 && errCode == 0) {
                    TGTToast.showToast("退出成功, 当前无法进行匹配")
                    val dataJson = jsonObj?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(dataJson, PartnerData.EnableMatchUserRsp::class.java)
                    matchUserRsp?.matchFlag = rsp?.matchFlag ?: 0
                    loadData(true)
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * Used by the exception-view branch. It does nothing while the fragment is hidden, and starts
     * the banner directly when every popup task is already done. Otherwise it asks for popups with
     * no guide message.
     */
    private fun showBoostPopup() {
        if (getUserVisibleHint() != true) {
            return
        }
        if (PartnerPopController.isAllPopTasksDone(copywritingsRsp?.boostPrivilegePopup)) {
            scrollRunnable.run()
            return
        }
        PartnerPopController.showPartnerPopups(activity!!, matchUserRsp, null, copywritingsRsp?.boostPrivilegePopup, scrollRunnable)
    }

    /**
     * Measures the window positions of the right container and the pager's add button, plus the
     * button's width, so the guide popup can be placed against them. Missing views leave zeros.
     */
    private fun showGuidePopup() {
        if (getUserVisibleHint() != true) {
            return
        }
        if (PartnerPopController.isAllPopTasksDone(copywritingsRsp?.boostPrivilegePopup)) {
            scrollRunnable.run()
            return
        }
        val rightContainerLoc = IntArray(2)
        val addIconLoc = IntArray(2)
        rightContainer?.getLocationInWindow(rightContainerLoc)
        matchPager?.getAddBtn()?.getLocationInWindow(addIconLoc)
        val addIconWidth = matchPager?.getAddBtn()?.width ?: 0
        val guideMsg = PartnerData.PartnerGuideMsg(rightContainerLoc, addIconLoc, addIconWidth)
        PartnerPopController.showPartnerPopups(activity!!, matchUserRsp, guideMsg, copywritingsRsp?.boostPrivilegePopup, scrollRunnable)
    }

    /**
     * The add-menu red point stays visible until the config flag marks it clicked.
     */
    private fun updateAddRedPoint() {
        val clicked = ConfigManager.getInstance().getBooleanConfig("PARTNER_PREFER_RED_POINT_CLICKED", false)
        addRedPointView?.visibility = if (clicked) View.GONE else View.VISIBLE
    }

    /**
     * Only toggles visibility from the manager's current apply red-point state; the state is
     * fetched elsewhere.
     */
    private fun updateRedPoint() {
        if (PartnerRedPointManager.hasApplyRedPoint()) {
            redPointView?.visibility = View.VISIBLE
        } else {
            redPointView?.visibility = View.GONE
        }
    }

    // ======== Banner ========
    private fun setTopBanners(banners: PartnerData.FindPartnerTopBanners?) {
        bannerAdapter?.updateBanners(banners, matchUserRsp)
        pauseBanner()
        topBanner?.reloadBanner(false)

        emailIconView?.setOnClickListener {
            // 数据上报
            DataReportManager.reportModuleLogData(106042, 200547,
                2, 6, 33, HashMap<String, String>().apply { put("type", if (PartnerRedPointManager.hasApplyRedPoint()) "1" else "0") })
            PartnerMsgActivity.Companion.start(requireContext())
        }
        // addIconView is looked up here rather than in onViewCreated, so it stays null until the
        // first successful fetch.
        addIconView = findViewById(R.id.img_icon_add) as ImageView?
        addIconView?.setOnClickListener {
            DataReportManager.reportModuleLogData(106042, 200210,
                2, 6, 33, HashMap())
            // The menu is created lazily and reused. A tap before any response still sends the
            // report but opens no menu.
            if (outMenu == null) {
                outMenu = PartnerOutMenu()
            }
            if (matchUserRsp == null) {
                return@setOnClickListener
            }
            outMenu?.showMenu(requireContext(), addIconView!!, matchUserRsp!!, mListener)
        }
    }

    // ======== 在线状态回调 ========
    override fun onCardsOnlineUpdated(updatedList: List<PartnerData.CardOnlineInfo>) {
        activity?.runOnUiThread {
            val statusMap = HashMap<String, Int>()
            for (info in updatedList) {
                statusMap[info.matchCardId] = info.activeStatus
            }
            matchPager?.updateCardStatus(statusMap)
        }
    }

    // ======== IEventHandler ========
    override fun eventProc(eventId: EventId, obj: Any?) {
        if (activity == null) return

        activity?.runOnUiThread {
            when (eventId) {
                EventId.ON_PARTNER_REQUEST_HANDLE -> {
                    val msg = obj as? PartnerData.PartnerMatchMsg ?: return@runOnUiThread
                    TLogger.log(tag, "搭子好友处理回调, obj.isIgnore: ${msg.isIgnore}")
                    // While personal recommendation is disabled, handled partner requests do not
                    // reload, and neither do ignored requests.
                    if (matchUserRsp?.matchStatus == PartnerData.MATCH_USER_STATUS.MATCH_USER_STATUS_PERSONAL_RECO_DISABLE.id) {
                        return@runOnUiThread
                    }
                    if (msg.isIgnore) {
                        return@runOnUiThread
                    }
                    loadData(false)
                }
                EventId.ON_REFRESH_PARTNER_RECOMMEND -> {
                    val msg = obj as? PartnerData.PartnerRecRefreshMsg ?: return@runOnUiThread
                    // 个性化推荐关闭时，除非强制刷新，否则不刷新卡片
                    if (matchUserRsp?.matchStatus == PartnerData.MATCH_USER_STATUS.MATCH_USER_STATUS_PERSONAL_RECO_DISABLE.id
                        && !msg.recommendForceRefresh) {
                        return@runOnUiThread
                    }
                    TLogger.log(tag, "搭子推荐流刷新")
                    // Reloads at once only when the main activity is in front and this page is
                    // visible. Otherwise firstLoad is set so the next visible resume does a full
                    // reload, in which needKeepFirstPage is not applied.
                    if (ActivityUtil.gCurrentActivity is MainActivity
                        && this.userVisibleHint ?: false) {
                        // 当前活动是 MainActivity 且用户可见性为 true，直接刷新
                        loadData(msg.needKeepFirstPage)
                    } else {
                        this.firstLoad = true
                    }
                }
                EventId.ON_MAIN_ROLE_CHANGE -> {
                    TLogger.log(tag, "角色切换, 搭子推荐流重新刷新")
                    // Role changes are skipped while recommendation is disabled; otherwise this
                    // follows the same reload-now-or-defer rule as the refresh event.
                    if (matchUserRsp?.matchStatus == PartnerData.MATCH_USER_STATUS.MATCH_USER_STATUS_PERSONAL_RECO_DISABLE.id) {
                        return@runOnUiThread
                    }
                    if (ActivityUtil.gCurrentActivity is MainActivity
                        && this.userVisibleHint ?: false) {
                        loadData(false)
                    } else {
                        this.firstLoad = true
                    }
                }
                EventId.ON_REFRESH_PARTNER_RED_POINT -> {
                    TLogger.log(tag, "红点更新")
                    // 只更新红点显示状态
                    updateRedPoint()
                }
                EventId.ON_REFRESH_PARTNER_EVERY_DAY_REMIND -> {
                    TLogger.log(tag, "每日刷新提醒状态更新")
                    // A non-Boolean payload is ignored; true maps notifyFlag to 1 and false to 0.
                    // The exception view is rebound only when it is visible, so its copy picks up
                    // the new flag.
                    val remind = obj as? Boolean ?: return@runOnUiThread
                    matchUserRsp?.notifyFlag = if (remind) 1 else 0
                    // 如果 matchExceptionView 已显示，刷新其文案
                    if (matchExceptionView?.visibility == View.VISIBLE) {
                        matchExceptionView?.bind(matchUserRsp!!, copywritingsRsp, matchPager?.hasLocalRevoke() ?: false)
                    }
                }
                else -> {}
            }
        }
    }

    // ======== Lifecycle ========
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_find_partner, container, false)
    }

    /**
     * Unregisters events, resets the popup controller and stops the online-status timer, so no
     * callbacks reach the destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventRegProxy.unRegAll()
        PartnerPopController.reset()
        FindPartnerController.cancelOnlineStatusTimer()
    }

    /**
     * Refreshes the first card's status, stops the banner, and cancels pending popups and the mode
     * confirmation while the page is in the background.
     */
    override fun onPause() {
        super.onPause()
        (matchPager?.getFirstCard() as? PartnerMatchCardView)?.refreshStatus()
        pauseBanner()
        PartnerPopController.cancelPendingFlow()
        PartnerPopController.resetModeConfirm()
    }

    /**
     * Order matters: showPopupIfReady and reportIfVisible work from the data already held, and
     * only then does loadOnFirstVisible start the first fetch.
     */
    override fun onResume() {
        super.onResume()
        (matchPager?.getFirstCard() as? PartnerMatchCardView)?.refreshStatus()
        showPopupIfReady()
        reportIfVisible()
        loadOnFirstVisible()
    }

    override fun onStop() {
        super.onStop()
        pauseBanner()
    }

    /**
     * Wires every view and listener before any data arrives. It registers the five events handled
     * in eventProc and requests the red-point state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        roleTopBar = findViewById(R.id.partner_role_top_bar) as ConstraintLayout?

        topBanner = findViewById(R.id.partner_top_banner) as AutoScrollBanner?
        topBanner?.setDirection(3)
        topBanner?.setDuration(500)
        bannerAdapter = PartnerTopBannerAdapter(requireContext(), mListener)
        topBanner?.setBannerAdapter(bannerAdapter)
        // The banner begins scrolling as soon as it finishes initializing.
        topBanner?.setOnInitFinishListener(object : AutoScrollBanner.InitFinishListener {
            override fun onInitFinish() {
                topBanner?.startBanner()
            }
        })
        topBanner?.setBannerEventListener(bannerAdapter)

        emailIconView = findViewById(R.id.img_icon_email) as ImageView?

        redPointView = findViewById(R.id.partner_red_point) as ImageView?
        addRedPointView = findViewById(R.id.partner_add_red_point) as ImageView?
        updateAddRedPoint()

        rightContainer = findViewById(R.id.right_container) as LinearLayout?

        exceptionLayout = findViewById(R.id.partner_exception_layout) as ExceptionLayout<FrameLayout>?
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            // The error page's retry button runs a full load.
            override fun refresh() {
                fetchMatchData(false)
            }
        })

        matchPager = findViewById(R.id.partner_match_pager) as PartnerMatchPagerView?

        matchExceptionView = findViewById(R.id.match_exception_view) as PartnerMatchExceptionView?
        matchExceptionView?.setListener(mListener)

        matchPager?.setListener(mListener)
        matchPager?.setParentViewPager(parentPager)

        eventRegProxy.reg(EventId.ON_REFRESH_PARTNER_RECOMMEND, this)
        eventRegProxy.reg(EventId.ON_PARTNER_REQUEST_HANDLE, this)
        eventRegProxy.reg(EventId.ON_MAIN_ROLE_CHANGE, this)
        eventRegProxy.reg(EventId.ON_REFRESH_PARTNER_RED_POINT, this)
        eventRegProxy.reg(EventId.ON_REFRESH_PARTNER_EVERY_DAY_REMIND, this)
        PartnerRedPointManager.requestRedPoint()
    }

    /**
     * Chooses the card pager when the status is NONE or MATCHING, or TIMEOUT with a non-empty user
     * list. TIMEOUT with an empty list, like every other status, gets the exception view. Both
     * branches mark data as loaded and end with a visible-only exposure report.
     */
    private fun updateView(keepFirstPage: Boolean) {
        if (matchUserRsp == null) return
        dataLoaded = true
        roleTopBar?.visibility = View.VISIBLE
        val status = matchUserRsp!!.matchStatus

        if (status == PartnerData.MATCH_USER_STATUS.NONE.id
            || status == PartnerData.MATCH_USER_STATUS.MATCHING.id
            || (status == PartnerData.MATCH_USER_STATUS.TIMEOUT.id
                    && matchUserRsp!!.userList.isNotEmpty())) {

            matchExceptionView?.visibility = View.GONE
            matchPager?.visibility = View.VISIBLE

            matchPager?.bindData(matchUserRsp!!, copywritingsRsp, keepFirstPage)
            // Polls online status for the bound user list, and results come back through
            // onCardsOnlineUpdated.
            FindPartnerController.startOnlineStatusTimer(matchUserRsp!!.userList, this@FindPartnerFragment)
            contentShown = true

            // The guide popup waits 500 ms so the cards can lay out before their positions are
            // measured, and it is skipped if the fragment has detached.
            view?.postDelayed({ if (activity != null) showGuidePopup() }, 500L)


        } else {
            // The pager is cleared and hidden but still bound with the new data below, while the
            // online-status timer is stopped.
            matchExceptionView?.visibility = View.VISIBLE
            matchPager?.visibility = View.INVISIBLE
            matchPager?.clearCards()
            matchExceptionView?.bind(matchUserRsp!!, copywritingsRsp, matchPager?.hasLocalRevoke() ?: false)

            // 绑定数据到 matchPager
            matchPager?.bindData(matchUserRsp!!, copywritingsRsp, keepFirstPage)

            FindPartnerController.cancelOnlineStatusTimer()
            showBoostPopup()
        }
        reportIfVisible()
    }
}
