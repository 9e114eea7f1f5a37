/*
 * Drives a live-room lottery entrance: event-bus messages for lottery begin, result and join are
 * filtered to lottery types 1 and 3 and fed into LotteryViewModel LiveData, whose observers slide
 * the entrance in, start a once-per-tick countdown and pick between a join dialog, a losing-result
 * dialog and a winner notice dialog. mLeftTime, mLotteryBean and hasAttendLottery carry state
 * between the observers, the tick callback and click handling, while lottery and result ids
 * persisted through LiveShareUitl stop a round from being shown twice. initView must run before
 * anything touching the lateinit views, and initViewModel must run to receive data. release
 * cancels handler posts and the tick listener.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.base.util.TimeTickUtils
import com.tencent.tga.liveplugin.base.util.TimeUtils
import com.tencent.tga.liveplugin.base.view.MarqueeTextView
import com.tencent.tga.liveplugin.live.LiveConfig
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.common.util.Cxt
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.lottery.LotteryDataUtil
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryBean
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryEntranceView(context: Context, val callback: IEntranceCallback?) : AccRelativeLayout(context), TimeTickUtils.OnTimeTickListener, IEntrance {

    private lateinit var mLotteryState: HPTextView
    private lateinit var mEntranceIcon: ImageView
    private lateinit var mBarrageText: MarqueeTextView
    private lateinit var mFallText: TextView
    private lateinit var mLotteryContent: RelativeLayout

    /**
     * Created on the main looper in initView and set to null in release, so posts made after
     * release do nothing because of the safe calls.
     */
    var mHandler: Handler? = null
    /**
     * Seconds until the draw, from left_time_ms / 1000 and decremented once per tick; a positive
     * value means the round is still open, which handleClick and onTimeTick both branch on.
     */
    var mLeftTime: Int = 0
    private var bundle: Bundle? = null
    private var mLotteryResultDialog: LotteryResultDialog?=null
    private var mLotteryJoinDialog: LotteryJoinDialog? = null
    private var mLotteryWinnerNoticeDialog: LotteryWinnerNoticeDialog? = null

    var mLotteryViewModel: LotteryViewModel? = null
    var mLotteryBean: LotteryBean? = null
    /**
     * Set by a "lottery_join" event or when the persisted lottery id matches the round; decides
     * whether ticks show the countdown or leave the promo text in place.
     */
    var hasAttendLottery = false
    var hasResult = false

    /**
     * 启动计时
     */
    fun haveTime() {
        // The listener is removed again in onTimeTick once the time runs out, or in release.
        TimeTickUtils.getInstance().addTimeTickListeners(this)
    }

    /**
     * 展示抽奖弹窗
     */
    private fun showJoinDialog() {
        if (mLotteryJoinDialog == null) {
            mLotteryJoinDialog = LotteryJoinDialog()
        }

        // One join dialog instance is reused; the cast throws unless the view's context is a
        // FragmentActivity.
        mLotteryJoinDialog?.show((context as FragmentActivity), LotteryJoinDialog::class.java.simpleName)
    }

    /**
     * 展示抽奖结果弹窗 （未中奖）
     */
    private fun showLotteryResultDialog(lotteryResultRsp: LotteryResultRsp) {
        // An empty result list only hides the entrance and shows no dialog.
        if (lotteryResultRsp.lottery_result.isEmpty()) {
            setGone(false)
            return
        }

        mLotteryResultDialog = LotteryResultDialog()
        bundle = Bundle()
        bundle?.putString("lotteryId", mLotteryBean?.lottery_id)
        mLotteryResultDialog?.arguments = bundle
        mLotteryResultDialog?.show((context as FragmentActivity), LotteryResultDialog::class.java.simpleName)
    }

    private fun showLotteryWinnerDialog(lotteryResultRsp: LotteryResultRsp.LotteryResultBean) {
        // A winner notice replaces an open join dialog rather than stacking on it.
        if (mLotteryJoinDialog?.isShow() == true) {
            mLotteryJoinDialog?.dismissDialog()
        }

        mLotteryWinnerNoticeDialog = LotteryWinnerNoticeDialog()

        bundle = Bundle()
        bundle?.putString("lotteryId", mLotteryBean?.lottery_id)
        mLotteryWinnerNoticeDialog?.arguments = bundle
        mLotteryWinnerNoticeDialog?.setData(lotteryResultRsp)
        mLotteryWinnerNoticeDialog?.show(context as FragmentActivity, LotteryWinnerNoticeDialog::class.java.simpleName)
    }

    /**
     * 入口以动画效果展示
     */
    fun showWithAnim(hasOpen: Boolean) {
        visibility = View.VISIBLE
        ReportManager.getInstance().reportLotteryCommon(1722, mLotteryBean?.lottery_id)
        mEntranceIcon.setImageDrawable(null)
        mEntranceIcon.setImageResource(R.drawable.tga_lottery_entrance_bg)
        // Padding is for the static background shown during the slide; it is cleared at animation
        // end when the asset image replaces it.
        mEntranceIcon.setPadding(DeviceUtils.dip2px(context, 9f), DeviceUtils.dip2px(context, 20f), DeviceUtils.dip2px(context, 9f), 0)
        // Slides from 400dp above its resting position down to 0 over 1000 ms.
        val animator = ObjectAnimator.ofFloat(this, "translationY", -DeviceUtils.dip2pxF(context, 400f), 0f)
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // If the round is drawn, the "已开奖" state is shown. If the user has not joined, any
                // fall or barrage text is shown. If the user joined an open round, nothing is set
                // here and onTimeTick shows the countdown.
                if (hasOpen) {
                    // 开奖
                    mLotteryContent.visibility = View.GONE
                    mLotteryState.text = "已开奖"
                    mLotteryState.visibility = View.VISIBLE
                } else if (!hasAttendLottery) {
                    // 未参加
                    if (TextUtils.isEmpty(mLotteryBean?.fall_content) && TextUtils.isEmpty(mLotteryBean?.barrage_content)) {
                        mLotteryContent.visibility = View.GONE
                    } else {
                        mLotteryContent.visibility = View.VISIBLE
                        mFallText.text = mLotteryBean?.fall_content
                        mBarrageText.text = mLotteryBean?.barrage_content
                        mFallText.visibility = View.VISIBLE
                    }
                    // After 4 s the fall text gives way to the barrage text; setGone cancels this
                    // if the entrance is hidden first.
                    mHandler?.postDelayed(entrySizeRunnable, 4000)
                }
                mEntranceIcon.setImageDrawable(null)
                mEntranceIcon.setPadding(0, 0, 0, 0)
                Glide.with(context).load("file:///android_asset/tga_lottery_box_smoke.png").into(mEntranceIcon)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animator.start()
    }

    private val entrySizeRunnable = Runnable {
        mFallText.visibility = View.GONE
        mBarrageText.visibility = View.VISIBLE
    }

    override fun getView(): View {
        // Layout params are only set when the container has not supplied any: wrap-content width
        // and an 87dp height.
        if (layoutParams == null) {
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(Cxt.getAppContext(), 87f))
            layoutParams = params
        }
        return this
    }

    fun handleClick() {
        // Repeated taps within NoDoubleClickUtils' window are ignored.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return
        }
        // An open round opens the join dialog. A drawn round requests its result with true as the
        // second argument, while automatic fetches pass false, and the entrance hides at once.
        if (mLeftTime > 0) {
            // 未开奖
            showJoinDialog()
        } else {
            // 已开奖
            if (mLotteryBean != null) {
                if (!TextUtils.isEmpty(mLotteryBean?.lottery_id) && mLotteryViewModel != null) {
                    mLotteryViewModel!!.getResultInfo(mLotteryBean!!.lottery_id, true)
                }
            }
            setGone(false)
        }
        ReportManager.getInstance().reportLotteryCommon(1723, mLotteryBean?.lottery_id)
    }

    override fun init() {
        // Added to the container up front but kept hidden until a lottery begins.
        callback?.addToContainer(this, false)
        visibility = View.GONE
    }

    override fun initView(inflater: LayoutInflater?) {
        inflater?.inflate(R.layout.tga_view_lottery_entrance, this)
        mLotteryContent = findViewById(R.id.lottery_entry_content)
        mFallText = findViewById(R.id.lottery_entry_fall_Text)
        mBarrageText = findViewById(R.id.lottery_entry_barrage_text)
        mEntranceIcon = findViewById(R.id.lottery_entry_icon)
        mLotteryState = findViewById(R.id.lottery_entry_state)
        setOnClickListener {
            handleClick()
        }
        mHandler = Handler(Looper.getMainLooper())
    }

    override fun initViewModel(viewProvider: BaseViewProvider?) {
        mLotteryViewModel = viewProvider?.getViewModel(LotteryViewModel::class.java)
        // The !! throws if viewProvider is null; the later observe calls rely on it being non-null
        // from here.
        LiveEventBus.get("lottery_result", LotteryResultRsp::class.java).observe(viewProvider!!, Observer {
            if (it != null) {
                if (it.lottery_type == 1 || it.lottery_type == 3) {
                    // A result arriving while the losing-result dialog is open is dropped;
                    // otherwise it goes to the view model's result LiveData.
                    if (mLotteryResultDialog?.getDialog() != null && mLotteryResultDialog!!.getDialog()!!.isShowing) {
                        return@Observer
                    }
                    mLotteryViewModel?.mLotteryResultRsp?.postValue(it)
                }
            }
        })

        LiveEventBus.get("lottery_begin", LotteryBean::class.java).observe(viewProvider, Observer {
            if (it.lottery_type == 1 || it.lottery_type == 3) {
                // Begin events flow into the mLotteryBean observer below.
                mLotteryViewModel?.mLotteryBean?.value = it
            }
        })

        LiveEventBus.get<Any>("lottery_join").observe(viewProvider, Observer<Any> {
            // Marks attendance so later ticks show the countdown instead of promo text.
            hasAttendLottery = true
        })

        mLotteryViewModel?.mLotteryBean?.observe(viewProvider, Observer {
            if (it.lottery_type != 1 && it.lottery_type != 3) return@Observer
            // Hiding first also removes any pending auto-hide or text-switch post left from an
            // earlier round.
            setGone(false)
            hasAttendLottery = false
            // Example: left_time_ms 65999 gives mLeftTime 65, and with show_time_ms 30000 the
            // auto-hide below fires after 95 s; for an already drawn round it fires after 30 s.
            mLeftTime = it.left_time_ms / 1000
            mLotteryBean = it
            val leftTime = if (mLeftTime > 0) mLeftTime + (mLotteryBean?.show_time_ms ?: 0) / 1000 else (mLotteryBean?.show_time_ms ?: 0) / 1000
            // A matching persisted lottery id means the user already joined this round.
            if (TextUtils.equals(LiveShareUitl.getLotteryId(LiveConfig.mLiveContext), it.lottery_id)) {
                // 参加过这轮抽奖
                hasAttendLottery = true
                callback?.addToContainer(this, false)
                if (mLeftTime > 0) {
                    haveTime()
                    showWithAnim(false)
                } else {
                    // If this round's result id is already stored, the observer returns before the
                    // animation and before the auto-hide post, so the entrance stays hidden.
                    if (!TextUtils.isEmpty(LiveShareUitl.getLotteryResultId(LiveConfig.mLiveContext)) && TextUtils.equals(LiveShareUitl.getLotteryResultId(LiveConfig.mLiveContext), it.lottery_id)) {
                        // 这轮开奖结果已经缓存
                        return@Observer
                    }
                    showWithAnim(true)
                    // For a joined round that is already drawn, the entrance shows the drawn state
                    // and the result is fetched automatically.
                    mLotteryViewModel?.getResultInfo(mLotteryBean!!.lottery_id, false)
                }
            } else {
                // 未参加这轮抽奖
                hasAttendLottery = false
                if (mLeftTime > 0) {
                    // 未开奖
                    haveTime()
                    callback?.addToContainer(this, false)

                    showWithAnim(false)
                } else {
                    // A drawn round the user never joined shows nothing.
                    setGone(false)
                }
                hasResult = false
            }
            // Auto-hide after leftTime seconds; any later setGone call cancels it together with
            // every other pending post.
            mHandler?.postDelayed({setGone(false)}, (leftTime * 1000).toLong());
        })
        mLotteryViewModel?.mLotteryResultRsp?.observe(viewProvider, Observer {
            if (it == null) return@Observer
            // If a result was already handled for the current round, it is skipped.
            val lotteryResultId = LiveShareUitl.getLotteryResultId(LiveConfig.mLiveContext)
            if (!TextUtils.isEmpty(lotteryResultId) && TextUtils.equals(lotteryResultId, mLotteryBean?.lottery_id)) {
                // 已经展示过这轮开奖结果，直接跳过
                return@Observer
            }

            hasResult = true
            // Null means the current user is not among the winners.
            val selfWinLotteryUserResultBean = LotteryDataUtil.getSelfWinLotteryUserResultBean(it)
            if (selfWinLotteryUserResultBean == null) {
                // 未中奖
                if ((mLotteryJoinDialog?.isShow() == true) || (!it.isBroadCast && it.userClick)) {
                    // 在抽奖界面或用户手动点开了抽奖弹窗才进行弹窗，否则直接跳过
                    LiveShareUitl.setLotteryResultId(LiveConfig.mLiveContext, mLotteryBean?.lottery_id)
                    mLotteryJoinDialog?.dismissDialog()
                    showLotteryResultDialog(it)
                    setGone(false)
                }
            } else {
                // 中奖
                LiveShareUitl.setLotteryResultId(LiveConfig.mLiveContext, mLotteryBean?.lottery_id)
                showLotteryWinnerDialog(selfWinLotteryUserResultBean)
                setGone(false)
            }
        })
    }

    override fun onConfigurationChanged(orientation: Int) {
        // Orientation 1 gets dark text and any other value white, so the state text contrasts with
        // the surrounding layout.
        mLotteryState.setTextColor(if (orientation == 1) Color.parseColor("#323A42") else ContextCompat.getColor(context, R.color.White))
    }

    override fun onTimeTick() {
        // Only users who joined see the countdown; others keep the promo text while time runs.
        if (mLeftTime > 0) {
            if (hasAttendLottery) {
                mLotteryState.text = TimeUtils.getTimeFormatMinAndSec(mLeftTime)
                mLotteryState.visibility = View.VISIBLE
                mLotteryContent.visibility = View.GONE
            }
        } else {
            mLotteryState.text = "已开奖"
            mLotteryState.visibility = View.VISIBLE
            mLotteryContent.visibility = View.GONE
            TimeTickUtils.getInstance().removeTimeTickListener(this)
            if (mLotteryBean != null && mLotteryViewModel != null) {
                mLotteryViewModel?.getResultInfo(mLotteryBean!!.lottery_id, false)
            }
        }
        // Keeps an open join dialog's countdown in step with this one.
        if (mLotteryJoinDialog != null && mLotteryJoinDialog?.dialog?.isShowing == true) {
            mLotteryJoinDialog?.updateTime(mLeftTime)
        }
        // Decrementing after display means the first tick shows the full count. For example, 65 is
        // shown first, and the tick that sees 0 handles the draw.
        mLeftTime--
    }

    override fun release() {
        // Dialog references are dropped without dismissing them; only pending posts and the tick
        // listener are cancelled.
        mHandler?.removeCallbacksAndMessages(null)
        TimeTickUtils.getInstance().removeTimeTickListener(this)
        mHandler = null

        bundle = null
        mLotteryResultDialog = null
        mLotteryJoinDialog = null
        mLotteryWinnerNoticeDialog = null
    }

    /**
     * Clears all texts, resets the marquee and hides every part. isEnter true also dismisses an
     * open join dialog, and all handler posts are removed, including the auto-hide and text
     * switch.
     */
    fun setGone(isEnter: Boolean) {
        visibility = View.GONE
        mFallText.text = ""
        mBarrageText.text = ""
        mBarrageText.reset()
        mLotteryState.text = ""
        mLotteryState.visibility = View.GONE
        mBarrageText.visibility = View.GONE
        mLotteryContent.visibility = View.GONE

        if (isEnter) {
            mLotteryJoinDialog?.let {
                if (it.isShow()) {
                    mLotteryJoinDialog?.dismissDialog()
                }
            }
        }
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Detaches from the container and hides; a new lottery bean from fetch re-adds the entrance
     * through the mLotteryBean observer.
     */
    override fun update() {
        if (mLotteryJoinDialog?.isShow() == true) {
            mLotteryJoinDialog?.dismissDialog()
        }
        callback?.removeFromContainer(this)
        setGone(false)
        mLotteryViewModel?.fetch()
    }
}
