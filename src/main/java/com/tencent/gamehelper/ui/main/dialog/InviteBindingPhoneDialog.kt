/*
 * Shows a full-screen, centred prompt asking the user to bind a phone, with a title and body split
 * from the tips string passed in. Both buttons report the user's choice to the server through
 * handleBind and then close the dialog. The bind button also records a report and opens the
 * binding page first. canShow lets callers check beforehand that a reminder is due and has text.
 */
package com.tencent.gamehelper.ui.main.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BindingAccountHelper
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class InviteBindingPhoneDialog (val mContext: Context, val tips: String) : Dialog(mContext, R.style.transparent_dialog) {

    private val TAG: String = "InviteBindingPhoneDialog"

    companion object {
        /**
         * True only when BindingAccountHelper reports a bind reminder and its tips are non-empty.
         */
        fun canShow(): Boolean {
            if (BindingAccountHelper.isBindRemind()) {
                return if (!TextUtils.isEmpty(BindingAccountHelper.getBindTips())) {
                    true
                } else false
            }
            return false
        }
    }


    init {
        setContentView(R.layout.dialog_invite_binding_phone)

        // Setting both window dimensions to MATCH_PARENT makes the transparent dialog cover the
        // screen; the window is asserted non-null.
        window!!.apply {
            val attributes = attributes.apply {
                gravity = Gravity.CENTER
                height = WindowManager.LayoutParams.MATCH_PARENT// 高度
                width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            }
            this.attributes = attributes
        }

        findViewById<TextView>(R.id.btn_cancel)?.setOnClickListener {
            handleBind("dismiss")
            dismiss()
        }

        findViewById<TextView>(R.id.btn_binding)?.setOnClickListener {
            DataReportManager.reportModuleLogData(110002, 200616, 2, 10, 33, null)
            BindingAccountHelper.goToBindingPhoneH5(context)
            handleBind("bind")
            dismiss()
        }

        setData()
    }

    /**
     * Fire-and-forget: both callbacks are empty, so a failed request is neither retried nor shown,
     * and the dialog closes regardless.
     */
    private fun handleBind(action: String) {
        val userId = AccountMgr.getUserId()
        val handleBindRemindRequest = UserBinding.HandleBindRemindRequest(userId, action)
        DataApiService.createApi(GameHelperApi::class.java).handleBindRemind(handleBindRemindRequest)
            .enqueue(object : NetCallback<UserBinding.HandleBindRemindResponse>() {
                override fun onFail(errorCode: Int) {

                }

                override fun onSuccessful(result: Result<UserBinding.HandleBindRemindResponse>) {

                }
            })
    }

    private fun setData() {

        // Both target views are cast to TextView, so the layout must declare them as TextView or a
        // subclass of it.
        val (title, content) = BindingAccountHelper.extractTitleAndContent(tips)

        findViewById<View>(R.id.warning_title).apply {
            (this as TextView).text = title
        }

        findViewById<View>(R.id.center_content).apply {
            (this as TextView).text = content
        }
    }
}
