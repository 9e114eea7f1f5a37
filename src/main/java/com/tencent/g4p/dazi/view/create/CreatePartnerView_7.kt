/*
 * Reuses the CreatePartnerView_1 card but supplies an adapter that checks the chosen gender option
 * against the user's own contact record. A matching choice advances right away. A mismatch opens a
 * dialog that must be answered with a button, and the card advances only when the user confirms.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.statistics.DataReportManager

class CreatePartnerView_7(context: Context) : CreatePartnerView_1(context) {


    /**
     * The base view builds its list through this hook, so overriding it is all it takes to swap in
     * the gender check.
     */
    override fun createAdapter(): CreatePartnerView_1.CardViewAdapter {
        return GenderIconAdapter(context)
    }

    protected class GenderIconAdapter(context: Context) : CreatePartnerView_1.CardViewAdapter(context) {

        /**
         * Taps on the selected row and throttled fast taps are ignored. The row is highlighted
         * before the check so it stays marked while the dialog is open.
         */
        override fun selectItem(holder: PartnerCardAdapter.IconViewHolder, position: Int) {
            if (selectedPosition == position) {
                return
            }

            if (ThrottledClickListener.isFastClick()) {
                return
            }

            holder.contentBg.setBackgroundResource(R.drawable.radius12_corner_brand_600)

            val icon = iconList[position]
            val user = AppContactManager.getInstance().mySelfContact
            val sex = user.f_sex
            // The two gender option names map to 1 and 2, and any other name maps to 0; the result
            // is compared with f_sex. For example, an unrecognised name counts as matching only
            // when f_sex is 0.
            val isSame = when (icon.iconName) {
                "男生" -> {
                    1
                }
                "女生" -> {
                    2
                }
                else -> {
                    0
                }
            } == sex

            if (isSame) {
                selectedPosition = position
                listener?.onNext()
                return
            }

            val info = "「${icon.iconName}」"
            val spannable = SpannableStringBuilder("您选择的${info}与营地性别不一致，是否同步修改营地性别")
            // The color span starts just after the opening corner bracket and covers exactly the
            // icon name, so the brackets stay uncolored.
            spannable.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)), "您选择的「".length, "您选择的「".length + icon.iconName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            DataReportManager.reportModuleLogData(106043, 300081, 3, 6, 37, null)
            val builder = CommonCenterDialog.CenterDialogBuilder(context)
            // Back presses and outside taps cannot close the dialog, so the user must choose one
            // of the two buttons.
            builder.setCancelable2(false)
            builder.setOutDismiss(false)
            builder.setTitle(spannable)
            builder.setDesc("本次修改不消耗性别修改次数")

            builder.setBtnConfig(DoubleButtonConfig("取消", "确认修改",
                    ResetBackgroundClickListener(holder),
                    View.OnClickListener {
                        // selectedPosition changes only on confirm, so canceling leaves the
                        // previous selection in place.
                        selectedPosition = position
                        listener?.onNext()
                        DataReportManager.reportModuleLogData(106043, 200087, 2, 6, 33, null)
                    }))

            builder.show2()
        }

        /**
         * Puts back the neutral background when the user cancels, undoing the highlight applied
         * before the dialog opened.
         */
        private class ResetBackgroundClickListener(private val holder: PartnerCardAdapter.IconViewHolder) : View.OnClickListener {
            override fun onClick(p0: View?) {
                holder.contentBg.setBackgroundResource(R.drawable.radius12_black_a4_bg)
            }
        }
    }
}
