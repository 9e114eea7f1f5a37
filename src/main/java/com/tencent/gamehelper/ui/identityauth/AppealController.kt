/*
 * Shows two dialogs built with CommonCenterDialog: a ban notice whose second button hands control
 * to the caller's appeal callback, and a warning whose trailing link opens the community
 * convention screen. Neither function keeps state, so each call builds and shows a new dialog.
 */
package com.tencent.gamehelper.ui.identityauth

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButton
import com.tencent.common.ui.dialog.SingleButton
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.main.SetActivity

object AppealController {

    fun showBanNoticeDialog(context: Context, banMsg: String, appealCallback: Runnable) {
        val builder = CommonCenterDialog.Builder(context)
        builder.setTitle("账号封禁通知")
        builder.setMessage(banMsg)
        // The left button's action is empty, and the right button's action runs appealCallback, so
        // the appeal flow is entirely the caller's.
        builder.addButton(
            DoubleButton(
                "我知道了",
                "前往申诉",
                {},
                { appealCallback.run() }
            )
        )
        builder.show()
    }

    fun showNotice(context: Context) {
        val body = "当前发现您在营地发布了违规内容，特此提醒您注意社区言论礼仪，如果有更多违规情况将进行禁言处罚。\n想了解和平营地社区公约>>"
        val termsSpan = SpannableString(body)
        termsSpan.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                SetActivity.openCommunityContract(context)
            }

            // Keeps the default span drawing and then overrides its colour and underline, so the
            // link matches the app's link colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.CgLink_600)
                ds.isUnderlineText = true
            }
        }, termsSpan.length - "社区公约>>".length, termsSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val builder = CommonCenterDialog.Builder(context)
        builder.setTitle("温馨提示")
        builder.setContent(termsSpan)
        builder.addButton(SingleButton("我已了解") {  })
        builder.show()
    }
}
