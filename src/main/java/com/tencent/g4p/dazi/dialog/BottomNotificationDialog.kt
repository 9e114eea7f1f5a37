/*
 * Shows a full-screen prompt asking the user to turn on notifications, with a contact's avatar and
 * nickname. Callers use showForContact or showForMatchUser. These check that the activity is
 * alive, that notifications are off and that more than seven days have passed since the stored
 * time. Only then do they build a CommonHeaderItem, call setData and show. Cancel, confirm and a
 * tap on the mask each write the current time under NOTIFICATION_TIME, which is the value
 * isNotificationDue compares against.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.base.utils.compact.PermissionComp
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.manager.UserConfigManager
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup
import com.tencent.notification.NotificationUtil

/**
 * 底部通知弹窗
 * @param pageId 页面ID
 */
class BottomNotificationDialog(context: Context, val pageId: Int) : Dialog(context, R.style.transprarent_dialog) {

    companion object {
        // 保存弹窗消失的时间
        private const val NOTIFICATION_TIME = "PARTNER_MATCH_NOTIFICATION_TIME"

        // 7天(毫秒)
        private const val SEVEN_DAYS = 7 * 24 * 60 * 60 * 1000L

        // 判断是否需要弹窗
        private fun isNotificationDue(activity: Activity): Boolean {
            // 通知权限是否开启
            if (NotificationUtil.isNotificationEnabled(activity)) {
                return false
            }

            // 距上次操作弹窗是否已超过7天
            val lastClosedTime = UserConfigManager.getInstance().getLong(NOTIFICATION_TIME)
            return System.currentTimeMillis() - lastClosedTime > SEVEN_DAYS
        }

        // 判断Activity是否存活
        private fun isActivityAlive(activity: Activity?): Boolean {
            return activity != null && !activity.isDestroyed && !activity.isFinishing
        }

        /**
         * The checks run in order: live activity, then due, then non-null contact. If any one
         * fails, the method returns with nothing shown. The !! relies on isActivityAlive having
         * already returned false for null.
         */
        fun showForContact(activity: Activity?, pageId: Int, contact: Contact?) {
            if (!isActivityAlive(activity)) {
                return
            }
            if (!isNotificationDue(activity!!)) {
                return
            }
            if (contact == null) {
                return
            }
            val item = Contact.createItem(contact)
            BottomNotificationDialog(activity, pageId).apply {
                setData(item)
            }.show()
        }

        /**
         * Same guard sequence as showForContact; only the conversion through
         * PartnerData.createItem differs.
         */
        fun showForMatchUser(activity: Activity?, pageId: Int, info: PartnerData.SuccMatchUserInfo?) {
            if (!isActivityAlive(activity)) {
                return
            }
            if (!isNotificationDue(activity!!)) {
                return
            }
            if (info == null) {
                return
            }
            val item = PartnerData.createItem(info)
            BottomNotificationDialog(activity, pageId).apply {
                setData(item)
            }.show()
        }

    }

    /**
     * Must stay above init, because initializers and init blocks run top to bottom. Declared below
     * init, it would still be 0 when setHeaderViewSize reads it.
     */
    private val dp48 = DeviceUtils.dp2px(context, 48f)

    private val avatar_group: ComAvatarViewGroup
    private val nick_name_group: ComLeftNickNameGroup
    private val tv_message: TextView
    private val btn_cancel: TextView
    private val btn_confirm: TextView

    init {
        setContentView(R.layout.dialog_bottom_notification)
        // Fills the screen, centred, with no animation, so the layout's mask view covers
        // everything behind the card.
        window!!.attributes.let {
            it.gravity = Gravity.CENTER
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.setWindowAnimations(0)
            window!!.attributes = it
        }

        avatar_group = findViewById(R.id.avatar_group)!!
        avatar_group.setHeaderViewSize(dp48, dp48)
        nick_name_group = findViewById(R.id.nick_name_group)!!
        tv_message = findViewById(R.id.tv_message)!!
        btn_cancel = findViewById(R.id.btn_cancel)!!
        btn_confirm = findViewById(R.id.btn_confirm)!!

        // Storing the time here starts the seven-day quiet period, just as confirm and the mask
        // do.
        btn_cancel.setOnClickListener {
            saveActionTime()
            dismiss()
        }
        btn_confirm.setOnClickListener {
            saveActionTime()
            PermissionComp.jumpNotify(context)
            dismiss()
            DataReportManager.reportModuleLogData(
                pageId,
                200464,
                2,
                6,
                33,
                hashMapOf("type" to "2")
            )
        }

        findViewById<View>(R.id.mask_view)?.setOnClickListener {
            saveActionTime()
            dismiss()
        }
    }

    // 保存弹窗消失的时间
    private fun saveActionTime() {
        UserConfigManager.getInstance().putLong(NOTIFICATION_TIME, System.currentTimeMillis())
    }

    /**
     * Views are bound only in init, so this works once construction is done; both factories call
     * it before show.
     */
    fun setData(item: CommonHeaderItem) {
        avatar_group.updateView(context, item)
        nick_name_group.updateView(context, item)
        nick_name_group.setOnlineLayoutVisibility(View.GONE)
    }

    /**
     * Sends a report with pageId each time the window is shown.
     */
    override fun show() {
        super.show()
        DataReportManager.reportModuleLogData(
            pageId,
            300065,
            3,
            6,
            37,
            hashMapOf("type" to "2")
        )
    }
}
