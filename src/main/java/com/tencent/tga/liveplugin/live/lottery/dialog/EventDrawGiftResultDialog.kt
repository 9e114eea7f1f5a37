/*
 * Builds a full-window dialog for a gift-type draw result. It binds title, description, gift
 * picture, gift name and confirm views from one layout. Of these views, only the confirm button is
 * given behaviour: tapping it closes the dialog.
 */
package com.tencent.tga.liveplugin.live.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.view.AutoFitTextView

/**
 *  礼品类型抽奖
 */
class EventDrawGiftResultDialog(val mContext: Context) : Dialog(mContext, R.style.transprarent_dialog) {
    private val title: AutoFitTextView
    private val desc: TextView
    private val gift_pic: ImageView
    private val gift_name: TextView
    private val confirm_btn: TextView

    init {
        setContentView(R.layout.dialog_event_draw_result_1)
        // Window params are set to centred and match-parent on both axes, then written back so the
        // dialog fills the screen.
        val window = window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        title = findViewById(R.id.title)
        desc = findViewById(R.id.desc)
        gift_pic = findViewById(R.id.gift_pic)
        gift_name = findViewById(R.id.gift_name)
        confirm_btn = findViewById(R.id.confirm_btn)
        // Dismissing hides the dialog; because the views stay bound, the same instance can be
        // shown again.
        confirm_btn.setOnClickListener {
            dismiss()
        }

    }

}
