/*
 * Shows one partner card in one of four modes and wires the two bottom buttons to match what that
 * mode allows. The companion helpers pack the card ID, apply ID, mode, poke status and
 * completeness into the intent, and onPgCreate reads them back before calling setViewByDetailType.
 * Each mode sets the button labels and click handlers, then starts one of three loaders. A loader
 * shows a loading state, fills matchUserInfo (and targetUserId for another user's card), binds the
 * card view and reports exposure. Button handlers read that shared state to build report maps and
 * send accept, ignore, delete or poke actions, posting EventCenter events so other pages can
 * react.
 */
package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMsgController
import com.tencent.g4p.dazi.match.GetMatchUserCardDetail
import com.tencent.g4p.dazi.match.GetSelfMatchUserCard
import com.tencent.g4p.dazi.match.GetUserMatchSelfRequestCardDetail
import com.tencent.g4p.dazi.match.OptMatchUserRequest
import com.tencent.g4p.dazi.view.PartnerRecommendProgress
import com.tencent.g4p.dazi.view.card.PartnerMatchCardView
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.ChatActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

/**
 * Implements IEventHandler so that eventProc receives the refresh event, which this page registers
 * through eventRegProxy only in mine mode.
 */
class PartnerCardDetailActivity : BaseActivity(), IEventHandler {
    companion object {
        /**
         * These keys are private, so callers can set the extras only through
         * startActivityWithExtras or the helpers that delegate to it.
         */
        private const val EXTRA_DETAIL_TYPE_KEY = "PARTNER_DETAIL_TYPE"
        private const val EXTRA_APPLY_ID_KEY = "PARTNER_APPLY_ID"
        private const val EXTRA_MATCH_CARD_ID_KEY = "PARTNER_MATCH_CARD_ID"
        
        /** 自己的交友卡页面 */
        val modeMine = 0
        /** 寻找到的用户交友卡页面-私聊模式 */
        val modeOtherChat = 1
        /** 申请列表的用户交友卡页面-请求模式 */
        val modeOtherRequest = 2
        /** 删除聊天记录模式的个人卡片页面模式 */
        val modeDeleteRecord = 3
        
        /** 戳一戳按钮状态 */
        private const val EXTRA_POKE_STATUS_KEY = "PARTNER_POKE_STATUS"
        /** 自己的资料完成度 */
        private const val EXTRA_COMPLETE_PERCENT_KEY = "PARTNER_MINE_COMPLETE_PERCENT"

        /** 启动自己的交友卡页面 */
        fun startMineCard(context: Context) {
            // The card ID and apply ID are left empty and zero because loadSelfCard builds its
            // request without either of them.
            startWithDetail(context, "", 0L, modeMine)
        }
        
        /**
         * 根据交友卡ID启动私聊模式的交友卡详情
         */
        fun startWithMatchCard(context: Context, matchCardId: String) {
            // Chat mode loads by card ID alone in loadMatchDetail, so apply ID 0 is enough here.
            startWithDetail(context, matchCardId, 0L, modeOtherChat)
        }

        /**
         * Poke status and completeness are passed as 0. Callers that need real values for
         * delete-record mode must call startActivityWithExtras directly.
         */
        fun startWithDetail(
            context: Context,
            matchCardId: String,
            applyId: Long,
            mode: Int,
            ) = startActivityWithExtras(context, matchCardId, applyId, mode, 0, 0)
        
        /**
         * Writes every extra that onPgCreate reads back. updatePokeButton reads pokeSendStatus and
         * pokeUser reads completePercent, so both matter in delete-record mode.
         */
        fun startActivityWithExtras(
            context: Context,
            matchCardId: String,
            applyId: Long,
            mode: Int,
            pokeSendStatus: Int,
            completePercent: Int,
        ) {
            val intent = Intent(context, PartnerCardDetailActivity::class.java)
            intent.putExtra(EXTRA_MATCH_CARD_ID_KEY, matchCardId)
            intent.putExtra(EXTRA_APPLY_ID_KEY, applyId)
            intent.putExtra(EXTRA_DETAIL_TYPE_KEY, mode)
            intent.putExtra(EXTRA_POKE_STATUS_KEY, pokeSendStatus)
            intent.putExtra(EXTRA_COMPLETE_PERCENT_KEY, completePercent)
            context.startActivity(intent)
        }

        /** 搭子性别确认后刷新自己的交友卡页面 */
        fun onGenderConfirmed(context: Context) {
            // Any open page registered in mine mode gets this event in eventProc and reloads its
            // own card. The context passed in is not read.
            EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_DETAIL, null)
        }
    }

    /** 当前模式：modeMine、modeOtherChat、modeOtherRequest、modeDeleteRecord */
    var mode = modeMine
    /**
     * Switches between loading, network-error and result states around each request.
     */
    private var exceptionLayout: ExceptionLayout<ConstraintLayout>? = null
    private var backButton: ImageView? = null
    private var titleView: TextView? = null               // 标题
    /**
     * Visible only in mine mode. Other modes set INVISIBLE, so the container still keeps its space
     * in the layout.
     */
    private var completeContainer: FrameLayout? = null    // 完整度外侧FrameLayout包裹
    private var cardView: PartnerMatchCardView? = null
    private var leftButton: TextView? = null   // 左侧按钮
    private var rightButton: TextView? = null  // 右侧按钮
    private var completeText: TextView? = null // 完整度
    private var priorityProgress: PartnerRecommendProgress? = null         //匹配优先级进度条
    private var priorityContent: TextView? = null  //优先级分数
    /**
     * Filled from the intent. It is sent by loadMatchDetail and by both OptMatchUserRequest calls.
     */
    private var matchCardId: String = ""
    /**
     * Identifies the application for the request-card load, accept, ignore, delete and poke
     * actions.
     */
    private var applyId: Long = 0L
    /**
     * Set only by the two loaders of another user's card. It stays 0 until one of them succeeds,
     * and openPrivateChat uses it as the contact ID.
     */
    private var targetUserId: Long = 0L //当前对话用户ID
    /**
     * Every loader writes this field. Report code checks it for null and builds no ext fields when
     * it is absent.
     */
    private var matchUserInfo: PartnerData.RecoMatchUserInfo? = null //当前的用户信息
    /**
     * Holds the registrations so that onDestroy can drop them all in one call.
     */
    private val eventRegProxy = EventRegProxy()

    // 戳一戳按钮状态
    private var pokeStatus = 0
    // 自己资料的完整度
    private var completePercent = 0

    /** 根据详情类型设置页面 */
    private fun setViewByDetailType(type: Int) {
        // The else branch covers modeMine and any unknown mode value, so an unexpected extra shows
        // the user's own card.
        when (type) {
            modeOtherRequest -> {
                // 特定申请用户详情资料页
                titleView?.text = "TA的交友卡"
                completeContainer?.visibility = View.INVISIBLE
                leftButton?.text = "忽略"
                // Ignore and add-friend both act on applyId and matchCardId from the intent.
                leftButton?.setOnClickListener { ignoreUser() }
                rightButton?.text = "加好友"
                rightButton?.setOnClickListener { acceptRequest() }
                // Loads by card ID. Its error handling closes the page and notifies the
                // application list for certain codes.
                loadMatchDetail()
            }
            modeOtherChat -> {
                // 私聊模式的对方交友卡
                setupChatButtons()
                loadMatchDetail()
            }
            modeDeleteRecord -> {
                // 可删除记录的对方交友卡
                titleView?.text = "TA的交友卡"
                completeContainer?.visibility = View.INVISIBLE
                leftButton?.text = "删除记录"
                leftButton?.setOnClickListener { deleteCard() }
                rightButton?.text = "戳一戳"
                // No right-button listener is set here, because updatePokeButton picks the
                // listener from pokeStatus.
                updatePokeButton()
                // Delete-record mode loads the card through applyId instead of matchCardId.
                loadMatchCardDetail()

            }
            else -> {
                // modeMine 自己交友卡界面
                titleView?.text = "我的交友卡"
                completeContainer?.visibility = View.VISIBLE
                leftButton?.text = "修改资料"
                leftButton?.setOnClickListener { editCard() }
                rightButton?.text = "立即匹配"
                rightButton?.setOnClickListener { startMatching() }
                loadSelfCard()
                cardView?.setIsSelfCard(true)
                // Only mine mode registers for refresh events, and eventProc also checks mode
                // before reloading.
                eventRegProxy.reg(EventId.ON_REFRESH_PARTNER_DETAIL, this)
            }
        }
    }

    /**
     * The order matters. The layout must be set before initTitle and initView look up views, and
     * the extras must be read before setViewByDetailType starts a loader that sends matchCardId or
     * applyId.
     */
    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_user_partner_detail)
        initTitle()
        initView()

        // The same page ID is the first argument of every report call in this class.
        val pageId = 106045
        cardView?.setPageId(pageId)  // 给交友卡片设置页面ID

        // A missing extra falls back to "", 0 or modeMine, so a bare intent opens the user's own
        // card.
        matchCardId = intent.getStringExtra(EXTRA_MATCH_CARD_ID_KEY) ?: ""
        applyId = intent.getLongExtra(EXTRA_APPLY_ID_KEY, 0)
        mode = intent.getIntExtra(EXTRA_DETAIL_TYPE_KEY, modeMine)
        pokeStatus = intent.getIntExtra(EXTRA_POKE_STATUS_KEY, 0)
        completePercent = intent.getIntExtra(EXTRA_COMPLETE_PERCENT_KEY, 0)
        // The help icon works in every mode, and fast repeat taps are dropped.
        val helpView: ImageView = findViewById(R.id.iv_help)!!
        helpView.setOnClickListener {
            if (ThrottledClickListener.isFastClick()) return@setOnClickListener
            FindPartnerController.showCompleteDialog(this)
        }

        setViewByDetailType(mode)
    }

    override fun onStop() {
        super.onStop()
        cardView?.release()
    }

    private fun initView() {
        exceptionLayout = findViewById(R.id.detail_exception_layout)
        titleView = findViewById(R.id.topbar_title_content)
        completeContainer = findViewById(R.id.complete_container)
        cardView = findViewById(R.id.partner_card)
        leftButton = findViewById(R.id.tv_left_btn)
        rightButton = findViewById(R.id.tv_right_btn)
        completeText = findViewById(R.id.tv_complete)
        priorityProgress = findViewById(R.id.recomm_priority_progress)
        priorityContent = findViewById(R.id.recomm_priority_content)
    }

    private fun initTitle() {
        hideInternalActionBar()
        // The cast requires the top bar's parent to be a LinearLayout. The top margin of
        // status-bar height moves the bar below the system status bar.
        val systemBar: FrameLayout = findViewById(R.id.partner_detail_topbar)!!
        val layoutParams = systemBar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight()

        backButton = findViewById(R.id.iv_back)
        backButton?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupChatButtons() {
        titleView?.text = "TA的交友卡"
        completeContainer?.visibility = View.INVISIBLE
        leftButton?.text = "我的交友卡"
        leftButton?.setOnClickListener { openSelfCard() }
        rightButton?.text = "私聊"
        rightButton?.setOnClickListener { openPrivateChat() }
    }

    /**
     * Draws the right button in one of two states. NOT_SEND gets the brand background and
     * pokeUser. Any other status gets a grey background and a toast-and-report handler. It runs at
     * setup and again after a successful poke.
     */
    private fun updatePokeButton() {
        if (pokeStatus == PartnerData.PartnerPokeSendStatus.NOT_SEND.id) {
            rightButton?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            rightButton?.setOnClickListener { pokeUser() }
        } else {
            //设置为已发送状态
            rightButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            rightButton?.setTextColor(resources.getColor(R.color.Black_A25))
            rightButton?.setOnClickListener {
                TGTToast.showToast("您已对该用户发送戳一戳消息")
                //上报戳一戳已发送上报
                val matchUser = matchUserInfo ?: return@setOnClickListener
                val reportDataMap = FindPartnerController.buildReportParams(matchUser)
                // Type "1" marks a tap on the already-sent button, and pokeUser sends type "0" for
                // a real poke.
                reportDataMap["type"] = "1"
                reportDataMap["ext2"] = "15"
                reportDataMap["ext9"] = "2"
                DataReportManager.reportModuleLogData(
                    106045,
                    200538,
                    2,
                    6,
                    33,
                    reportDataMap
                )
            }
        }
    }

    /** 加载对方资料详情数据*/
    private fun loadMatchDetail() {
        exceptionLayout?.showLoading()
        // Request mode sends 1 and chat mode sends 0.
        val showGroup = if ((mode == modeOtherRequest) || (mode == modeDeleteRecord)) 1 else 0
        GetMatchUserCardDetail(matchCardId, showGroup).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                responseJson: JSONObject?,
                extraParams: Any?
            ) {
                // Any nonzero errType or errCode counts as a failure.
                if (errCode != 0 || errType != 0) {
                    // For error codes 7100 through 7103 the page closes instead of offering a
                    // retry. In request mode it first posts ON_PARTNER_REQUEST_HANDLE with applyId
                    // and matchCardId so that listeners hear about this application.
                    if (errCode == 7100 || errCode == 7101 || errCode == 7102 || errCode ==7103){
                        if (mode == modeOtherRequest){
                            EventCenter.getInstance().postEvent(
                                EventId.ON_PARTNER_REQUEST_HANDLE,
                                PartnerData.PartnerMatchMsg(true, applyId, matchCardId, true)
                            )
                        }
                        TGTToast.showToast(errMsg)
                        finish()
                    }else{
                        // Any other error keeps the page open in the network-error state.
                        exceptionLayout?.showNetError()
                        TGTToast.showToast(errMsg)
                    }
                    return
                }
                exceptionLayout?.showResult()
                // A null response becomes an empty string for the parser. org.json's getString
                // throws if the "data" key is missing.
                val dataJSON = responseJson?.getString("data") ?: ""
                val matchUserInfo =
                    JsonUtils.fromJson(
                        dataJSON,
                        PartnerData.GetMatchUserCardDetailByIdRsp::class.java
                    )
                this@PartnerCardDetailActivity.matchUserInfo = matchUserInfo
                // userId is stored as text in this model. toLong converts it into the chat contact
                // ID and throws on non-numeric text.
                this@PartnerCardDetailActivity.targetUserId = matchUserInfo.userId.toLong()
                cardView?.bindInfo(matchUserInfo) //设置资料内容显示
                cardView?.refreshStatus()
                cardView?.hideIconAndTags()
                // ext9 is "2" for another user's card and "1" for the user's own card, in this and
                // every other report.
                reportExposure("2", matchUserInfo)
            }
        })
    }

    /** 加载自己的资料详情*/
    private fun loadSelfCard() {
        exceptionLayout?.showLoading()
        GetSelfMatchUserCard().send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                responseJson: JSONObject?,
                extraParams: Any?
            ) {
                if (errCode != 0 || errType != 0) {
                    exceptionLayout?.showNetError()
                    TGTToast.showToast(errMsg)
                    return
                }
                exceptionLayout?.showResult()
                val dataJSON = responseJson?.getString("data") ?: ""
                val myCardInfo =
                    JsonUtils.fromJson(
                        dataJSON,
                        PartnerData.GetSelfMatchUserCardRsp::class.java
                    )
                // Stored so that the button report helpers have data in mine mode. targetUserId is
                // not set here because mine mode has no chat action.
                this@PartnerCardDetailActivity.matchUserInfo = myCardInfo
                //更新交友卡完整度
                val completeString = SpannableStringBuilder("当前交友卡资料完整度：" + myCardInfo.completePercent + "%").apply {
                    setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.Black_A85)),
                        11, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                completeText?.text = completeString

                //设置个人资料信息显示
                cardView?.bindInfo(myCardInfo)
                cardView?.hideNoOpenMatchContent() //设置资料完整度显示
                cardView?.refreshStatus()
                cardView?.hideIconAndTags()
                // Only a matchFlag of 0 shows the not-open sign. Any other value leaves it off.
                val matchFlag = myCardInfo.matchFlag
                if (matchFlag==0) {
                    cardView?.showNoOpenMatchSign()
                }
                // 显示匹配优先级进度条
                val progressNum = myCardInfo.recoPriority
                // One value drives three things: the progress bar, the label text and the label
                // color, each taken from PartnerRecommendProgress.
                priorityProgress?.setPriority(progressNum)
                priorityContent?.let {
                    it.setTextColor(Color.parseColor(PartnerRecommendProgress.getColorForPriority(progressNum)))
                    it.text = PartnerRecommendProgress.getPriorityLabel(progressNum)
                }
                reportExposure("1", myCardInfo)
            }
        })
    }

    /** 根据申请ID获取卡片内容*/
    private fun loadMatchCardDetail() {
        exceptionLayout?.showLoading()
        // Parsing and binding match loadMatchDetail. Here, though, every error just shows the
        // network-error state and the page stays open.
        GetUserMatchSelfRequestCardDetail(applyId).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                responseJson: JSONObject?,
                extraParams: Any?
            ) {
                if (errCode != 0 || errType != 0) {
                    exceptionLayout?.showNetError()
                    TGTToast.showToast(errMsg)
                    return
                }
                exceptionLayout?.showResult()
                val dataJSON = responseJson?.getString("data") ?: ""
                val matchUserInfo =
                    JsonUtils.fromJson(
                        dataJSON,
                        PartnerData.GetMatchUserCardDetailByIdRsp::class.java
                    )
                this@PartnerCardDetailActivity.matchUserInfo = matchUserInfo
                this@PartnerCardDetailActivity.targetUserId = matchUserInfo.userId.toLong()
                cardView?.bindInfo(matchUserInfo)
                cardView?.refreshStatus()
                cardView?.hideIconAndTags()
                reportExposure("2", matchUserInfo)
            }
        })
    }

    /** 打开自己的交友卡*/
    private fun openSelfCard() {
        // Opens a new mine-mode page on top of this one. This page stays on the back stack.
        startMineCard(this)
    }

    /**
     * 打开私聊页面
     */
    private fun openPrivateChat() {
        // Drops fast repeat taps so that the chat screen is not opened twice.
        if (ThrottledClickListener.isFastClick()) return
        matchUserInfo?.let {
            DataReportManager.reportModuleLogData(
                106045,
                200074,
                2,
                6,
                33,
                buildReportMap("2", it)
            )
        }
        // Only the user ID is filled in, taken from the last successful card load.
        val contact = Contact()
        contact.f_userId = targetUserId
        ChatActivity.startPrivateChat(this, contact)
    }

    /** 立即匹配按钮*/
    private fun startMatching() {
        matchUserInfo?.let {
            DataReportManager.reportModuleLogData(
                106045,
                200553,
                2,
                6,
                33,
                buildReportMap("1", it)
            )
        }
        // Reports only when the card has loaded, but always jumps to the friend tab.
        FindPartnerController.jumpToFriendTab(this@PartnerCardDetailActivity)
    }

    private fun editCard() {
        matchUserInfo?.let {
            DataReportManager.reportModuleLogData(
                106045,
                200548,
                2,
                6,
                33,
                buildReportMap("1", it)
            )
        }
        // When closeRedundantPartnerPage returns true, the editor is not launched from here.
        if (!FindPartnerController.closeRedundantPartnerPage()) {
            EditPartnerCardActivity.launch(this)
        }
    }

    /**
     * 同意申请
     */
    private fun acceptRequest() {
        matchUserInfo?.let {
            DataReportManager.reportModuleLogData(
                106045,
                200545,
                2,
                6,
                33,
                buildReportMap("2", it)
            )
        }
        // Sends operation code 1 here, while ignoreUser sends 2 for the same application and card.
        OptMatchUserRequest(applyId, 1, matchCardId).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                responseJson: JSONObject?,
                extraParams: Any?
            ) {
                // The reply can arrive after the page has closed, and in that case no view is
                // touched.
                if (isDestroyed_() || isFinishing) return
                if (errCode == 0 && errType == 0) {
                    // After a successful accept the page becomes a chat page: mode changes, the
                    // buttons switch to my card and private chat, and refresh events are ignored
                    // from now on.
                    mode = modeOtherChat
                    setupChatButtons()
                    val dataStr = responseJson?.getString("data") ?: ""
                    // The reply supplies both users, the buttons and the custom chat message for
                    // the success dialog, plus the apply ID for the event below.
                    val matchSuccessRsq = JsonUtils.fromJson(
                        dataStr,
                        PartnerData.OptMatchUserRequestRsp::class.java
                    )
                    //显示匹配成功弹窗
                    FindPartnerController.showMatchSuccessDialog(
                        this@PartnerCardDetailActivity,
                        106045,
                        cardView?.info,
                        matchSuccessRsq.selfUserInfo,
                        matchSuccessRsq.succUserInfo,
                        matchSuccessRsq.matchSuccessButtons,
                        matchSuccessRsq.customChatMsg
                    )

                    //通知申请已处理
                    EventCenter.getInstance().postEvent(
                        EventId.ON_PARTNER_REQUEST_HANDLE,
                        PartnerData.PartnerMatchMsg(false, matchSuccessRsq.applyId)
                    )
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /** 删除申请记录*/
    private fun deleteCard() {
        // Drops fast repeat taps before reporting and opening the confirmation.
        if (ThrottledClickListener.isFastClick()) return
        // If the card has not loaded, the map stays empty but the click is still reported.
        val map = HashMap<String, String>()
        matchUserInfo?.let {
            map["ext2"] = "15"
            map["ext3"] = it.matchGender.toString()
            map["ext5"] = it.matchCardId
            map["ext6"] = it.userId
        }
        DataReportManager.reportModuleLogData(
            106045,
            200060,
            2,
            6,
            33,
            map
        )
        // The first lambda only sends a report. The second posts ON_DEL_MINE_PARTNER_REQUEST with
        // applyId and closes the page.
        PartnerMsgController.confirmDeleteRecord(
            this,
            applyId,
            {
                val reportDataMap = HashMap<String, String>()
                matchUserInfo?.let { match->
                    reportDataMap["ext2"] = "15"
                    reportDataMap["ext3"] = match.matchGender.toString()
                    reportDataMap["ext5"] = match.matchCardId
                    reportDataMap["ext6"] = match.userId
                }
                DataReportManager.reportModuleLogData(
                    106045,
                    200062,
                    2,
                    6,
                    33,
                    reportDataMap
                )
            },
            {
                EventCenter.getInstance().postEvent(EventId.ON_DEL_MINE_PARTNER_REQUEST, PartnerData.PartnerApplyMsg(applyId))
                finish()
            }
        )
    }

    /** 忽略按钮**/
    private fun ignoreUser() {
        if (ThrottledClickListener.isFastClick()) return
        // Stays empty when the card has not loaded. It is still passed to the confirm dialog in
        // that case.
        var map: HashMap<String,String> = HashMap()
        matchUserInfo?.let {
            map = buildReportMap("2", it)
            DataReportManager.reportModuleLogData(
                106045,
                200552,
                2,
                6,
                33,
                map
            )
        }

        // The ignore request is sent only from inside the dialog's lambda, so nothing happens
        // until the dialog runs it.
        FindPartnerController.showConfirmIgnoreDialog(this, map) {
            OptMatchUserRequest(applyId, 2, matchCardId).send(object : INetSceneCallback {
                override fun onNetEnd(
                    errType: Int,
                    errCode: Int,
                    errMsg: String?,
                    responseJson: JSONObject?,
                    extraParams: Any?
                ) {
                    // On success it posts the handled event with a true flag and the apply ID from
                    // the reply, then closes the page. On failure it shows the server message and
                    // the page stays open.
                    if (errCode == 0 && errType == 0) {
                        val dataStr = responseJson?.getString("data") ?: ""
                        val ignoreRsq = JsonUtils.fromJson(
                            dataStr,
                            PartnerData.OptMatchUserRequestRsp::class.java
                        )
                        EventCenter.getInstance().postEvent(
                            EventId.ON_PARTNER_REQUEST_HANDLE,
                            PartnerData.PartnerMatchMsg(true, ignoreRsq.applyId)
                        )
                        finish()
                    } else {
                        TGTToast.showToast(errMsg)
                    }
                }
            })
        }
    }

    /** 戳一戳操作**/
    private fun pokeUser() {
        // Returns silently until a card has loaded, because every report below needs the user's
        // data.
        val matchUser = matchUserInfo ?: return
        if (ThrottledClickListener.isFastClick()) return

        val reportDataMap = FindPartnerController.buildReportParams(matchUser)
        reportDataMap["type"] = "0"
        reportDataMap["ext2"] = "15"
        reportDataMap["ext9"] = "2"
        DataReportManager.reportModuleLogData(
            106045,
            200538,
            2,
            6,
            33,
            reportDataMap
        )

        // completePercent comes from the intent, so a caller that left it at 0 passes 0 to the
        // completeness check.
        PartnerMsgController.pokeWithCompletenessCheck(
            this as Context, completePercent, applyId,  {
                val reportDataMap = FindPartnerController.buildReportParams(matchUserInfo!!)
                reportDataMap["ext2"] = "15"
                reportDataMap["ext9"] = "2"
                DataReportManager.reportModuleLogData(
                    106045,
                    200420,
                    2,
                    6,
                    33,
                    reportDataMap
                )
            }
        ) {
            // The trailing lambda reports the sent poke and then marks it as done.
            val reportMap = HashMap<String, String>()
            reportMap["ext2"] = "15"
            with(matchUserInfo!!) {
                reportMap["ext3"] = this.matchGender.toString()
                reportMap["ext5"] = this.matchCardId
                reportMap["ext6"] = this.userId.toString()
            }
            DataReportManager.reportModuleLogData(
                106045,
                400100,
                4,
                6,
                38,
                reportMap
            )

            // Changing the status and redrawing turns the button into its already-sent form. The
            // event carries applyId and the new status so that other views can update the same
            // application.
            pokeStatus = PartnerData.PartnerPokeSendStatus.ALREADY_SEND.id
            updatePokeButton()
            EventCenter.getInstance().postEvent(
                EventId.ON_UPDATE_MINE_PARTNER_REQUEST_POKE_STATUS,
                PartnerData.PartnerPokeStatusMsg(applyId, pokeStatus)
            )
        }
    }

    /** 上报数据曝光*/
    private fun reportExposure(ext9: String, data: PartnerData.RecoMatchUserInfo) {
        // Builds the map twice, so each of the two report calls gets its own copy.
        DataReportManager.reportModuleLogData(
            106045,
            500001,
            5,
            6,
            27,
            buildReportMap(ext9, data)
        )
        DataReportManager.startReportModuleLogData(
            106045,
            100001,
            1,
            6,
            27,
            buildReportMap(ext9, data)
        )
    }

    /**
     * Drops the refresh registration made in mine mode. Pages in other modes have nothing
     * registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        eventRegProxy.unRegAll()
    }

    override fun eventProc(eventId: EventId, obj: Any?) {
        // Work is moved to the UI thread because loadSelfCard touches views. Events that arrive
        // after the page has closed are dropped.
        runOnUiThread {
            if (isDestroyed || isFinishing) return@runOnUiThread
            when (eventId){
                EventId.ON_REFRESH_PARTNER_DETAIL -> {
                    // Only a page that is still in mine mode reloads, and a page turned into chat
                    // mode by acceptRequest never does.
                    if (mode == modeMine) {
                        loadSelfCard()
                    }
                }
                else -> {}
            }
        }
    }
    /** 上报所需要的报数数据 **/
    private fun buildReportMap(ext9: String, data: PartnerData.RecoMatchUserInfo): HashMap<String, String> =
        FindPartnerController.buildReportParams(data).also {
            // Adds ext9 to the base parameters from FindPartnerController: "1" on the user's own
            // card and "2" on another user's card.
            it["ext9"] = ext9
        }
}
