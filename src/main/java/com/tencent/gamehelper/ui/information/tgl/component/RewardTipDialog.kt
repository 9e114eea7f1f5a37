/*
 * A centred dialog that shows a reward as "+N" on a transparent background dimmed to 0.65. Builder
 * fills a single TipDialogParams and passes it to the dialog. buildView then renders the title,
 * description and buttons and writes the number.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView

import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DialogButtonConfig
import com.tencent.common.ui.dialog.DialogConfig
import com.tencent.gamehelper.R

class RewardTipDialog(params: DialogConfig) : CommonCenterDialog(params) {
    override fun getBackgroundDrawable(): Drawable {
        return ColorDrawable(Color.TRANSPARENT)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_tgl_rewardtip

    override fun getDimAmount(): Float = 0.65f

    var numText: TextView? = null

    /**
     * params is cast to TipDialogParams, so this relies on the dialog being built from that type,
     * which Builder ensures. For example, rewardNum 3 shows "+3"; an unset value shows "+0".
     */
    override fun buildView(params: DialogConfig?) {
        buildTitle(params)
        buildDesc(params)
        buildBtnView(params)
        numText = window?.findViewById<TextView>(R.id.number)
        numText?.text = "+${(params as TipDialogParams).rewardNum}"
    }

    /**
     * Extends the shared dialog config with the reward fields; both default to 0.
     */
    class TipDialogParams(context: Context) : DialogConfig(context){
        var rewardNum: Int = 0
        var time: Long = 0
    }

    /**
     * Every setter writes into the same params object and returns the builder for chaining.
     * Dialogs built more than once from one builder share that object.
     */
    class Builder(context: Context) {
        private val params: TipDialogParams = TipDialogParams(context)

        fun build(): RewardTipDialog {
            return RewardTipDialog(params)
        }

        fun setButtonConfig(btnConfig: DialogButtonConfig?): Builder {
            this.params.btnConfig = btnConfig
            return this;
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.params.cancelable = cancelable
            return this
        }

        fun setDesc(desc: String?): Builder {
            this.params.desc = desc
            return this
        }

        fun setRewardNumer(number: Int):Builder{
            params.rewardNum = number
            return this
        }

        fun setRewardTime(time: Long):Builder{
            params.time = time
            return this
        }

        fun setTitle(title: String?): Builder {
            this.params.title = title
            return this
        }

        /**
         * Builds and shows the dialog in one call, and returns it so the caller can dismiss it
         * later.
         */
        fun show(): RewardTipDialog {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
