/*
 * Shows a centred, dimmed confirmation dialog that asks whether to spend the given coin amount on
 * a review, and shows how many free reviews are left. The init block inflates the layout, sizes
 * the window and binds the four views. setData fills the sentence, highlights its two numbers and
 * wires the confirm button. show(activity) then displays the dialog. setData has to run before the
 * dialog is shown, because the right button gets its click listener only there.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.tencent.gamehelper.R

class PartnerUseFuLiCoinRevokeDialog(val mContext: Context) : Dialog(mContext, R.style.common_center_dialog) {

    private val desc: TextView
    private val fuli_coin: TextView
    private val left_btn: TextView
    private val right_btn: TextView

    init {
        setContentView(R.layout.dialog_partner_fuli_revoke)
        val win = window!!
        val layoutParams: WindowManager.LayoutParams = win.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.dimAmount = 0.8f
        // Writes the changed attributes back to the window so the centring, wrap-content size and
        // 0.8 dim take effect.
        window!!.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        desc = findViewById(R.id.desc)!!
        fuli_coin = findViewById(R.id.fuli_coin)!!
        left_btn = findViewById(R.id.left_btn)!!
        // The left button only closes the dialog and never runs the confirm callback.
        left_btn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        right_btn = findViewById(R.id.right_btn)!!
    }

    fun setData(canRevokeCount: Int, consumeFuLiCoin: String, totalFuLiCoin: String, confirmCallback: () -> Unit) {
        val word_str = "中午12:00前，剩余 $canRevokeCount 次免费回看机会，是否消耗 $consumeFuLiCoin 进行回看？"
        val word = SpannableString(word_str)
        // 12 is the number of characters in the template before the count. The first span
        // therefore covers exactly the count's digits; for example, a count of 3 gives the span 12
        // to 13.
        val word_light_start = 12;
        val word_light_end = word_light_start + canRevokeCount.toString().length
        word.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)), word_light_start, word_light_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // 14 is the length of the fixed text between the count and the coin amount. With a count
        // of 3 and an amount of "50", the second span runs from 27 to 29. Rewording the sentence
        // shifts both offsets.
        val word_light_start_2 = word_light_end + 14;
        val word_light_end_2 = word_light_start_2 + consumeFuLiCoin.length
        word.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)), word_light_start_2, word_light_end_2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        desc.text = word
        fuli_coin.text = totalFuLiCoin
        // Each setData call replaces this listener, so only the latest callback runs. Confirming
        // runs the callback first and then dismisses.
        right_btn.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                confirmCallback()
                dismiss()
            }
        })
    }

    /**
     * Skips showing when the activity is finishing or destroyed, so no dialog window is attached
     * to an activity that is going away.
     */
    fun show(activity: Activity) {
        if (!activity.isFinishing && !activity.isDestroyed) {
            show()
        }
    }
}
