/*
 * Gathers the find-partner feature's shared helpers in one singleton: dialogs for the match, card,
 * coin and friend-request flows, navigation to chat, report and help pages, count and time
 * formatting, and small values kept in ConfigManager and UserConfigManager. Two PGTimer loops live
 * here. One is a recommendation refresh whose runnable posts a forced-refresh event and
 * reschedules itself every day. The other is a ten-minute online-status poll over a
 * caller-supplied card list; it writes activeStatus back into those cards and notifies one
 * listener. MainActivity resumes drive onEnterForeground, which re-aims the refresh timer after
 * deep sleep using clock snapshots kept in fields.
 */
package com.tencent.g4p.dazi

import android.app.Activity
import android.content.Context
import com.tencent.gamehelper.utils.TGTUtils
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.common.StackManager
import com.tencent.common.ui.component.InputDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.dialog.CreatePartnerCardDialog
import com.tencent.g4p.dazi.dialog.PartnerCompletionLowDialog
import com.tencent.g4p.dazi.dialog.PartnerMatchSuccessDialog
import com.tencent.g4p.dazi.dialog.PartnerUseFuLiCoinRevokeDialog
import com.tencent.g4p.dazi.fragment.FindPartnerFragment.MatchActionListener
import com.tencent.g4p.dazi.match.CheckModifyMatchFlag
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.CheckUpdateManager
import com.tencent.gamehelper.PGActivityLifecycleCallback
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.ActivityUtil
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.PGTimer
import com.tencent.gamehelper.coin.CoinsManager
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.LevelAuthorityManager
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.manager.UserConfigManager
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.CheckModifyMatchFlagRsp
import com.tencent.gamehelper.model.PartnerData.GetFindPartnerCopywritingsRsp
import com.tencent.gamehelper.model.PartnerData.MATCH_USER_OP_STATUS
import com.tencent.gamehelper.model.PartnerData.MATCH_USER_STATUS
import com.tencent.gamehelper.model.PartnerData.OptMatchUserRsp
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserRsp
import com.tencent.gamehelper.model.PartnerData.SuccMatchUserInfo
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.chat.ChatActivity
import com.tencent.gamehelper.ui.main.MainActivity
import com.tencent.gamehelper.ui.main.ReportActivity
import com.tencent.gamehelper.utils.TimeUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import com.tencent.notification.NotificationUtil
import com.tencent.tlog.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Because this is a Kotlin object, its fields are process-wide: the refresh timer state, the
 * polled list and the status listener are shared by every screen that calls in.
 */
object FindPartnerController {

    private val TAG = "FindPartnerController"

    /**
     * One day in milliseconds. refreshRunnable restores this period after each firing, whatever
     * shorter interval scheduleRefresh was given.
     */
    private var DEFAULT_REFRESH_INTERVAL = DateUtils.DAY_IN_MILLIS
    /**
     * Period of the currently armed refresh timer. onEnterForeground subtracts the time already
     * elapsed from it to find how much of the wait is left.
     */
    private var refreshInterval: Long = DEFAULT_REFRESH_INTERVAL
    /**
     * elapsedRealtime when the refresh timer was last armed or fired. Zero means no refresh was
     * ever scheduled, and onEnterForeground then returns at once.
     */
    private var lastRefreshElapsedTime: Long = 0
    /**
     * uptimeMillis taken at the same moment. Uptime stops during deep sleep while elapsedRealtime
     * keeps counting, so comparing the two diffs measures how long the device slept.
     */
    private var lastRefreshUpTimeMillis: Long = 0
    private var REFRESH_TIMER_KEY = "REFRESH_TIMER"

    /**
     * Runs once, on the object's first use, so the foreground check is only registered after some
     * caller has touched the controller; from then on every MainActivity resume calls
     * onEnterForeground.
     */
    init {
        PGActivityLifecycleCallback.getInstance()
            .registerLifecycle(object : PGActivityLifecycleCallback.PGLifecycle() {
                override fun onActivityResumed(activity: Activity) {
                    if (activity is MainActivity) {
                        onEnterForeground()
                    }
                }
            })
    }


    /**
     * 在线状态轮询相关
     */
    interface OnlineStatusListener {
        /**
         * Receives the raw online-status entries returned by the server, after the matching cards
         * in the polled list have already been updated.
         */
        fun onCardsOnlineUpdated(infos: List<PartnerData.CardOnlineInfo>)
    }

    /**
     * Ten minutes between online-status polls. The first poll also waits this long after
     * startOnlineStatusTimer instead of running immediately.
     */
    private const val ONLINE_STATUS_INTERVAL = 10 * DateUtils.MINUTE_IN_MILLIS
    private const val KEY_ONLINE_STATUS_REFRESH_TIMER = "ONLINE_STATUS_REFRESH_TIMER"
    private var onlineStatusListener: OnlineStatusListener? = null

    /**
     * List being polled. fetchOnlineStatus writes activeStatus into these same objects, so the
     * caller's list sees the new values. Null or empty ends the polling chain at the next fetch.
     */
    private var onlineStatusUserList: ArrayList<PartnerData.RecoMatchUserInfo>? = null
    /**
     * yyyy-MM-dd
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun bindCountAndUnit(countStr: String?, countText: TextView?, unitText: TextView?) {
        setCountAndUnit(countStr, countText, unitText)
    }

    /**
     * The event carries the tab and sub-tab names and is posted before jumpToMain, so it is
     * already on the bus when the main screen comes up.
     */
    fun jumpToFriendTab(context: Context) {
        var map = HashMap<String, String>()
        map["buttonName"] = "haoyou"
        map["subButtonName"] = "找搭子"
        EventCenter.getInstance().postEvent(EventId.ON_SWITCH_TABBAR_BY_INDEX, map)
        ButtonHandler.jumpToMain(context)
    }

    /**
     * context must be an Activity, because the cast fails for any other non-null Context. A
     * non-empty content goes into the bundle as pending text (KEY_PENDING_TYPE 1 plus originText);
     * an empty content opens the chat with an empty bundle.
     */
    fun openPrivateChat(context: Context, fUserId: Long, content: String) {
        val contact: Contact = Contact()
        contact.f_userId = fUserId
        val bundle = Bundle()
        if (!TextUtils.isEmpty(content)) {
            bundle.putInt("KEY_PENDING_TYPE", 1)
            bundle.putString("originText", content)
        }
        ChatActivity.startPrivateChat(context as Activity?, contact, null, bundle)
    }

    /**
     * Returns false only when the width/height ratio is at most 0.5625 and the height is at most
     * 640 px. Example: 1080x1920 gives exactly 0.5625, which fails the first test, but its height
     * of 1920 passes the second, so the result is true.
     */
    fun isLargeScreen(context: Context): Boolean {
        val widthDivisionHeight =
            context.resources.displayMetrics.widthPixels / context.resources.displayMetrics.heightPixels.toFloat()
        return widthDivisionHeight > 0.5625f ||
                (context.resources.displayMetrics.heightPixels > 640)
    }

    /**
     * endTime is in server seconds. The <= comparison counts the exact second of the projected
     * server time as already reached.
     */
    fun isTimeReached(endTime: Long, serverTime: Long, elapsedTime: Long): Boolean {
        val currentTime = estimateServerTime(serverTime, elapsedTime)
        return endTime <= currentTime
    }

    /**
     * Defaults to true until false is stored under this key; nothing in this object writes it.
     */
    fun isFirstOpenRecoList(): Boolean {
        return ConfigManager.getInstance().getBooleanConfig("FIRST_OPEN_PARTNER_RECO_LIST", true)
    }

    fun isFirstAddPartnerCard(): Boolean {
        return ConfigManager.getInstance().getBooleanConfig("FIRST_ADD_PARTNER_CARD", true)
    }

    /**
     * With no record (lastShowTime 0), the prompt is wanted whenever notifications are off.
     * Otherwise the whole days since lastShowTime (in ms) must exceed 14, so at least 15 full
     * days, for example a gap of 15 × 86,400,000 ms gives 15 > 14. Notifications must also still
     * be disabled.
     */
    fun shouldShowLeadOpen(context: Context, leadMsg: PartnerData.PartnerLeadOpenMsg): Boolean {
        if (leadMsg.lastShowTime == 0L) {
            return !NotificationUtil.isNotificationEnabled(context)
        }

        val lastShowTime = leadMsg.lastShowTime
        val oneDayInMilliseconds = 24 * 60 * 60 * 1000
        val dayInterval = (System.currentTimeMillis() - lastShowTime) / oneDayInMilliseconds

        return dayInterval > 14 && !NotificationUtil.isNotificationEnabled(context)
    }

    /**
     * Input is capped at 50 characters and 5 lines. It may not be empty or blank, newlines are
     * rejected and the text is kept untrimmed. The callback receives both the text and the dialog.
     */
    fun showEditGreetingDialog(
        context: Context,
        initText: String,
        callback: (str: String, dialog: InputDialog) -> Unit
    ) {
        val dialog = InputDialog(context)
        dialog.setNeedShowMaxNumWhenStart(true)
        val config = InputDialog.InputConfig()
        config.title = "编辑打招呼消息"
        config.maxLength = 50
        config.maxLines = 5
        config.hint = "友善的开场白, 可以极大提高消息回复率哦!"
        config.text = initText
        config.checkNameLimit = true
        config.allowEmpty = false
        config.trimText = false
        config.allowBlank = false
        config.forbiddenChars.add('\n')
        dialog.showInputDialog(config, object : InputDialog.InputResultListener {
            override fun onInputResult(text: String?) {
                // The !! throws if the dialog ever reports a null result.
                callback.invoke(text!!, dialog)
            }
        })
    }

    /**
     * Returns true when the opStatus was fully handled here by a toast, the create-card dialog or
     * the restart-match dialog. Any other status returns false so the caller carries on with its
     * normal success handling.
     */
    fun handleOptMatchResult(
        context: Context,
        result: OptMatchUserRsp,
        actionListener: MatchActionListener?
    ): Boolean {
        if (result.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_DIV_TOO_LOW.id) {
            TGTToast.showToastWithoutQueue(result.opStatusMsg)
            return true
        } else if (result.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_USER_CHAT_BAN.id ||
            result.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_ENABLE_MATCH_RATE_LIMIT.id
        ) {
            TGTToast.showToast(result.opStatusMsg)
            return true
        } else if (result.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_CREATE_CARD.id) {
            showCreateCardDialog(context, 106042)
            return true
        } else if (result.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_NEED_ENABLE_MATCH.id) {
            showRestartMatchDialog(context, "3", actionListener)
            return true
        }
        return false
    }

    /**
     * Removes a redundant page when the card detail and card editor open each other. It inspects
     * the current activity and the one directly beneath it on StackManager's stack, and returns
     * true only when it finished a page.
     */
    fun closeRedundantPartnerPage(): Boolean {
        val topActivity = ActivityUtil.gCurrentActivity
        topActivity?.let { it ->
            val activityStack = StackManager.instance.getActivityStack()
            // At least two entries are needed to look at the activity just below the top.
            if (activityStack.size < 2) return false
            val runningActivity = activityStack[activityStack.size - 2]
            val cls = it::class.java

            if (cls == PartnerCardDetailActivity::class.java) {
                if (runningActivity is EditPartnerCardActivity) {
                    it.finish()
                    return true
                }
            }

            if (cls == EditPartnerCardActivity::class.java) {
                if (runningActivity is PartnerCardDetailActivity) {
                    // Only a detail page in modeMine qualifies. It is told to reload through
                    // ON_REFRESH_PARTNER_DETAIL before the editor above it finishes.
                    if (runningActivity.mode == PartnerCardDetailActivity.modeMine) {
                        EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_DETAIL, null)
                        it.finish()
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Storage is keyed by the current user id, so each account keeps its own record. A null card
     * clears it by writing an empty string, which loadRevokeItem reads back as null. A card with
     * an empty id or a null response writes nothing and leaves the previous record.
     */
    fun saveRevokeItem(card: PartnerData.RecoMatchUserInfo?, curRsp: RecoMatchUserRsp?) {
        if (card == null) {
            ConfigManager.getInstance().putStringConfig(
                AccountMgr.getInstance()
                    .myselfUserId.toString() + "USER_REVOKE_MATCH_CARD_INFO",
                ""
            )
        } else if (!TextUtils.isEmpty(card.matchCardId) && curRsp != null) {
            Log.d(TAG, "saveRevokeItem: $card.matchCardId version: ${curRsp.version}")
            if (TextUtils.isEmpty(card.matchCardId)) {
                return
            }
            val obj = JSONObject()
            obj.put("matchCardId", card.matchCardId)
            obj.put("version", curRsp.version)
            ConfigManager.getInstance().putStringConfig(
                AccountMgr.getInstance()
                    .myselfUserId.toString() + "USER_REVOKE_MATCH_CARD_INFO",
                obj.toString()
            )
        }
    }

    /**
     * Stored as JSON under one key shared by all accounts, unlike the per-user revoke record.
     * loadLeadOpenMsg reads the same two fields back.
     */
    fun saveLeadOpenMsg(msg: PartnerData.PartnerLeadOpenMsg) {
        val obj = JSONObject()
        obj.put("lastIndex", msg.lastIndex)
        obj.put("lastShowTime", msg.lastShowTime)
        ConfigManager.getInstance().putStringConfig("PARTNER_LAST_TIME_SHOW_REMIND_MSG", obj.toString())
    }

    /**
     * Title and body come from ConfigManager. If either is empty, no dialog appears and only a log
     * line is written.
     */
    fun showCompleteDialog(context: Context) {
        val title = ConfigManager.getInstance().getStringConfig("USER_MATCH_CARD_DEST_TITLE")
        val content = ConfigManager.getInstance().getStringConfig("USER_MATCH_CARD_DEST_CONTENT")

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Log.d(TAG, "showCompleteDialog title: $title, content: $content")
        } else {
            val build = CommonCenterDialog.CenterDialogBuilder(context)
                .setTitle(title)
                .setDesc(content)
                .setBtnConfig(SingleButtonConfig("我知道了") {
                })
                .show2()
            // Alignment is set on the dialog object returned by show2, after the builder has
            // produced it.
            build.setDescTextGravity(Gravity.START)
        }

    }

    /**
     * Reports the exposure before showing the dialog. The confirm button reports again with ext10
     * set to the response's matchStatus and then opens the card editor; cancel does nothing.
     */
    fun showCompleteCardDialog(context: Context, rsp: RecoMatchUserRsp) {
        val map = HashMap<String, String>().apply {
            put("type", "1")
        }

        DataReportManager.reportModuleLogData(106042, 300072, 3, 6, 37, map)

        CommonCenterDialog.CenterDialogBuilder(context)
            .setTitle("完善交友卡")
            .setDesc(rsp.reviewTipMsg)
            .setBtnConfig(DoubleButtonConfig("取消", "去完善", {}) {
                var reportCompleteMap = HashMap<String, String>()
                reportCompleteMap["ext1"] = "3"
                reportCompleteMap["ext10"] = rsp.matchStatus.toString()
                DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, reportCompleteMap)

                EditPartnerCardActivity.launch(context)
            }).show2()
    }

    /**
     * A null response shows and reports nothing. Otherwise ext2 is "1" for 80 percent, "2" for 85
     * percent and absent for any other value. The report is sent before PartnerCompletionLowDialog
     * decides whether it may show.
     */
    fun showCompletionLowDialog(data: GetFindPartnerCopywritingsRsp?) {
        if (data == null) return

        val reportMap = HashMap<String, String>().apply {
            put("type", "2")
        }

        val completeGuide = data.profileCompleteGuidePopup
        when (completeGuide?.completePercent) {
            80 -> {
                reportMap["ext2"] = "1"
            }

            85 -> {
                reportMap["ext2"] = "2"
            }
        }
        DataReportManager.reportModuleLogData(
            106042, 300072,
            3, 6, 37, reportMap
        )

        PartnerCompletionLowDialog.showIfAllowed(
            ActivityUtil.gCurrentActivity,
            data.profileCompleteGuidePopup
        )
    }

    /**
     * Compares year and day-of-year in the default time zone, so "same day" means the same local
     * calendar day, not the last 24 hours.
     */
    private fun isSameDay(timestamp: Long): Boolean {
        val todayCalendar = Calendar.getInstance()
        val timestampCalendar = Calendar.getInstance().apply {
            timeInMillis = timestamp
        }
        return todayCalendar.get(Calendar.YEAR) == timestampCalendar.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.DAY_OF_YEAR) == timestampCalendar.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Skips the dialog and runs func directly if the user chose "don't remind today" earlier on
     * the same local day. Otherwise it shows a confirm dialog with that checkbox, and func runs
     * only on confirm.
     */
    fun showConfirmIgnoreDialog(
        context: Context,
        reportData: HashMap<String, String>,
        func: () -> Unit
    ) {
        val lastTime = UserConfigManager.getInstance().getLong("USER_CONFIRM_IGNORE_TIME")
        if (lastTime != 0L && isSameDay(lastTime)) {
            func.invoke()
            return
        }

        val size24 = DeviceUtils.dp2px(context, 24F)
        // 记录"今日不再提醒"的勾选状态，确认时使用
        var checkedStatus = false
        val checkLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
            val checkBox = CheckBox(context).also { box ->
                box.setButtonDrawable(com.tencent.gamehelper.R.drawable.check_box_selector)
                box.setBackgroundResource(com.tencent.gamehelper.R.color.Transparent)
                box.isChecked = checkedStatus
                box.setOnClickListener {
                    // The click listener fires after the box has toggled, so isChecked is already
                    // the new state. Each toggle is reported with type "1" for checked and "2" for
                    // unchecked.
                    checkedStatus = box.isChecked
                    val statusMap = HashMap<String, String>()
                    statusMap["type"] = if (checkedStatus) "1" else "2"
                    DataReportManager.reportModuleLogData(106045, 200163, 2, 6, 33, statusMap)
                }
            }
            addView(checkBox, LinearLayout.LayoutParams(size24, size24))
            addView(TextView(context).also { it ->
                val spannableString = SpannableStringBuilder("今日不再提醒")
                spannableString.setSpan(TextAppearanceSpan(context, R.style.T14R), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.Black_A45)), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                it.text = spannableString
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                leftMargin = DeviceUtils.dp2px(context, 4F)
            })
        }
        DataReportManager.reportModuleLogData(106045, 300030, 3, 6, 37, reportData)
        CommonCenterDialog.CenterDialogBuilder(context)
            .setTitle("确认忽略吗？")
            .setDesc("忽略后将删除该好友申请，且本次操作不可撤销")
            .setExtraView(checkLayout)
            .setBtnConfig(
                DoubleButtonConfig("取消", "确认", {
                    DataReportManager.reportModuleLogData(106045, 200434, 2, 6, 33, reportData)
                }, View.OnClickListener {
                    // The skip-for-today choice is persisted only on confirm. Ticking the box and
                    // then cancelling stores nothing.
                    if (checkedStatus) {
                        UserConfigManager.getInstance().putLong("USER_CONFIRM_IGNORE_TIME", System.currentTimeMillis())
                    }
                    DataReportManager.reportModuleLogData(106045, 200433, 2, 6, 33, reportData)
                    func.invoke()
                })
            ).show2()
    }

    /**
     * func is attached to dismissal rather than to the button, so it runs however the dialog is
     * closed.
     */
    fun showFriendRequestSent(context: Context, func: () -> Unit) {
        val build = CommonCenterDialog.CenterDialogBuilder(context)
            .setTitle("好友申请发送成功")
            .setDesc("双方互相发送好友申请后将成为\n营地好友并开启聊天哦")
            .setBtnConfig(SingleButtonConfig("我知道了") {})
            .show2()
        build.setOnDismissListener {
            func.invoke()
        }
    }

    /**
     * Asks the server whether the match state may change. If flag is 0, a toast names the time
     * changes reopen. Otherwise matchFlag 0 (match off) offers the restart dialog and matchFlag 1
     * offers the quit dialog; any other matchFlag does nothing.
     */
    fun checkMatchFlagAndToggle(context: Context, ext1: String, listener: MatchActionListener?) {
        val scene = CheckModifyMatchFlag()
        scene.send(object : INetSceneCallback {
            override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject?, obj: Any?) {
                // Treated as failure when either code or subCode is non-zero; only when both are
                // zero does it go on to parse the data.
                if (code != 0 || subCode != 0) {
                    TGTToast.showToast(msg)
                    return
                } else {
                    val data = json?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson(data, CheckModifyMatchFlagRsp::class.java)
                    if (rsp.flag == 0) {
                        // availMofidyTime is in seconds, hence the × 1000 before it is formatted.
                        TGTToast.showToast("${TimeUtils.getDefaultTimeString(rsp.availMofidyTime * 1000L)}前, 无法变更匹配状态")
                    } else {
                        if (rsp.matchFlag == 0) {
                            showRestartMatchDialog(context, ext1, listener)
                        } else if (rsp.matchFlag == 1) {
                            showQuitMatchDialog(context, ext1, listener)
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns early for a destroyed or finishing Activity, since a dialog cannot be attached to a
     * window that is going away. The exposure report is sent only when matchInfo is non-null,
     * because buildReportParams needs it.
     */
    fun showMatchSuccessDialog(
        context: Context, moduleId: Int,
        matchInfo: PartnerData.RecoMatchUserInfo?,
        selfUserInfo: SuccMatchUserInfo?,
        targetUserInfo: SuccMatchUserInfo?,
        matchSuccessButtons: ArrayList<PartnerData.MatchSuccessButton>,
        customChatMsg: String
    ) {
        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) return
        }
        matchInfo?.let {
            DataReportManager.reportModuleLogData(moduleId, 300064, 3, 6, 37, buildReportParams(matchInfo))
        }
        val dialog = PartnerMatchSuccessDialog(context)
        dialog.setData(moduleId, matchInfo, selfUserInfo, targetUserInfo, matchSuccessButtons, customChatMsg)
        dialog.show()
    }

    fun showBuyFuLiCoinDialog(context: Context) {
        CommonCenterDialog.CenterDialogBuilder(context)
            .setDesc("福利币数量不足，是否前往获取？")
            .setBtnConfig(DoubleButtonConfig("取消", "获取福利币", {}, View.OnClickListener {
                // The "get coins" button hands off to CoinsManager's charge flow; cancel does
                // nothing.
                CoinsManager.getInstance().gotoCharge(context, 3, null)
            })).show2()
    }

    fun showPreferenceHelpDialog(context: Context) {
        val title = ConfigManager.getInstance().getStringConfig("USER_MATCH_PREFER_DEST_TITLE")
        val content = ConfigManager.getInstance().getStringConfig("USER_MATCH_PREFER_DEST_CONTENT")

        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            Log.d(TAG, "showPreferenceHelpDialog title: $title, content: $content")
        } else {
            val build = CommonCenterDialog.CenterDialogBuilder(context)
                .setTitle(title)
                .setDesc(content)
                .setBtnConfig(SingleButtonConfig("我知道了") {})
                .show2()
            build.setDescTextGravity(Gravity.START)
        }
    }

    fun showCreateCardDialog(context: Context, moduleId: Int) {
        val dialog = CreatePartnerCardDialog(context, moduleId)
        dialog.show()
    }

    // Opens the find-partner help page in the in-app browser, like the other help icons.
    fun openHelpPage(context: Context) {
        val webProps = TGTUtils.getDefaultWebProps(context)
        webProps.title = "找搭子帮助"
        webProps.url = "https://help.example/dazi/help"
        TGTUtils.openUrl(webProps)
    }

    /**
     * The card id is passed as originKey, and the reporter's text is passed separately to
     * ReportActivity.
     */
    fun openReport(context: Context, matchCardId: String, userId: String, reportString: String) {
        val info = ReportActivity.ReportInfo()
        info.userId = userId
        info.type = 17
        info.category = 17
        info.originKey = matchCardId
        ReportActivity.startActivity(context, info, reportString, false)
    }

    fun showRewatchConfirmDialog(context: Context, remainCount: Int, confirmCallback: () -> Unit) {
        // The count starts at character index 12, right after "中午12:00前，剩余 ", so the span 12..13
        // colors one character. For counts of 10 or more, only the first digit is colored.
        val spanStr = SpannableString("中午12:00前，剩余 $remainCount 次免费回看机会，是否确认回看？")
        spanStr.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)), 12, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        CommonCenterDialog.CenterDialogBuilder(context)
            .setDescSpan(spanStr)
            .setBtnConfig(DoubleButtonConfig("取消", "确认", {
            }, View.OnClickListener {
                confirmCallback.invoke()
            }))
            .show2()
    }

    /**
     * Only the "开启匹配" button acts, by calling onEnableClicked with ext1. A null listener makes the
     * dialog informational only.
     */
    fun showRestartMatchDialog(context: Context, ext1: String, actionListener: MatchActionListener?) {
        CommonCenterDialog.CenterDialogBuilder(context)
            .setDesc("您已退出匹配，是否重新开启？\n24小时内只能变更1次匹配状态哦")
            .setBtnConfig(DoubleButtonConfig("暂不开启", "开启匹配", {
            }, View.OnClickListener {
                actionListener?.onEnableClicked(ext1)
            }))
            .show2()
    }

    /**
     * The quit action is wired to the first listener, the one paired with the "退出匹配" label. "保持开启"
     * just closes the dialog.
     */
    fun showQuitMatchDialog(context: Context, ext1: String, actionListener: MatchActionListener?) {
        CommonCenterDialog.CenterDialogBuilder(context)
            .setTitle("确认退出吗?")
            .setDesc("退出后您将无法发送好友申请，且您的交友卡将不再推荐给其他人。24小时内只能变更1次匹配状态哦")
            .setBtnConfig(DoubleButtonConfig("退出匹配", "保持开启", {
                actionListener?.onQuitClicked(ext1)
            }, View.OnClickListener {
            }))
            .show2()
    }

    fun showRevokeFuLiCoinDialog(
        context: Context, moduleId: Int, consumeFuLiCoin: String, totalFuLiCoin: String,
        confirmCallback: () -> Unit
    ) {
        val dialog = PartnerUseFuLiCoinRevokeDialog(context)
        dialog.setData(moduleId, consumeFuLiCoin, totalFuLiCoin, confirmCallback)
        dialog.show()
    }

    /**
     * Listener and list are stored first. An empty or null list then cancels the timer, which also
     * clears both fields again.
     */
    fun startOnlineStatusTimer(
        userList: ArrayList<PartnerData.RecoMatchUserInfo>?,
        listener: OnlineStatusListener?
    ) {
        onlineStatusUserList = userList
        onlineStatusListener = listener

        if (userList.isNullOrEmpty()) {
            cancelOnlineStatusTimer()
            return
        }

        // Cancelling before scheduling leaves at most one pending poll under this key when the
        // method is called repeatedly.
        PGTimer.getInstance().cancel(KEY_ONLINE_STATUS_REFRESH_TIMER)
        PGTimer.getInstance().schedule(KEY_ONLINE_STATUS_REFRESH_TIMER, onlineStatusRunnable, ONLINE_STATUS_INTERVAL)
        Log.d(TAG, "startOnlineStatusTimer, list size: ${userList.size}")
    }


    /**
     * A single Runnable instance is reused, so every poll hands PGTimer the same object.
     */
    private val onlineStatusRunnable = Runnable { fetchOnlineStatus() }

    /**
     * Reads the list at call time and keeps that reference for the response, so a list replaced
     * mid-request still gets the update. An empty list returns without rescheduling, which ends
     * the polling chain.
     */
    private fun fetchOnlineStatus() {
        val userList = onlineStatusUserList
        if (userList.isNullOrEmpty()) {
            Log.d(TAG, "fetchOnlineStatus: userList is empty, skip")
            return
        }

        // 提取 matchCardId，过滤空值
        val matchCardIds = ArrayList(userList.mapNotNull { info ->
            if (info.matchCardId.isNotEmpty()) info.matchCardId else null
        }.take(200))

        if (matchCardIds.isEmpty()) {
            Log.d(TAG, "fetchOnlineStatus: no valid matchCardIds, skip")
            return
        }

        Log.d(TAG, "fetchOnlineStatus: querying ${matchCardIds.size} cards")

        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        val req = PartnerData.BatchGetMatchCardOnlineStatusReq(matchCardIds)

        api.batchGetMatchCardOnlineStatus(req).enqueue(
            object : NetCallback<PartnerData.BatchGetMatchCardOnlineStatusRsp>() {
                override fun onSuccessful(response: Result<PartnerData.BatchGetMatchCardOnlineStatusRsp>) {
                    val rsp = response.data
                    if (rsp != null && rsp.list.isNotEmpty()) {
                        // 更新本地 userList 的 activeStatus
                        val statusMap = rsp.list.associateBy({ it.matchCardId }, { it.activeStatus })
                        for (info in userList) {
                            statusMap[info.matchCardId]?.let { info.activeStatus = it }
                        }
                        // The listener is read when the response arrives, so after
                        // cancelOnlineStatusTimer this call is skipped.
                        onlineStatusListener?.onCardsOnlineUpdated(rsp.list)
                        Log.d(TAG, "fetchOnlineStatus: updated ${rsp.list.size} cards")
                    }
                    // 安排下一次轮询
                    PGTimer.getInstance().schedule(KEY_ONLINE_STATUS_REFRESH_TIMER, onlineStatusRunnable, ONLINE_STATUS_INTERVAL)
                }

                override fun onFail(errorCode: Int) {
                    Log.d(TAG, "fetchOnlineStatus failed: errorCode=$errorCode")
                    // 失败也继续轮询
                    PGTimer.getInstance().schedule(KEY_ONLINE_STATUS_REFRESH_TIMER, onlineStatusRunnable, ONLINE_STATUS_INTERVAL)
                }
            }
        )
    }

    /**
     * Projects a server time (seconds) forward by the elapsedRealtime that has passed since the
     * caller's snapshot. Example: serverTime 1,000,000 with a snapshot 60,000 ms old gives
     * 1,000,060.
     */
    private fun estimateServerTime(serverTime: Long, elapsedTime: Long): Long {
        val now = Calendar.getInstance()
        now.timeInMillis = serverTime * 1000
        val diff = SystemClock.elapsedRealtime() - elapsedTime
        now.add(Calendar.MILLISECOND, diff.toInt())
        return now.timeInMillis / 1000
    }

    /**
     * Posts a forced recommendation refresh, records both clocks, restores the daily period and
     * re-arms itself, so after the first firing it repeats every day.
     */
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, PartnerData.PartnerRecRefreshMsg(recommendForceRefresh = true))

            lastRefreshElapsedTime = SystemClock.elapsedRealtime()
            lastRefreshUpTimeMillis = SystemClock.uptimeMillis()
            refreshInterval = DEFAULT_REFRESH_INTERVAL
            PGTimer.getInstance().schedule(REFRESH_TIMER_KEY, this, refreshInterval)
            Log.d(
                TAG, "refreshRunnable lastRefreshElapsedTime: $lastRefreshElapsedTime " +
                        "lastRefreshUpTimeMillis: $lastRefreshUpTimeMillis lastRefreshTime:" +
                        "$refreshInterval "
            )
        }
    }

    /**
     * Zero is ignored, and an already-armed refresh timer wins, so a second caller cannot shorten
     * or extend it. The clock snapshots are taken here so onEnterForeground can measure from this
     * moment.
     */
    fun scheduleRefresh(interval: Long) {
        if (interval == 0L) return
        if (PGTimer.getInstance().hasTimer(REFRESH_TIMER_KEY)) {
            return
        }

        lastRefreshElapsedTime = SystemClock.elapsedRealtime()
        lastRefreshUpTimeMillis = SystemClock.uptimeMillis()
        refreshInterval = interval
        PGTimer.getInstance().schedule(REFRESH_TIMER_KEY, refreshRunnable, refreshInterval)
        Log.d(
            TAG, "lastRefreshElapsedTime: $lastRefreshElapsedTime lastRefreshUpTimeMillis:" +
                    " $lastRefreshUpTimeMillis lastRefreshTime: $refreshInterval"
        )
    }

    /**
     * Empty or null input gives 0. Non-numeric text such as "12a" and values beyond Long's range
     * fail toLong, and the exception is logged and also mapped to 0.
     */
    fun parseLongOrZero(str: String?): Long {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0
            }
            return str!!.toLong()
        } catch (e: Exception) {
            Log.d(TAG, e.message)
        }
        return 0
    }

    /**
     * 处理匹配操作结果
     * @param context 上下文
     * @param data 匹配操作响应
     * @param selected 当前选中的推荐项目
     * @param list 推荐列表
     * @param copywritingsRsp 找搭子文案配置
     * @param actionListener 匹配动作监听器
     */
    fun handleMatchStatus(
        context: Context,
        data: OptMatchUserRsp,
        selected: RecoMatchUserInfo?,
        list: ArrayList<RecoMatchUserInfo>,
        copywritingsRsp: GetFindPartnerCopywritingsRsp?,
        actionListener: MatchActionListener?
    ) {
        // The dialog step and the match-status step below are independent, so one response can
        // both show a dialog and change status or trigger a refresh.
        if (data.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_APPLY_MATCH.id) {
            showMatchSuccessDialog(
                context,
                106042,
                selected,
                data.selfUserInfo,
                data.succUserInfo,
                data.matchSuccessButtons,
                data.customChatMsg
            )
        } else if (data.opStatus == MATCH_USER_OP_STATUS.MATCH_USER_OP_CARD_COMPLETION_LOW.id) {
            showCompletionLowDialog(copywritingsRsp)
        }

        // Out-of-matches and no-user states go to the listener. Otherwise an empty local list
        // posts a non-forced refresh, unlike refreshRunnable's forced one.
        if (data.matchStatus == MATCH_USER_STATUS.NO_MATCH_CNT.id || data.matchStatus == MATCH_USER_STATUS.NO_MATCH_USER.id) {
            actionListener?.onMatchStatusChanged(data.matchStatus)
        } else if (list.isEmpty()) {
            EventCenter.getInstance()
                .postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, PartnerData.PartnerRecRefreshMsg())
        }
    }

    /**
     * Decides whether the refresh timer fell behind while the device slept. Example: with a
     * one-day interval, tDiff 49,000,000 and uDiff 9,000,000 mean 40,000,000 ms of deep sleep. The
     * timer is cancelled and re-armed for 86,400,000 − 49,000,000 = 37,400,000 ms.
     */
    fun onEnterForeground() {
        if (lastRefreshElapsedTime == 0L) return
        val elapsedTime = SystemClock.elapsedRealtime()
        val upTimeMillis = SystemClock.uptimeMillis()
        val tDiff = elapsedTime - lastRefreshElapsedTime
        val uDiff = upTimeMillis - lastRefreshUpTimeMillis
        val nextRequestTime = refreshInterval - tDiff
        Log.d(
            TAG, "toForeground, elapsedTime: $elapsedTime elapsedDiff: $tDiff upTimeMillis: " +
                    "$upTimeMillis upTimeDiff:$uDiff nextTime: $nextRequestTime"
        )
        // Ten seconds or less of deep sleep is treated as no drift, and the existing timer is left
        // alone.
        if (tDiff - uDiff <= 10000) return
        // The cancel is required because scheduleRefresh returns early while a timer with this key
        // exists.
        PGTimer.getInstance().cancel(REFRESH_TIMER_KEY)
        // If the full interval has already passed, the refresh runs now, and the runnable itself
        // re-arms the daily timer.
        if (nextRequestTime <= 0) {
            refreshRunnable.run()
        } else {
            scheduleRefresh(nextRequestTime)
        }
    }

    /**
     * Stops polling and forgets both the list and the listener, so a later start must supply them
     * again.
     */
    fun cancelOnlineStatusTimer() {
        PGTimer.getInstance().cancel(KEY_ONLINE_STATUS_REFRESH_TIMER)
        onlineStatusUserList = null
        onlineStatusListener = null
        Log.d(TAG, "cancelOnlineStatusTimer")
    }

    fun checkUpdate(context: Context) {
        CheckUpdateManager.checkUpdate("dazi")
    }

    /**
     * An unknown role id only logs. A failed PARTNER_CREATE check returns without the dialog, and
     * any checkAuth feedback is left to LevelAuthorityManager.
     */
    fun checkAuthAndCreateCard(context: Context, roleId: Long, moduleId: Int) {
        val role = RoleManager.getInstance().getRoleByRoleId(roleId)
        if (role == null) {
            Log.d(TAG, "role is null")
            return
        }

        if (!LevelAuthorityManager.getInstance().checkAuth(
                "PARTNER_CREATE", role, true
            )
        ) {
            return
        }
        showCreateCardDialog(context, moduleId)
    }

    /**
     * Unlike checkMatchFlagAndToggle, matchFlag is tested first. When matching is already on (1),
     * startingMatchCallback runs regardless of flag. When it is off (0), flag 0 shows the
     * waiting-time toast and any other flag offers the restart dialog.
     */
    fun checkMatchFlagThen(
        context: Context,
        ext1: String,
        listener: MatchActionListener?,
        startingMatchCallback: () -> Unit
    ) {
        val scene = CheckModifyMatchFlag()
        scene.send(object : INetSceneCallback {
            override fun onNetEnd(code: Int, subCode: Int, msg: String?, json: JSONObject?, obj: Any?) {
                if (code != 0 || subCode != 0) {
                    TGTToast.showToast(msg)
                    return
                }

                val data = json?.getString("data") ?: ""
                val rsp = JsonUtils.fromJson(data, CheckModifyMatchFlagRsp::class.java)
                if (rsp.matchFlag == 0) {
                    if (rsp.flag == 0) {
                        TGTToast.showToast("${TimeUtils.getDefaultTimeString(rsp.availMofidyTime * 1000L)}前, 无法变更匹配状态")
                    } else {
                        showRestartMatchDialog(context, ext1, listener)
                    }
                } else if (rsp.matchFlag == 1) {
                    startingMatchCallback.invoke()
                }
            }
        })
    }

    /**
     * time is epoch milliseconds, formatted as a local calendar date.
     */
    fun formatDate(time: Long): String {
        return dateFormat.format(java.util.Date(time))
    }

    /**
     * On only when the stored int is exactly 1.
     */
    fun isAutoDescSwitchOn(): Boolean {
        return ConfigManager.getInstance().getIntConfig("FIND_PARTNER_AUTO_DESC_SWITCH") == 1
    }

    /**
     * 设置数量和单位
     * @param countStr 数量字符串，例如 "123万" 或 "1.23亿"
     * @param countText 数量文本控件
     * @param unitText 单位文本控件
     */
    fun setCountAndUnit(countStr: String?, countText: TextView?, unitText: TextView?) {
        // "万" is checked before "亿", so a string containing both loses only its "万" signs.
        // Examples: "123万" gives "123" and "万", and "1.23亿" gives "1.23" and "亿". A null countStr
        // takes the last branch and sets null text with an empty unit.
        val wanIndex = countStr?.indexOf("万") ?: -1
        val yiIndex = countStr?.indexOf("亿") ?: -1

        if (wanIndex != -1) {
            countText?.text = countStr!!.replace("万", "") // 设置数量文本
            unitText?.text = "万"                         // 设置单位文本
        } else if (yiIndex != -1) {
            countText?.text = countStr!!.replace("亿", "") // 设置数量文本
            unitText?.text = "亿"                         // 设置单位文本
        } else {
            countText?.text = countStr // 设置数量文本
            unitText?.text = ""        // 单位文本为空
        }
    }

    /**
     * Both times are in seconds. Example: 59 gives "59秒", 3,599 gives "59分钟" and 7,200 gives
     * "2小时". Each value is truncated, not rounded.
     */
    fun formatRelativeTime(submitTime: Long, currentTime: Long): String {
        val diffTime = (currentTime - submitTime).toFloat()
        if (diffTime < 60) return "${diffTime.toInt()}秒"
        if (diffTime >= 60 && diffTime < 3600) return "${(diffTime / 60).toInt()}分钟"
        return "${(diffTime / 60 / 60).toInt()}小时"
    }

    /**
     * Example: endTime 1,003,725 with a projected now of 1,000,000 leaves 3,725 s. Hours are 1,
     * minutes are 62 − 60 = 2 and seconds are 3,725 − 120 − 3,600 = 5, giving "01:02:05". Hours
     * are not capped at 24.
     */
    fun formatCountdown(endTime: Long, serverTime: Long, elapsedTime: Long): String {
        val currentTime = estimateServerTime(serverTime, elapsedTime)
        if (isTimeReached(endTime, serverTime, elapsedTime)) return "00:00:00"
        val diff = endTime - currentTime

        val hours = TimeUnit.SECONDS.toHours(diff)
        val minutes = TimeUnit.SECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.SECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)

        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * 加载引导开启提示的上次展示记录
     * @return PartnerLeadOpenMsg 包含上次显示序号和时间的配置对象
     */
    @Throws(JSONException::class)
    fun loadLeadOpenMsg(): PartnerData.PartnerLeadOpenMsg {
        val str = ConfigManager.getInstance().getStringConfig("PARTNER_LAST_TIME_SHOW_REMIND_MSG")
        val result = PartnerData.PartnerLeadOpenMsg()
        if (TextUtils.isEmpty(str)) {
            return result
        }
        val obj = JSONObject(str)
        // A missing config returns a default object, while an existing record without lastIndex
        // yields 4. Text that is not valid JSON throws JSONException from the constructor above.
        result.lastIndex = obj.optInt("lastIndex",4)
        result.lastShowTime = obj.optLong("lastShowTime", 0L)
        return result
    }

    /**
     * Builds the ext map for card exposure reports. ext2 is fixed at "15", and ext3 to ext6 copy
     * the card's gender, active status, card id and user id.
     */
    fun buildReportParams(info: PartnerData.RecoMatchUserInfo): HashMap<String, String> {
        val ext = HashMap<String, String>()
        ext["ext2"] = "15"
        ext["ext3"] = "${info.matchGender}"
        ext["ext4"] = "${info.activeStatus}"
        ext["ext5"] = info.matchCardId
        ext["ext6"] = info.userId
        // When the first reason has a non-zero type, ext7 is "1" and ext8 counts only the
        // remaining reasons. Example: three reasons led by type 2 give ext7 "1" and ext8 "2".
        if (info.recoReasonV2.isEmpty()) {
            ext["ext7"] = "0"
            ext["ext8"] = "${info.recoReasonV2.size}"
        } else {
            if (info.recoReasonV2[0].type == 0) {
                ext["ext7"] = "0"
                ext["ext8"] = "${info.recoReasonV2.size}"
            } else {
                ext["ext7"] = "1"
                ext["ext8"] = "${info.recoReasonV2.size - 1}"
            }
        }
        // "1" when the card belongs to the current user, "2" otherwise.
        ext["ext9"] = "1"
        if (info.userId != AccountMgr.getUserId()) {
            ext["ext9"] = "2"
        }
        // ext10 and ext11 are left out entirely when the completion is 0 or no sources are listed.
        // Sources are joined with commas.
        if (info.completePercent != 0) {
            ext["ext10"] = "${info.completePercent}"
        }
        if (info.recoSource.isNotEmpty()) {
            ext["ext11"] = TextUtils.join(",", info.recoSource)
        }
        return ext
    }

    /**
     * 加载撤销配置项
     * @return PartnerLocalRevokeMsg 包含matchCardId和version的配置对象，如果不存在则返回null
     */
    @Throws(JSONException::class)
    fun loadRevokeItem(): PartnerData.PartnerLocalRevokeMsg? {
        // Reads the per-user record written by saveRevokeItem. Empty means none, and the result is
        // null. Missing fields fall back to optString's and optLong's defaults, and text that is
        // not valid JSON throws JSONException.
        val cfgStr = ConfigManager.getInstance().getStringConfig(
            AccountMgr.getInstance().myselfUserId.toString() + "USER_REVOKE_MATCH_CARD_INFO"
        )
        if (TextUtils.isEmpty(cfgStr)) {
            return null
        }
        val obj = JSONObject(cfgStr)
        val matchCardId = obj.optString("matchCardId")
        val version = obj.optLong("version")
        return PartnerData.PartnerLocalRevokeMsg(matchCardId, version)
    }

}
