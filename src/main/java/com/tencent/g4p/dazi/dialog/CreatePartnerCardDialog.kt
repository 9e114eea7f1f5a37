/*
 * Shows a full-screen prompt inviting the user to create a partner card. The mask and the decline
 * button only dismiss. The create button opens CreatePartnerCardActivity, reports with pageId,
 * then dismisses. Showing the dialog sends a separate report, and nothing is stored, so callers
 * decide when it appears.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager

/**
 * 引导创建交友卡的弹窗
 * @param pageId 页面ID
 */
class CreatePartnerCardDialog(context: Context, val pageId: Int) : Dialog(context, R.style.transprarent_dialog) {

    private val mask_view: View
    private val center_container: FrameLayout
    private val no_create_btn: TextView
    private val create_btn: TextView

    init {
        setContentView(R.layout.dialog_create_partner_card)
        window!!.attributes.let {
            it.gravity = Gravity.CENTER
            it.height = WindowManager.LayoutParams.MATCH_PARENT
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.setWindowAnimations(0)
            window!!.attributes = it
        }

        mask_view = findViewById(R.id.mask_view)!!
        mask_view.setOnClickListener { dismiss() }
        center_container = findViewById(R.id.center_container)!!
        center_container.setOnClickListener(NoOpClickListener)  // 拦截touch事件, 防止穿透到遮罩
        no_create_btn = findViewById(R.id.no_create_btn)!!
        no_create_btn.setOnClickListener { dismiss() }
        create_btn = findViewById(R.id.create_btn)!!
        // The report is sent before dismiss and only on this path; declining or tapping the mask
        // reports nothing.
        create_btn.setOnClickListener {
            // 跳转创建交友卡
            CreatePartnerCardActivity.launch(context)
            DataReportManager.reportModuleLogData(
                pageId,
                200420,
                2,
                6,
                33,
                null
            )
            dismiss()
        }
    }

    /**
     * Reports each time show is called, after the window appears.
     */
    override fun show() {
        super.show()
        DataReportManager.reportModuleLogData(
            pageId,
            300063,
            3,
            6,
            37,
            null
        )
    }
}
