/*
 * Runs the achievement screen: an animated book cover that opens into a catalog of tabs and then
 * into per-tab pages. onPgCreate reads the extras written by launch, starts the detail request,
 * builds the views and plays the idle cover loop. On first success the request callback fills the
 * catalog, the title strip and the page view, preloads tab images, then plays the cover and
 * reveals the enter button. Tapping enter opens the cover and shows the catalog, or jumps straight
 * to a tab when a task id was passed; back steps from pages to the catalog before leaving.
 * topOffset, set by layoutBookCover, feeds every other top margin, and shareState tells
 * sendShareResult which share path was last started.
 */
package com.tencent.g4p.achievement

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.connect.PGSimpleAccess
import com.tencent.g4p.achievement.AchievementData.GetUserAchDetailRsp
import com.tencent.g4p.achievement.AchievementData.UserAchSingleTask
import com.tencent.g4p.achievement.AchievementData.UserAchTabCard
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.module_externally.R
import com.tencent.gamehelper.permission.PermissionData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.NoDoubleClickUtils
import com.tencent.gamehelper.utils.interfaces.OnAllImagesLoadedListener
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.tauth.Tencent
import org.json.JSONObject

class AchievementActivity : BaseActivity(), IEventHandler {
    companion object {
        private val EXTRA_USER_NAME = "ACH_USER_NAME"
        private val EXTRA_USER_ID = "ACH_USER_ID"
        private val EXTRA_TAB_ID = "ACH_TAB_ID"
        private val EXTRA_TASK_ID = "ACH_TASK_ID"

        /**
         * Read-only accessors expose the private extra keys so other code can build or read the
         * same intent.
         */
        val userNameKey: String
            get() = EXTRA_USER_NAME

        val userIdKey: String
            get() = EXTRA_USER_ID

        val tabIdKey: String
            get() = EXTRA_TAB_ID

        val taskIdKey: String
            get() = EXTRA_TASK_ID

        /**
         * A nonzero userId opens another user's page under the given name; zero substitutes the
         * signed-in account's nickname and id, so onPgCreate later finds isOtherUser false. page
         * becomes tabId and task becomes taskId, where -1 opens the catalog instead of a tab.
         */
        fun launch(ctx: Context, page: Int, task: Long, userId: Long, userName: String, reportSourceId: String) {
            val intent = Intent()
            if (userId != 0L) {
                // 查看他人
                intent.putExtra(userNameKey, userName)
                intent.putExtra(userIdKey, userId)
            } else {
                // 查看自己
                intent.putExtra(userNameKey, AccountMgr.getInstance().platformAccountInfo.nickName)
                intent.putExtra(userIdKey, AccountMgr.getInstance().myselfUserId)
            }
            intent.putExtra(tabIdKey, page)
            intent.putExtra(taskIdKey, task)
            // onPgCreate falls back to "0" when this extra is absent, and the exposure report
            // includes it only when it is non-empty and not "0".
            intent.putExtra("KEY_REPORT_PAGE_SOURCE_ID", reportSourceId)
            intent.setClass(ctx, AchievementActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    private val TAG = "AchievementActivity"

    private var userId: Long = 0
    private var tabId: Int = 0
    /**
     * -1 means no task to jump to; openTab resets it after one use so later tab openings do not
     * refocus the same task.
     */
    private var taskId: Long = -1

    private var shareButton: ImageView? = null
    private var shareView: AchievementShareView? = null
    private var contentContainer: FrameLayout? = null
    private var bookCover: LottieAnimationView? = null
    private var bookShadow: ImageView? = null
    private var pageTitleList: RecyclerView? = null
    private var titleAdapter: TitleAdapter? = null
    private var catalogView: AchievementCatalogView? = null
    private var pageView: AchievementPageView? = null

    private var enterButton: View? = null

    /**
     * Last successful detail response; null until the first request succeeds, and several handlers
     * return early or skip work while it is null.
     */
    private var achDetailData: GetUserAchDetailRsp? = null
    private val eventRegProxy = EventRegProxy()
    /**
     * Set in onPgCreate; when true, sharing stays hidden and reward messages are ignored.
     */
    private var isOtherUser = false
    private var reportSourceId = "0"

    /**
     *        MARK: - listener
     */

    private val tabSwitchListener: OnTabSwitchListener = object : OnTabSwitchListener {
        // Tab chosen from the catalog: after reporting, the catalog plays its fold animation, and
        // only when that ends is it hidden and the tab opened, so the page never appears over the
        // catalog. ext1 is "1" whenever the tab has any red points.
        override fun onTabSwitch(index: Int, tabCard: UserAchTabCard) {
            val map = AchievementController.buildShareParams(userId)
            map["type"] = tabCard.tabID.toString()
            map["ext1"] = if (tabCard.redPoints == 0) "0" else "1"
            DataReportManager.reportModuleLogData(114047, 200283, 2, 14, 33, map)
            val catalogView = catalogView
            if (catalogView != null) {
                catalogView.initCatalog(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        // 收起目录
                        val catalogView = this@AchievementActivity.catalogView
                        catalogView?.visibility = View.GONE
                        openTab(index)
                    }
                })
            }
        }
    }

    /**
     * The page view is scaled by getScaleRatio around its top-left corner, so its margins stay the
     * offsets of its visible corner. Margins are proportional to the screen: on a 1080-px-wide
     * screen the left margin is 1080 * 20 / 360 = 60 px; the top margin is height * 20 / 780 plus
     * topOffset, so layoutBookCover must run first.
     */
    private fun layoutPageView() {
        if (pageView == null) {
            return
        }

        // 缩放后更新位置
        val pageView = pageView!!
        pageView.scaleX = AchievementController.getScaleRatio(this)
        this.pageView?.scaleY = AchievementController.getScaleRatio(this)
        this.pageView?.pivotX = 0F
        this.pageView?.pivotY = 0F

        // The box uses the view's own unscaled widgetWidth and widgetHeight; the scale set above
        // shrinks it visually.
        contentContainer?.addView(this.pageView, FrameLayout.LayoutParams(
                this.pageView!!.widgetWidth.toInt(), this.pageView!!.widgetHeight.toInt()).apply {
            leftMargin = DeviceUtils.getScreenWidth(this@AchievementActivity) * 20 / 360
            topMargin = DeviceUtils.getScreenHeight(this@AchievementActivity) * 20 / 780 + topOffset
        })
    }

    /**
     * Same scheme as layoutPageView but with a fixed 288 x 462 dp box, 28 dp from the left and 25
     * dp plus topOffset from the top.
     */
    private fun layoutCatalogView() {
        if (catalogView == null) {
            return
        }

        // 缩放后更新位置
        val catalogView = catalogView!!
        catalogView.scaleX = AchievementController.getScaleRatio(this)
        this.catalogView?.scaleY = AchievementController.getScaleRatio(this)
        this.catalogView?.pivotX = 0F
        this.catalogView?.pivotY = 0F

        contentContainer?.addView(this.catalogView, FrameLayout.LayoutParams(
                DeviceUtils.dp2px(this@AchievementActivity, 288f),
                DeviceUtils.dp2px(this@AchievementActivity, 462f)).apply {
            leftMargin = DeviceUtils.dp2px(this@AchievementActivity, 28f)
            topMargin = DeviceUtils.dp2px(this@AchievementActivity, 25f) + topOffset
        })
    }

    /**
     * The title strip slides out while the current page hides; the catalog is shown only after the
     * page has hidden, and the cover intro plays only after the catalog has appeared.
     */
    private fun backToCatalog() {
        AchievementController.animateSlideOutShort(this, pageTitleList!!, object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                pageTitleList?.visibility = View.GONE
            }
        })

        pageView?.hideCurrent(object : SimpleAnimationListener() {
            override fun onAnimationEnd(animation: Animation?) {
                pageView?.visibility = View.GONE
                catalogView?.show(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        AchievementController.playIntro(bookCover)
                    }
                })
            }
        })
    }

    /**
     * Serves both the first load and pull-to-refresh; the page view's Refreshing state tells them
     * apart. A failed refresh ends the refresh as failed and shows a toast, while a failed first
     * load shows a dialog, or a create-role dialog when the account has no current role. Failures
     * are reported with the return code in ext1.
     */
    private fun loadAchievementData() {
        val pgDomain = object : PGSimpleAccess(6000) {
            override fun onRecvMsg(code: Int, msg: String?, json: JSONObject?) {
                try {
                    val rsp = AchievementController.parseDetailRsp(json.toString())
                    if (rsp.retCode != 0) {
                        if (pageView?.state == RefreshState.Refreshing) {
                            pageView?.finishRefresh(false)
                            TGTToast.showToast(rsp.retMsg)
                        } else {
                            if (AccountMgr.getInstance().currentRole == null) {
                                // 没有当前角色，提示创建
                                AchievementController.showCreateRoleDialog(this@AchievementActivity)
                            } else {
                                AchievementController.showErrorDialog(this@AchievementActivity, rsp.retMsg, rsp.retCode)
                            }
                        }

                        val map = AchievementController.buildShareParams(userId)
                        map["ext1"] = rsp.retCode.toString()
                        DataReportManager.reportModuleLogData(114046, 400078, 4, 14, 38, map)
                        return
                    }

                    // 查询数据成功
                    catalogView?.bindData(rsp, tabSwitchListener)
                    titleAdapter?.initData(rsp.tabCardList)
                    // First load: pages are rebuilt and all tab images preloaded before the cover
                    // animation plays, and the enter button becomes visible only when that
                    // animation ends. A refresh only updates the existing pages in place.
                    if (pageView?.state != RefreshState.Refreshing) {
                        pageView?.rebuildPages(rsp.tabDetailList, rsp.tabCardList)
                        AchievementController.createImagePreloader(this@AchievementActivity, rsp.tabCardList, object : OnAllImagesLoadedListener {
                            override fun onAllImagesLoaded() {
                                // 预加载完成，播放封面动画
                                AchievementController.playWithListener(bookCover, object : SimpleAnimatorListener() {
                                    override fun onAnimationEnd(animator: Animator) {
                                        // 开启交互
                                        enterButton?.visibility = View.VISIBLE
                                    }
                                })
                            }
                        }).start()
                    } else {
                        pageView?.refreshPages(rsp.tabDetailList, rsp.tabCardList)
                    }
                    // Reached on success for both first load and refresh; the response is stored
                    // last.
                    pageView?.finishRefresh()
                    achDetailData = rsp
                } catch (e: Exception) {
                    // Exception path: nothing from the response is used, so the toast or dialog
                    // falls back to the transport's msg and code.
                    com.tencent.tlog.b.a(TAG, e.message)
                    if (pageView?.state == RefreshState.Refreshing) {
                        pageView?.finishRefresh(false)
                        TGTToast.showToast(msg ?: "")
                    } else {
                        AchievementController.showErrorDialog(this@AchievementActivity, msg ?: "", code)
                    }
                }
            }
        }
        AchievementController.sendUserInfo(userId, pgDomain)
    }

    /**
     * Vertical gap that centres the book on screen; every other top margin adds it, so it must be
     * computed before those layouts run.
     */
    private var topOffset: Int = 0
    private fun layoutBookCover() {
        // All book sizes scale with screen width. Example, 1080 x 2340 px: bookWidth 2340,
        // bookHeight 1542, shadowHeight about 798 with offset 399, topOffset (2340 - 1542) / 2 =
        // 399, and the ratio of about 2.17 skips the extra margin.
        val bookWidth = DeviceUtils.getScreenWidth(this) * 2.1666667f
        val bookHeight = DeviceUtils.getScreenWidth(this) * 1.4277778f
        val shadowHeight = DeviceUtils.getScreenWidth(this) * 0.73888886f
        val shadowHeightOffset = shadowHeight / 2
        topOffset = ((DeviceUtils.getScreenHeight(this) - bookHeight) / 2).toInt()
        val ratio = DeviceUtils.getScreenHeight(this).toFloat() / DeviceUtils.getScreenWidth(this)
        // 小屏多加点上边距
        if (ratio <= 1.7777778f) {
            com.tencent.tlog.b.a(TAG, "小屏机, ratio:$ratio")
            topOffset += DeviceUtils.dp2px(this, 32f)
        }
        (bookCover?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            width = DeviceUtils.getScreenWidth(this@AchievementActivity)
            height = bookWidth.toInt()
            topMargin = -((shadowHeightOffset - topOffset).toInt())
        }
        (bookShadow?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            width = DeviceUtils.getScreenWidth(this@AchievementActivity)
            height = DeviceUtils.getScreenHeight(this@AchievementActivity)
        }
    }

    /**
     * Reports the tab view, then plays the full cover animation; pageView.activateTab runs
     * immediately, but the title strip and page become visible only when the animation ends.
     */
    private fun openTab(index: Int) {
        val map = AchievementController.buildShareParams(userId)
        achDetailData?.tabDetailList?.get(index)?.tabID?.let {
            map["type"] = it.toString()
        }
        DataReportManager.startReportModuleLogData(114048, 100001, 1, 14, 27, map)
        DataReportManager.reportModuleLogData(114048, 500001, 5, 14, 27, map)

        // 封面从目录状态进入标签
        AchievementController.playLottieFull(bookCover, object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animator: Animator) {
                pageTitleList?.visibility = View.VISIBLE
                pageView?.visibility = View.VISIBLE
                val cAchDetailData = achDetailData
                // Without data the views are still shown, but tab selection and the strip slide-in
                // are skipped.
                if (cAchDetailData == null) {
                    return
                }
                titleAdapter?.markTabSelected(index)
                catalogView?.refreshTabCards()
                AchievementController.animateSlideInDelayed(this@AchievementActivity, pageTitleList!!, 110)
            }
        })

        // 打开标签
        pageView?.activateTab(true, index, taskId)
        // The pending task is used only by the first tab opening.
        taskId = -1
    }

    /**
     * Reports the catalog view, then has the catalog show itself through showEmpty.
     */
    private fun showCatalog() {
        DataReportManager.startReportModuleLogData(114047, 100001, 1, 14, 27,
                AchievementController.buildShareParams(userId))
        DataReportManager.reportModuleLogData(114047, 500001, 5, 14, 27,
                AchievementController.buildShareParams(userId))

        // 进入成就点亮
        catalogView?.showEmpty()
    }

    /**
     * The top bar is pushed below the status bar by its height. The title falls back to "TA" when
     * no name was passed; for another user the title includes the name and the share button is
     * hidden.
     */
    private fun initTitle() {
        hideInternalActionBar()
        //准备topbar
        val topbar = findViewById<FrameLayout>(R.id.ach_topbar)!!
        var layoutParams: FrameLayout.LayoutParams = topbar.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight()

        StatusBarUtil.setStatusBarMode(this, false)
        val value = intent.getStringExtra(EXTRA_USER_NAME)
        val title = if (TextUtils.isEmpty(value)) "TA" else value

        val titleView: TextView = findViewById(R.id.ach_title_name)!!
        shareButton = findViewById(R.id.ach_title_share)
        if (isOtherUser) {
            titleView.text = "$title 的成就"
            shareButton?.visibility = View.GONE
        } else {
            // 查看自己
            titleView.text = "我的成就"
        }

        val backBtn = findViewById<ImageView>(R.id.iv_back)!!
        backBtn.setOnClickListener {
            onBackPressed()
        }

        // eventID stays 114047 while the catalog is visible, and becomes 114048 with the current
        // tab id when pages are visible. Sharing happens only once data exists, and sets
        // shareState to 0 so sendShareResult handles the result itself.
        shareButton?.setOnClickListener {
            val map: HashMap<String, String> = HashMap()
            var eventID = 114047
            if (catalogView?.visibility == View.VISIBLE) {
                // 目录制霸
            } else if (pageView?.visibility == View.VISIBLE) {
                // 奖杯制霸
                eventID = 114048
                map["type"] = (pageView?.curTabId ?: 0).toString()
            }

            achDetailData?.let { rsp ->
                AchievementController.shareAchievement(this, rsp.totalPoints.toString(), eventID, map)
                shareState = 0
            }
        }
    }

    /**
     * layoutBookCover runs first because the enter button and title strip margins below depend on
     * topOffset.
     */
    private fun initView() {
        shareView = findViewById(R.id.share_view)
        contentContainer = findViewById(R.id.content_container)
        bookCover = findViewById(R.id.book_cover)
        bookShadow = findViewById(R.id.ach_book_shadow)
        bookShadow?.setOnTouchListener(PassThroughTouchListener.INSTANCE)
        layoutBookCover()

        enterButton = findViewById(R.id.enter_ach_button)
        // 成就
        enterButton?.setOnClickListener {
            if (NoDoubleClickUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            DataReportManager.reportModuleLogData(114046, 200212, 2, 14, 33,
                    AchievementController.buildShareParams(userId))

            // 更新界面元素
            enterButton?.visibility = View.GONE
            enterButton?.setOnClickListener(null)

            // 播放封面打开动画
            AchievementController.playLottieSegment(bookCover, object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animator: Animator) {
                    // 本人才能分享我的成就
                    if (!isOtherUser)
                        shareButton?.visibility = View.VISIBLE
                    // Without a pending task the catalog is shown; otherwise the tab matching
                    // tabId is opened directly.
                    if (taskId == -1L) {
                        showCatalog()
                    } else {
                        openTab(AchievementController.findTabIndex(tabId, achDetailData!!.tabCardList))
                    }
                }
            })
        }

        // 缩放入口按钮
        (enterButton?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            width = (width * AchievementController.getScaleRatio(this@AchievementActivity)).toInt()
            height = (height * AchievementController.getScaleRatio(this@AchievementActivity)).toInt()
            topMargin = (topOffset + DeviceUtils.getScreenWidth(this@AchievementActivity) * 1.1111112f).toInt()
        }

        // 顶部标签处理
        pageTitleList = findViewById(R.id.page_title_list)
        (pageTitleList?.layoutParams as FrameLayout.LayoutParams?)?.apply {
            // Left margin is 25/360 of the width (75 px at 1080). The top margin lifts the strip
            // by its own height so that, with the pivot at its bottom-left, scaling keeps its
            // bottom edge at topOffset plus 0.05185185185 widths (56 px at 1080).
            leftMargin = DeviceUtils.getScreenWidth(this@AchievementActivity) * 25 / 360
            topMargin = (topOffset - resources.getDimension(R.dimen.achievement_page_title_height) + DeviceUtils.getScreenWidth(this@AchievementActivity) * 0.05185185185f).toInt()
        }
        pageTitleList?.pivotX = 0F
        pageTitleList?.pivotY = resources.getDimension(R.dimen.achievement_page_title_height)
        pageTitleList?.scaleX = AchievementController.getScaleRatio(this)
        pageTitleList?.scaleY = AchievementController.getScaleRatio(this)

        titleAdapter = TitleAdapter(this)
        pageTitleList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pageTitleList?.adapter = titleAdapter
        // 处理标签切换
        titleAdapter?.setListener(object : OnTabClickListener {
            override fun onTabClick(index: Int, tabCard: UserAchTabCard) {
                pageView?.switchTab(index)
                titleAdapter?.markTabSelected(index)
                catalogView?.refreshTabCards()

                val map = AchievementController.buildShareParams(userId)
                map["type"] = tabCard.tabID.toString()
                map["ext1"] = if (tabCard.redPoints == 0) "0" else "1"
                DataReportManager.reportModuleLogData(114048, 200283, 2, 14, 33, map)
            }
        })

        // Catalog and page views are built in code, start hidden and are added to the content
        // container by the layout helpers.
        catalogView = AchievementCatalogView(this)
        catalogView?.visibility = View.GONE
        layoutCatalogView()
        pageView = AchievementPageView(this, userId)
        pageView?.visibility = View.GONE
        layoutPageView()
        pageView?.setListener(object : OnTaskClickListener {
            override fun onTaskClick(task: UserAchSingleTask) {
                // 分享成就
                if (achDetailData == null || achDetailData!!.cupDetailList.size == 0) {
                    return
                }

                // 取舍逻辑：取最后一个类型匹配的奖杯，没有则取第一个
                var cup = achDetailData!!.cupDetailList[0]
                for (item in achDetailData!!.cupDetailList) {
                    if (item.cupType == task.cfg?.cupType) {
                        cup = item
                    }
                }

                AchievementController.shareTaskImage(this@AchievementActivity, shareView, task, cup, Runnable {
                    requestAccessExtStoragePermission(PermissionData.Storage.TYPE_SHARE_IMAGE)
                })

                shareState = 1
            }
        })
        // Pull-to-refresh reuses the same request; loadAchievementData sees the Refreshing state
        // and updates the pages in place.
        pageView?.setOnRefreshListener {
            loadAchievementData()
        }
        pageView?.setRefreshHeader(CustomRefreshHeader(this, true))
    }

    /**
     * Work moves to the UI thread and stops if the activity is already destroyed. Only reward
     * messages are handled, and only for the user's own page: red points in the stored response
     * are updated, then the title strip and catalog cards are redrawn.
     */
    override fun eventProc(eventId: EventId?, obj: Any?) {
        runOnUiThread {
            if (isDestroyed_()) {
                return@runOnUiThread
            }
            when (eventId) {
                EventId.ON_ACHIEVEMENT_REWARD_MSG -> {
                    if (isOtherUser) {
                        return@runOnUiThread
                    }
                    // 更新红点
                    if (achDetailData != null) {
                        AchievementController.updateRewardRedPoints(achDetailData!!)
                        titleAdapter?.notifyDataSetChanged()
                        catalogView?.refreshTabCards()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     *        MARK: - life
     */
    override fun onBackPressed() {
        // While pages are visible, back returns to the catalog instead of finishing; from the
        // catalog or the closed cover it leaves normally.
        if (catalogView?.visibility == View.VISIBLE) {
            super.onBackPressed()
        } else if (pageView?.visibility == View.VISIBLE) {
            backToCatalog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Removes the reward-message registration made in onPgCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventRegProxy.unRegAll()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // The extras are read before the request starts because the request is sent for userId.
        userId = intent.getLongExtra(EXTRA_USER_ID, 0)
        tabId = intent.getIntExtra(EXTRA_TAB_ID, 0)
        taskId = intent.getLongExtra(EXTRA_TASK_ID, -1)
        reportSourceId = intent.getStringExtra("KEY_REPORT_PAGE_SOURCE_ID") ?: "0"
        // launch writes the signed-in id when given 0, so that path never counts as another user.
        isOtherUser = userId != AccountMgr.getInstance().myselfUserId
        loadAchievementData()
        setContentView(R.layout.activity_achievement)
        initTitle()
        initView()
        AchievementController.playLoop(bookCover)

        eventRegProxy.reg(EventId.ON_ACHIEVEMENT_REWARD_MSG, this)

        // 曝光
        val map = AchievementController.buildShareParams(userId)
        if (!TextUtils.isEmpty(reportSourceId) && reportSourceId != "0") {
            map["source_id"] = reportSourceId
        }
        DataReportManager.reportModuleLogData(114046, 500001, 5, 14, 27, map)
    }

    /**
     * 0 after the top-bar share, 1 after a task share; defaults to 0.
     */
    private var shareState = 0
    /**
     * With state 1 the base class handles the result. With state 0 only the four listed request
     * codes with RESULT_OK reach Tencent.onActivityResultData; every other result is dropped.
     */
    override fun sendShareResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (shareState == 1) {
            // 成就制霸分享
            super.sendShareResult(requestCode, resultCode, data)
        } else if (shareState == 0) {
            if (requestCode == 10100
                    || requestCode == 11103
                    || requestCode == 10103
                    || requestCode == 10104) {
                if (resultCode == RESULT_OK) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, null)
                }
            }
        }
    }

    interface OnTabSwitchListener {
        fun onTabSwitch(index: Int, tabCard: UserAchTabCard)
    }

    interface OnTabClickListener {
        fun onTabClick(index: Int, tabCard: UserAchTabCard)
    }

    interface OnTaskClickListener {
        fun onTaskClick(task: UserAchSingleTask)
    }

    /**
     * Empty defaults let callers override only onAnimationEnd.
     */
    abstract class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {
        }
    }

    /**
     * Same as SimpleAnimationListener, for Animator-based animations such as the Lottie cover.
     */
    abstract class SimpleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    /**
     * Each id must exist in the item layout; a missing one throws when the holder is created.
     */
    private class TitleViewHolder internal constructor(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.title_content)!!
        val redPointView: ImageView = v.findViewById(R.id.tab_red_point)!!
        val bgView: ImageView = v.findViewById(R.id.bg)!!
    }

    /**
     * Keeps its own copy of the tab cards; selectedIndex -1 means no tab is selected yet.
     */
    private class TitleAdapter(private val context: Context): RecyclerView.Adapter<TitleViewHolder>() {
        private val tabCards = ArrayList<UserAchTabCard>()
        private var selectedIndex = -1
        private var listener: OnTabClickListener? = null

        override fun getItemCount(): Int {
            return tabCards.size
        }

        /**
         * The selected tab uses the "on" background and dark text, and its red point follows
         * rewardRedPoint. Unselected tabs cycle four backgrounds by index % 4 (index 5 gets tab_2)
         * and show a red point when redPoints is nonzero.
         */
        override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
            val index = holder.adapterPosition
            val tabCard = tabCards[index]
            holder.titleView.text = tabCard.name
            if (index == selectedIndex) {
                holder.bgView.setBackgroundResource(R.drawable.cg_cj_tab_on)
                holder.titleView.setTextColor(context.resources.getColor(R.color.Black_A85))
                if (tabCard.rewardRedPoint != 0) {
                    holder.redPointView.visibility = View.VISIBLE
                } else {
                    holder.redPointView.visibility = View.GONE
                }
            } else {
                if (tabCard.redPoints != 0) {
                    holder.redPointView.visibility = View.VISIBLE
                } else {
                    holder.redPointView.visibility = View.GONE
                }
                holder.titleView.setTextColor(context.resources.getColor(R.color.White_A45))
                when (index % 4) {
                    0 -> holder.bgView.setBackgroundResource(R.drawable.cg_cj_tab_1)
                    1 -> holder.bgView.setBackgroundResource(R.drawable.cg_cj_tab_2)
                    2 -> holder.bgView.setBackgroundResource(R.drawable.cg_cj_tab_3)
                    3 -> holder.bgView.setBackgroundResource(R.drawable.cg_cj_tab_4)
                }
            }
            // Clicks on the already selected tab, or those that isFastClickWithin(400) rejects, do
            // nothing. selectedIndex is set before the listener runs, and the listener calls
            // markTabSelected again.
            holder.itemView.setOnClickListener {
                if (selectedIndex == index) {
                    return@setOnClickListener
                }
                if (ThrottledClickListener.isFastClickWithin(400)) {
                    return@setOnClickListener
                }
                selectedIndex = index
                listener?.onTabClick(index, tabCard)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
            val v = LayoutInflater.from(context).inflate(R.layout.view_page_title_item, parent, false)
            return TitleViewHolder(v)
        }

        /**
         * Replaces the cards but keeps selectedIndex.
         */
        fun initData(list: ArrayList<UserAchTabCard>) {
            tabCards.clear()
            tabCards.addAll(list)
            notifyDataSetChanged()
        }

        fun setListener(l: OnTabClickListener) {
            listener = l
        }

        /**
         * index must lie within tabCards. When the tab has red points, the selection is sent and
         * redPoints drops to rewardRedPoint, leaving only the reward red point; the whole strip is
         * then redrawn.
         */
        fun markTabSelected(index: Int) {
            val tabCard = tabCards[index]
            // 如果有红点上报
            if (tabCard.redPoints != 0) {
                AchievementController.sendTabSelected(tabCard)
                tabCard.redPoints = tabCard.rewardRedPoint
            }
            selectedIndex = index
            notifyDataSetChanged()
        }
    }
}
