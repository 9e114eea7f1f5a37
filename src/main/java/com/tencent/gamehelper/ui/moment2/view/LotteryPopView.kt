/*
 * Shows a comment-lottery popup card and offers companion helpers around it. showCommentLottery
 * returns null if the lottery is null or the storage says it cannot pop. Otherwise it creates the
 * view, fills it with initData, adds it to the parent and slides it up into place. Closing the
 * popup records the close in CommentLotteryStorage, posts ON_COMMENT_LOTTERY_DISMISS with the
 * lottery, then calls onCloseView. onCommentLotteryDismiss takes such an event object and removes
 * the popup on the UI thread when the activity ids match. setCommentHint picks the input hint
 * text.
 */
package com.tencent.gamehelper.ui.moment2.view

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.CommentCheckManager
import com.tencent.gamehelper.model.CommentLottery
import com.tencent.gamehelper.storage.CommentLotteryStorage
import com.tencent.gamehelper.utils.GlideUtil
import java.text.SimpleDateFormat

class LotteryPopView (context: Context): FrameLayout(context) {

    private var mCommentLottery: CommentLottery? = null
    private var gift_img:ImageView? = null
    private var lottery_comment:Button? = null
    private var lottery_title:TextView? = null
    private var lottery_open_time:TextView? = null
    private var close_btn: ImageView? = null
    /**
     * Each popup has its own formatter, which uses the default locale and time zone.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    /**
     * onCommentClick returns a Boolean, but initData ignores the result.
     */
    interface LotteryPopViewListener {

        fun onCloseView()

        /**
         * 点击评论
         */
        fun onCommentClick(): Boolean
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pop_lottery, this, true)
        gift_img = findViewById(R.id.gift_img)
        lottery_comment = findViewById(R.id.lottery_comment)
        lottery_title = findViewById(R.id.lottery_title)
        lottery_open_time = findViewById(R.id.lottery_open_time)
        close_btn = findViewById(R.id.close_btn)
        // Raises the close button above its sibling views so taps land on it rather than on an
        // overlapping view.
        close_btn?.bringToFront()
        // An empty listener makes the popup consume taps, so they do not fall through to the views
        // beneath it.
        setOnClickListener { }
    }

    fun getCommentLottery() = mCommentLottery

    fun initData(lottery: CommentLottery?, commentListener: LotteryPopViewListener) {
        mCommentLottery = lottery
        gift_img?.let {
            GlideUtil.with(context).load(lottery?.picUrl).into(it)
        }
        lottery_title?.let {
            it.text = lottery?.activityName?:""
        }
        // lotteryTime is in seconds; "0" is used when it is missing. For example, "1700000000"
        // becomes 1700000000000 ms. Empty or non-numeric text is treated as 0.
        val lotteryTime = lottery?.lotteryTime?:"0"
        // If the lottery is null or its time cannot be parsed, the value is 0, and the label shows
        // the start of the epoch.
        val L_lotteryTime = (lotteryTime.toLongOrNull() ?: 0L) * 1000
        lottery_open_time?.let {
            it.text = "开奖时间：" + dateFormat.format(L_lotteryTime);
        }
        // Both click listeners are replaced on every call, so only the listener from the latest
        // initData call is used.
        lottery_comment?.setOnClickListener {
            commentListener.onCommentClick()
        }

        close_btn?.setOnClickListener {
            closeView(lottery, commentListener)
        }
    }

    private fun closeView(lottery: CommentLottery?, commentListener: LotteryPopViewListener) {
        // If the lottery is null, its activityId falls back to 0L. That same id is used for both
        // the lookup and the insert below.
        val lotteryBean = CommentLotteryStorage.getInstance(
        ).getTarget(lottery?.activityId?:0L)
        // If no record is stored yet, a new one is added with two true flags. Otherwise the
        // existing record gets f_isLotteryClose set and is saved back.
        if (lotteryBean == null) {
            CommentLotteryStorage.getInstance().addItem(lottery?.activityId?:0L, true, true)
        } else {
            lotteryBean.f_isLotteryClose = true
            CommentLotteryStorage.getInstance().addItem(lotteryBean)
        }
        // The lottery is posted as the event object even when it is null. onCommentLotteryDismiss
        // ignores any object that is not a CommentLottery.
        EventCenter.getInstance().postEvent(EventId.ON_COMMENT_LOTTERY_DISMISS, lottery)

        commentListener.onCloseView()
    }

    companion object {

        fun onCommentLotteryDismiss(parent: ViewGroup?, popView: LotteryPopView?, obj: Any?, commentLottery: CommentLottery?) {
            if (obj !is CommentLottery) {
                return
            }
            if (commentLottery == null) {
                return
            }
            // Only the popup for the matching activity is removed. For example, dismissing
            // activity 5 leaves a popup for activity 7 in place.
            if (commentLottery.activityId != obj.activityId) {
                return
            }
            // The removal is posted to the UI handler, so this helper can be called from any
            // thread. The null check on parent and popView runs when the posted task executes.
            ThreadPool.getUiHandler().post {
                if (parent != null && popView != null) {
                    parent.removeView(popView)
                }
            }
        }

        /**
         * 设置评论内容提示
         */
        fun setCommentHint(commentLottery: CommentLottery?, pageId: Int, textView: TextView, isReply: Boolean) {
            // Replies always get the default hint. Top-level comments get the prize hint only when
            // the lottery is non-null and isValidityPeriod is true.
            if (isReply) {
                CommentCheckManager.getInstance().setCommentHint(pageId, textView)
            } else {
                if (commentLottery != null && commentLottery.isValidityPeriod) {
                    CommentCheckManager.getInstance().setCommentHint(pageId, textView, "发布评论有机会获得奖品哦！", "发布评论有机会获得奖品哦！")
                } else {
                    CommentCheckManager.getInstance().setCommentHint(pageId, textView)
                }
            }
        }

        /**
         * 显示弹出评论
         */
        fun showCommentLottery(context: Context, lottery: CommentLottery?,
                               parent: ViewGroup?,
                               lp: ViewGroup.LayoutParams,
                               commentListener: LotteryPopViewListener): LotteryPopView? {
            if (lottery == null) {
                return null
            }
            if (!CommentLotteryStorage.getInstance().canPopLottery(lottery)) {
                return null
            }
            val popView = LotteryPopView(context)
            popView.initData(lottery, commentListener)
            // If parent is null, the view is still created and returned, but it is not attached to
            // anything.
            parent?.addView(popView, lp)
            // The popup moves from 500 pixels below its final position up to 0 over 300 ms.
            ObjectAnimator.ofFloat(popView,"translationY", 500f, 0f)?.apply {
                duration = 300
                start()
            }
            return popView
        }
    }
}
