/*
 * Shows the dialogs, toasts and requests behind the partner message list: poking a requester,
 * deleting a request record, switching the daily refresh reminder, and nudging users to enable
 * notifications. A poke runs pokeWithCompletenessCheck, which either sends the user to complete
 * their card (completeness below 90) or fetches the remaining free pokes, shows a confirm dialog
 * and only then sends the poke. A delete runs confirmDeleteRecord, which shows a confirm dialog
 * and then calls deleteRecord behind a progress indicator. The only shared state is a timestamp
 * kept in ConfigManager: createNoteGuideView writes it and shouldShowNotifyReminder reads it.
 */
package com.tencent.g4p.dazi

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.dialog.PartnerPokeMsgDialog
import com.tencent.g4p.dazi.match.CheckMatchUserRequestPokeStatus
import com.tencent.g4p.dazi.match.DelMatchUserSelfRequest
import com.tencent.g4p.dazi.match.ExecuteMatchUserRequestPoke
import com.tencent.g4p.dazi.match.SetRefreshMatchUserNotify
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.note.NoteGuideView
import com.tencent.gamehelper.base.utils.compact.PermissionComp
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.notification.NotificationUtil

import org.json.JSONObject

/**
 * Stateless singleton; every result reaches the caller through the callbacks it passes in, which
 * run from the network callbacks.
 */
object PartnerMsgController {

    /**
     * Asks the server how many free pokes remain and shows the confirm dialog only when the count
     * is positive. pokeCallback runs when the user confirms, before the poke request goes out, so
     * the caller is told even if sending then fails.
     */
    private fun checkPokeStatus(
        context: Context,
        id: Long,
        pokeCallback: () -> Unit,
        onSuccess: () -> Unit
    ) {
        CheckMatchUserRequestPokeStatus().send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                data: JSONObject?,
                extData: Any?
            ) {
                if (errType == 0 && errCode == 0) {
                    // A missing data object, missing field or null response all become 0, which
                    // takes the no-pokes-left branch.
                    val freeCnt = data?.optJSONObject("data")?.optInt("freeCnt", 0) ?: 0
                    if (freeCnt > 0) {
                        showPokeRemainDialog(context, freeCnt) {
                            pokeCallback.invoke()
                            sendPartnerMsg(id, onSuccess)
                        }
                    } else {
                        TGTToast.showToast("中午12:00后，可再次发送戳一戳消息")
                    }
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * The caller's activity shows a progress indicator until the request returns. The indicator is
     * hidden on both success and failure, so it cannot stay on screen after any response.
     */
    private fun deleteRecord(activity: BaseActivity, id: Long, success: () -> Unit) {
        activity.showProgress("")
        DelMatchUserSelfRequest(id).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                data: JSONObject?,
                extData: Any?
            ) {
                activity.hideProgress()
                if (errType == 0 && errCode == 0) {
                    success.invoke()
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * Sends the poke itself. onSuccess runs only when both error values are 0. Any failure shows a
     * fixed message and does not pass the server's errMsg on.
     */
    private fun sendPartnerMsg(id: Long, onSuccess: () -> Unit) {
        ExecuteMatchUserRequestPoke(id).send(object : INetSceneCallback {
            override fun onNetEnd(
                errType: Int,
                errCode: Int,
                errMsg: String?,
                data: JSONObject?,
                extData: Any?
            ) {
                if (errType == 0 && errCode == 0) {
                    TGTToast.showToast("发送成功")
                    onSuccess.invoke()
                } else {
                    TGTToast.showToast("发送失败")
                }
            }
        })
    }

    /**
     * Records now as the last reminder-handling time. shouldShowNotifyReminder reads this value to
     * hold the reminder back for a week.
     */
    private fun saveNotifyTime() {
        ConfigManager.getInstance()
            .putLongConfig("PARTNER_FRIEND_MSG_NOTIFICATION_TIME", System.currentTimeMillis())
    }

    /**
     * Sends 0 to turn the reminder off. The report and toast happen only for module 106042, so
     * callers with another moduleId get the callbacks but no feedback. On failure, failed runs
     * before the error toast.
     */
    fun closeRefreshRemind(moduleId: Int, success: () -> Unit, failed: () -> Unit) {
        SetRefreshMatchUserNotify(0).send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, data: JSONObject?, extData: Any?) {
                if (errType == 0 && errCode == 0) {
                    if (moduleId == 106042) {
                        DataReportManager.reportModuleLogData(
                            moduleId, 400051, 4,
                            6, 38, HashMap<String, String>().apply { this["type"] = "1" }
                        )
                        TGTToast.showToast("刷新提醒关闭成功")
                    }
                    success.invoke()
                } else {
                    failed.invoke()
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * Mirror of closeRefreshRemind that sends 1 and reports type "0" where the close path reports
     * "1". On failure the toast comes before failed, the reverse of the close path.
     */
    fun openRefreshRemind(moduleId: Int, success: () -> Unit, failed: () -> Unit) {
        SetRefreshMatchUserNotify(1).send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, data: JSONObject?, extData: Any?) {
                if (errType == 0 && errCode == 0) {
                    if (moduleId == 106042) {
                        DataReportManager.reportModuleLogData(
                            moduleId, 400051, 4,
                            6, 38, HashMap<String, String>().apply { this["type"] = "0" }
                        )
                        TGTToast.showToast("开启成功, 每天12点将为您推送刷新提醒")
                    }
                    success.invoke()
                } else {
                    TGTToast.showToast(errMsg)
                    failed.invoke()
                }
            }
        })
    }

    /**
     * Adds the notification guide to the bottom of the container at full width. Both buttons save
     * the time and hide the view rather than removing it, so the returned view stays in the
     * container.
     */
    fun createNoteGuideView(
        context: Context,
        container: FrameLayout
    ): NoteGuideView {
        val view = NoteGuideView(context)
        view.updateTitleAndDesc("打开消息通知", "不再错过好友申请提醒")
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        container.addView(view, layoutParams)
        // The open button leads to the system notification settings and reports the click. The
        // dismiss button below only saves the time and hides the view.
        view.setOpenListener(object : NoteGuideView.IOnDismissListener {
            override fun onDismiss() {
                PermissionComp.jumpNotify(context);
                saveNotifyTime();
                view.visibility = View.GONE;
                DataReportManager.reportModuleLogData(
                    106048, 200464, 2,
                    6, 33, null
                )
            }
        })
        view.setDismissListener(object : NoteGuideView.IOnDismissListener {
            override fun onDismiss() {
                saveNotifyTime()
                view.visibility = View.GONE
            }
        });
        return view
    }

    /**
     * Does nothing on a destroyed or finishing activity. delCallback runs on confirm, before the
     * delete request, and onSuccess runs only after the server accepts it.
     */
    fun confirmDeleteRecord(
        context: BaseActivity,
        id: Long,
        delCallback: () -> Unit,
        onSuccess: () -> Unit
    ) {
        if (context.isDestroyed || context.isFinishing) {
            return
        }
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setDesc("删除记录不会改变好友申请状态，\n是否确认删除？")
        builder.setBtnConfig(DoubleButtonConfig("取消", "确定",
            {}, {
                delCallback.invoke()
                deleteRecord(context, id, onSuccess)
            }
        ))
        builder.show2()
    }

    /**
     * The check is done locally, with 90 as the threshold: 89 opens the complete-card dialog with
     * expose type "1" and sends no request, while 90 goes on to the server check.
     */
    fun pokeWithCompletenessCheck(
        context: Context,
        completeness: Int,
        id: Long,
        pokeCallback: () -> Unit,
        onSuccess: () -> Unit
    ) {
        if (completeness < 90) {
            showCompleteCardDialog(context, "1")
            return
        }
        checkPokeStatus(context, id, pokeCallback, onSuccess)
    }

    /**
     * Returns true only when the context is non-null, notifications are off, local data exists,
     * and the saved time is unset (0) or at least 7 days old. 7*24*3600*1000L is 604,800,000 ms.
     * For example, a time saved 6 days ago still gives false.
     */
    fun shouldShowNotifyReminder(context: Context?, hasLocalData: Boolean): Boolean {
        if (context == null) {
            return false
        }
        val isOpen = NotificationUtil.isNotificationEnabled(context)
        if (isOpen) {
            return false
        }
        if (!hasLocalData) {
            return false
        }
        val time = ConfigManager.getInstance().getLongConfig("PARTNER_FRIEND_MSG_NOTIFICATION_TIME", 0L)
        val current = System.currentTimeMillis()
        if (time > 0 && (current - time) < 7 * 24 * 3600 * 1000L) {
            return false
        }
        return true
    }

    fun showCompleteCardDialog(context: Context, exposeType: String) {
        // The two checks stop a dialog from being shown on a dead activity. A non-Activity context
        // passes straight through.
        if (context is Activity && (context as Activity).isDestroyed || context is Activity && (context as Activity).isFinishing) {
            return
        }
        val args = HashMap<String, String>()
        args["type"] = exposeType
        // The exposure is reported before the dialog is built, so it is counted even if showing
        // the dialog does nothing.
        DataReportManager.reportModuleLogData(
            106048, 300072, 3,
            6, 37, args
        )
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setTitle("完善交友卡")
        builder.setDesc("资料完整度达到90%，可再次查看\n已申请用户的交友卡，并解锁戳一\n戳功能")
        // The confirm button opens the card editor, then reports the click. The cancel lambda is
        // empty, so cancelling just closes the dialog.
        builder.setBtnConfig(
            DoubleButtonConfig("取消", "去完善", {}, {
                EditPartnerCardActivity.launch(context)
                val args = HashMap<String, String>()
                args["type"] = "3"
                args["ext1"] = "1"
                DataReportManager.reportModuleLogData(
                    106048, 200548, 2,
                    6, 33, args
                )
            })
        )
        builder.show2()
    }

    /**
     * The raw string keeps its line breaks, so the description shows on three lines.
     */
    fun showPokeRemainDialog(context: Context, remain: Int, confirmCallback: () -> Unit) {
        if (context is Activity && (context as Activity).isDestroyed || context is Activity && (context as Activity).isFinishing) {
            return
        }
        val spanStr = SpannableString(
            """中午12:00前，您剩余 ${remain} 次戳一戳机
会。若对方未对您的申请进行处
理，将收到您的消息提醒"""
        )
        val targetColor = context.resources.getColor(R.color.CgOrange_600)
        // Counting the characters before the template, index 13 is where the remain value starts.
        // The span covers one character, so with remain = 3 the "3" is orange, and with remain =
        // 12 only the "1" is.
        val targetPosition = 13
        spanStr.setSpan(
            ForegroundColorSpan(targetColor),
            targetPosition,
            targetPosition + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setTitle("戳一戳")
        builder.setDescSpan(spanStr)
        builder.setBtnConfig(DoubleButtonConfig("取消", "确认使用", {}, { confirmCallback.invoke() }))
        builder.show2()
    }

    /**
     * The report records the requester's gender, card id and user id before PartnerPokeMsgDialog
     * is shown with the same data.
     */
    fun showPokeMsgDialog(
        context: Context,
        data: PartnerData.MatchUserRequestInfo
    ) {
        if (context is Activity && (context as Activity).isDestroyed || context is Activity && (context as Activity).isFinishing) {
            return
        }
        DataReportManager.reportModuleLogData(
            106048, 300074, 3,
            6, 37, HashMap<String, String>().apply {
                put("ext2", "15")
                put("ext3", data.matchGender.toString())
                put("ext5", data.matchCardId)
                put("ext6", data.userId.toString())
            }
        )
        val dialog = PartnerPokeMsgDialog(context)
        dialog.setData(data)
        dialog.show()
    }

    /**
     * Asks the user to confirm turning the reminder on. The dialog cannot be cancelled and sets no
     * handler for the other button. success runs only from the right button.
     */
    fun enableRefreshRemindDialog(context: Context, success: () -> Unit) {
        val dialog = CustomDialogFragment()
        dialog.setTitleVisibility(View.GONE)
        dialog.setContent("开启后，每天中午12点将为您推送刷新提醒，是否确认开启？")
        dialog.setRightOnClickListener {
            dialog.dismiss()
            success.invoke()
        }
        dialog.setCancelable(false)
        if (context is FragmentActivity) {
            context.supportFragmentManager.let {
                dialog.show(it, "match_user_remind_check")
            }
        } else {
            success.invoke()
        }
    }

}
