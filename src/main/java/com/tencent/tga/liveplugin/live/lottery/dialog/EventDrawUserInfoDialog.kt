/*
 * Builds a full-window dialog for collecting user details. It binds a title, a description, a text
 * line, three edit fields and a confirm button from one layout. It sets no text, input checks or
 * listeners, so entered values are not read inside this class.
 */
package com.tencent.tga.liveplugin.live.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.view.AutoFitTextView

/**
 *  获取用户信息
 */
class EventDrawUserInfoDialog(val mContext: Context) : Dialog(mContext, R.style.transprarent_dialog) {
    private val title: AutoFitTextView
    private val desc: TextView
    private val content_1: TextView
    private val edit_1: EditText
    private val edit_2: EditText
    private val edit_3: EditText
    private val confirm_btn: TextView

    init {
        setContentView(R.layout.dialog_event_draw_result_3)
        // Same centred, match-parent window setup as the result dialogs, so the form covers the
        // screen.
        val window = window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        title = findViewById(R.id.title)
        desc = findViewById(R.id.desc)
        content_1 = findViewById(R.id.content_1)
        // The three inputs are bound by their separate ids, edit_1 to edit_3.
        edit_1 = findViewById(R.id.edit_1)
        edit_2 = findViewById(R.id.edit_2)
        edit_3 = findViewById(R.id.edit_3)
        confirm_btn = findViewById(R.id.confirm_btn)
    }
}
