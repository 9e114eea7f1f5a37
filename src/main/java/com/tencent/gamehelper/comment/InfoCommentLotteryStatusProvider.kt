/*
 * Binds the lottery-status row of a comment list, view type 13, by setting the text and click
 * handler of one hint TextView from a status bean's lotteryStatus. The in-effect and no-activity
 * states clear the hint, and the finished state shows plain text. The drawn state shows a colored,
 * underlined link that opens the winner list for the wrapper's docId. Items of any other type are
 * ignored.
 */
package com.tencent.gamehelper.comment

import android.app.Activity
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.CommentLottery
import com.tencent.gamehelper.module_infofeeds.R
import com.tencent.gamehelper.ui.column.ColumnWinActivity
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2
import com.tencent.gamehelper.utils.ContextHolder

/**
 * Holds the Activity used for colors and launching, and the wrapper whose docId is passed to the
 * winner list.
 */
class InfoCommentLotteryStatusProvider(val context: Activity, val mCommentWrapperV2: CommentWrapperV2) : BaseItemProvider<Any?, BaseViewHolder>() {
    override fun viewType(): Int {
        return 13
    }

    override fun layout(): Int {
        return R.layout.comment_lottery_status_view
    }

    override fun convert(helper: BaseViewHolder?, item: Any?, position: Int) {
        // Rows with other item types are left exactly as they were bound before.
        if (item !is CommentLottery.LotteryStatusBean) {
            return
        }
        val lotteryStatus = item.lotteryStatus
        val tvLotteryHint = helper?.getView<TextView>(R.id.tv_lottery_hint)
        when (lotteryStatus) {
            // The non-drawn branches clear the click listener, so a recycled view does not keep
            // the link handler from an earlier drawn-state row.
            CommentLottery.LotteryStatus.IN_EFFECT.id,
            CommentLottery.LotteryStatus.NO_ACTIVITY.id -> {
                tvLotteryHint?.text = ""
                tvLotteryHint?.setOnClickListener(null)
            }
            CommentLottery.LotteryStatus.ALREADY_FINISH.id -> {
                tvLotteryHint?.text = "评论抽奖活动已结束，请等待开奖"
                tvLotteryHint?.setOnClickListener(null)
            }
            CommentLottery.LotteryStatus.LOTTERY_DRAWN.id -> {
                val content = "评论抽奖已结束，查看中奖名单"
                val spannableStringBuilder = SpannableStringBuilder(content)
                // The span runs from the first 中 to just past 单. In this 14-character text that is
                // indexes 10 to 14, the last four characters. The underline span below uses the
                // same bounds.
                spannableStringBuilder.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.CgLink_600)),content.indexOf("中", 0, false), content.indexOf("单", 0,false) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(UnderlineSpan(), content.indexOf("中",0, false), content.indexOf("单", 0, false) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tvLotteryHint?.text = spannableStringBuilder
                tvLotteryHint?.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        val bundle = Bundle().apply {
                            // The dialog height is the screen height minus 55 dp in pixels; for
                            // example, a 2000 px screen at density 3 gives 2000 - 165 = 1835.
                            putInt(
                                "dialogHeight", DeviceUtils.getScreenHeight(
                                    ContextHolder.getApplicationContext()
                                ) - DeviceUtils.dp2px(context, 55F)
                            )
                        }
                        ColumnWinActivity.launch(
                            context,
                            4,
                            0,
                            mCommentWrapperV2.docId,
                            "评论抽奖活动中奖名单",
                            bundle
                        )
                    }
                })
            }
        }
    }
}
