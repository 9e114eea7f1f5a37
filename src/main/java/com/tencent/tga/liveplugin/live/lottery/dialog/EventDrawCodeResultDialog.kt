/*
 * Builds a full-window dialog for a draw result that carries a code. It binds the title,
 * description, copy icon, code text and confirm views from one layout. Tapping the code text
 * copies what it shows to the clipboard and shows a toast. The views are bound once in the
 * initializer, and the class sets no text on them.
 */
package com.tencent.tga.liveplugin.live.lottery.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.AutoFitTextView
import com.tencent.gamehelper.view.TGTToast

/**
 *  兑换码抽奖
 */
class EventDrawCodeResultDialog(val mContext: Context) : Dialog(mContext, R.style.transprarent_dialog) {
    private val title: AutoFitTextView
    private val desc: TextView
    private val copy_item: ImageView
    private val tv_code: TextView
    private val confirm_btn: TextView

    init {
        setContentView(R.layout.dialog_event_draw_result_2)
        // Centres the window and sets both sizes to match parent so the dialog covers the screen;
        // assigning the attributes back applies the change.
        val window = window!!
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = wlp
        title = findViewById(R.id.title)
        desc = findViewById(R.id.desc)
        copy_item = findViewById(R.id.copy_item)
        tv_code = findViewById(R.id.tv_code)
        // The listener is on the code text itself, not on copy_item, so taps on the code perform
        // the copy.
        tv_code.setOnClickListener {
            copyItem()
        }
        confirm_btn = findViewById(R.id.confirm_btn)

    }

    /**
     * Copies the code text as it stands at tap time, so it reflects whatever was last set on
     * tv_code.
     */
    private fun copyItem() {
        Util.copyTextToClipboard(tv_code.text.toString())
        TGTToast.showToast("已复制到剪切板")
    }
}
