/*
 * Builds a full-window dialog for a draw result that is credited straight to the account, binding
 * only a code text and a confirm button from its layout. The class sets no text and attaches no
 * click handlers.
 */
package com.tencent.tga.liveplugin.live.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.gamehelper.tga.R

/**
 *  到账类型抽奖
 */
class EventDrawCreditedResultDialog(val mContext: Context) : Dialog(mContext, R.style.transprarent_dialog) {
    private val tv_code: TextView
    private val confirm_btn: TextView

    init {
        setContentView(R.layout.dialog_event_draw_result_4)
        // Same centred, match-parent window setup as the other result dialogs in this package, so
        // the dialog fills the screen.
        val window = window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wlp

        tv_code = findViewById(R.id.tv_code)
        confirm_btn = findViewById(R.id.confirm_btn)

    }
}
