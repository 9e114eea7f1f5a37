/*
 * Shows a one-line hint under a comment list that depends on the lottery status it is given. It
 * empties the hint for two statuses and shows a plain notice for a third. For a fourth it shows a
 * message whose tail is colored and underlined, and clicking it opens ColumnWinActivity for the
 * feed. Each call to updateView resets the text and the click listener for the status it handles,
 * so one view can be reused across feeds.
 */
package com.tencent.gamehelper.ui.moment2.comment

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.CommentLottery
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.ui.column.ColumnWinActivity

class CommentLotteryStatusView : FrameLayout {
    /**
     * Inflating with attachToRoot true makes the layout's children children of this FrameLayout,
     * which lets findViewById below find the hint.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.comment_lottery_status_view, this, true)
        tv_lottery_hint = findViewById(R.id.tv_lottery_hint)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.comment_lottery_status_view, this, true)
        tv_lottery_hint = findViewById(R.id.tv_lottery_hint)
    }

    /**
     * Assigned in both constructors after inflation; updateView relies on it being set.
     */
    private val tv_lottery_hint: TextView

    fun updateView(data: CommentLottery.LotteryStatusBean, feed: FeedItem?) {
        // Any status matching none of the branches leaves the previous text and listener
        // unchanged.
        if (data.lotteryStatus == CommentLottery.LotteryStatus.NO_ACTIVITY.id ||
            data.lotteryStatus == CommentLottery.LotteryStatus.IN_EFFECT.id) {
            tv_lottery_hint.text = ""
            // The listener is cleared as well as the text, so a recycled view cannot still open
            // the winner list from an earlier status.
            tv_lottery_hint.setOnClickListener(null)
        } else if (data.lotteryStatus == CommentLottery.LotteryStatus.ALREADY_FINISH.id) {
            tv_lottery_hint.text = "评论抽奖活动已结束，请等待开奖"
            tv_lottery_hint.setOnClickListener(null)
        } else if (data.lotteryStatus == CommentLottery.LotteryStatus.LOTTERY_DRAWN.id) {
            val content = "评论抽奖已结束，查看中奖名单"
            val spannableStrBuilder = SpannableStringBuilder(content)
            // In this string the first match is at index 10, so both spans cover indices 10 to 14,
            // the last four characters.
            val upIndex = content.indexOf("中", startIndex = 0, ignoreCase = false)
            spannableStrBuilder.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.CgLink_600)),
                upIndex,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStrBuilder.setSpan(
                UnderlineSpan(),
                upIndex,
                content.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv_lottery_hint.text = spannableStrBuilder
            tv_lottery_hint.setOnClickListener(object : OnClickListener {
                override fun onClick(view: View?) {
                    val extra = Bundle()
                    // The top margin is passed in pixels, converted from 180 dp for the current
                    // screen density.
                    extra.putInt("dialogTopMargin", DeviceUtils.dp2px(context, 180f))
                    ColumnWinActivity.launch(
                        context,
                        4,
                        feed?.f_feedId ?: 0L,
                        "",
                        "评论抽奖活动中奖名单",
                        extra
                    )
                }
            })
        }
    }
}
