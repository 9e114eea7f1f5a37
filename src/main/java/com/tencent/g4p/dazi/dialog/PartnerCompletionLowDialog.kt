/*
 * Shows a full-screen notice that the partner card is not complete enough, built from a
 * FindPartnerProfileGuidePopup. showIfAllowed drops the request if the activity is going away or
 * the popup is null or not visible. The constructor fills the text from the popup's percent, extra
 * count and reminder days. It then wires two buttons: one only dismisses, the other opens
 * EditPartnerCardActivity, reports and dismisses.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager

/**
 * 交友卡完整度弹窗
 */

class PartnerCompletionLowDialog(context: Context, guidePopup: PartnerData.FindPartnerProfileGuidePopup) : Dialog(context, R.style.transprarent_dialog) {

    companion object {
        fun showIfAllowed(activity: Activity, popup: PartnerData.FindPartnerProfileGuidePopup?) {
            if (activity.isDestroyed || activity.isFinishing || popup == null || !popup.visible) {
                return
            }

            PartnerCompletionLowDialog(activity, popup).show()
        }
    }

    init {
        setContentView(R.layout.dialog_partner_complete_low_dialog)
        window!!.attributes.let {
            it.gravity = Gravity.CENTER
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.setWindowAnimations(0)
            window!!.attributes = it
        }

        // A percent of exactly 80 gives "低" in red; any other value, such as 85, gives "较低" in
        // orange. The span starts at 10, the length of the fixed text before the flag, so only the
        // flag is coloured.
        val flag = if (guidePopup.completePercent == 80) "低" else "较低"
        val sb = SpannableStringBuilder("您的交友卡资料完整度${flag}，提升至90%及以上，将获得以下权益：")
        sb.setSpan(
            ForegroundColorSpan(if (guidePopup.completePercent == 80) context.resources.getColor(R.color.CgRed_600) else context.resources.getColor(
                R.color.CgOrange_600
            )),
            10, 10 + flag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.desc_top)!!.setText(sb)


        val sb3 = SpannableStringBuilder("每日可查看交友卡数量上限 +${guidePopup.extraViewCardCount}")
        // Index 13 is where the plus sign sits, after a 12-character label and a space. With a
        // count of 5, the span colours "+5".
        sb3.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)),
            13, sb3.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_3)!!.setText(sb3)

        // The day count is only displayed; nothing in this class stores a time or enforces the
        // interval.
        findViewById<TextView>(R.id.no_remind_day)!!.setText("此消息${guidePopup.reminderIntervalDays}天内不再提醒")
        findViewById<View>(R.id.continue_match)!!.setOnClickListener {
            dismiss()
        }
        findViewById<View>(R.id.improve_data)!!.setOnClickListener {
            // Fast repeat taps return early, so the editor is not launched twice.
            if (ThrottledClickListener.isFastClick()) {
                return@setOnClickListener
            }
            EditPartnerCardActivity.launch(context)
            val map = hashMapOf<String, String>()
            map["ext1"] = "5"
            // ext2 is set for 80 and 85 only; any other percent sends the report without it.
            if (guidePopup.completePercent == 80) {
                map["ext2"] = "1"
            } else if (guidePopup.completePercent == 85) {
                map["ext2"] = "2"
            }
            DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, map)
            dismiss()
        }
    }


}
