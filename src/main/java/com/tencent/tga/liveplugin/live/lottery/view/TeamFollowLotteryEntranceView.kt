/*
 * Shows a card inviting the viewer to follow a team and join a live lottery, with a large expanded
 * layout and a small collapsed one. Lottery data arrives over LiveEventBus: "lottery_begin" beans
 * of type 3 are pushed into the LotteryViewModel, whose LiveData observer then decides whether to
 * show a countdown, show the drawn state, or stay hidden. The view compares the lottery id with
 * ids stored through LiveShareUitl to tell whether the viewer already joined. initView must run
 * before initViewModel, because show() dereferences the inflated image views with !!.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.AutoFitTextView
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout
import com.tencent.tga.liveplugin.base.util.TimeTickUtils
import com.tencent.tga.liveplugin.base.util.TimeUtils
import com.tencent.tga.liveplugin.live.LiveConfig
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.lottery.ILotteryCallback
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryBean
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryResultRsp
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel

/**
 * Toggles between container_big and container_small; the callback supplies the hosting container
 * and reports whether a lottery dialog is open.
 */
class TeamFollowLotteryEntranceView(context: Context, callback: ILotteryCallback) :
    AccRelativeLayout(context), TimeTickUtils.OnTimeTickListener, IEntrance {
    val callback: ILotteryCallback
    /**
     * Set by "lottery_join" or by a matching stored lottery id, and read by show() to pick the
     * button style.
     */
    private var hasAttendLottery = false
    private var mLotteryBean: LotteryBean? = null
    /**
     * Whole seconds remaining, truncated from left_time_ms; for example 65400 ms gives 65.
     */
    private var mLeftTime = 0
    private var close_btn: ImageView? = null
    private var container_small: ConstraintLayout? = null
    private var container_big: ConstraintLayout? = null
    private var event_draw_title_big: AutoFitTextView? = null
    private var event_draw_icon_big: ImageView? = null
    private var tv_open_time_big: TextView? = null
    private var tv_confirm_btn: TextView? = null
    private var iv_gift_small_icon: ImageView? = null
    private var event_draw_title_small: AutoFitTextView? = null
    private var tv_open_time_small: TextView? = null

    private var mLotteryViewModel: LotteryViewModel? = null

    init {
        this.callback = callback
    }

    override fun initView(inflater: LayoutInflater) {
        super.initView(inflater)
        inflater.inflate(R.layout.view_live_team_follow_lottery, this, true)
        container_big = findViewById(R.id.container_big)
        close_btn = findViewById(R.id.close_btn)
        // Type 1 collapses the large card into the small one.
        close_btn?.setOnClickListener { changeStatus(1) }
        event_draw_title_big = findViewById(R.id.event_draw_title_big)
        event_draw_icon_big = findViewById(R.id.event_draw_icon_big)
        tv_open_time_big = findViewById(R.id.tv_open_time_big)
        tv_confirm_btn = findViewById(R.id.tv_confirm_btn)
        tv_confirm_btn?.setOnClickListener { participateInLottery() }
        container_small = findViewById(R.id.container_small)
        // Type 2 expands the small card back into the large one.
        container_small?.setOnClickListener { changeStatus(2) }
        iv_gift_small_icon = findViewById(R.id.iv_gift_small_icon)
        event_draw_title_small = findViewById(R.id.event_draw_title_small)
        tv_open_time_small = findViewById(R.id.tv_open_time_small)
    }

    override fun initViewModel(provider: BaseViewProvider?) {
        mLotteryViewModel = provider?.getViewModel(LotteryViewModel::class.java)
        // provider is force-unwrapped, so it must be non-null. Results are forwarded only when
        // non-null and while no lottery dialog is showing.
        LiveEventBus.get("lottery_result", LotteryResultRsp::class.java).observe(provider!!, Observer { rsp ->
            if (rsp == null) return@Observer
            if (callback.isLotteryDialogShowing()) return@Observer
            mLotteryViewModel?.mLotteryResultRsp?.postValue(rsp)
        })
        LiveEventBus.get("lottery_begin", LotteryBean::class.java)
            .observe(provider!!, Observer { lotteryBean ->
                if (lotteryBean.lottery_type == 3) {
                    mLotteryViewModel?.mLotteryBean?.value = lotteryBean
                }
            })
        // Only records the flag; the button style catches up on the next show().
        LiveEventBus.get<Any>("lottery_join").observe(provider!!, Observer { hasAttendLottery = true })
        mLotteryViewModel?.mLotteryBean?.observe(provider!!, Observer { bean ->
            hide()
            mLeftTime = (bean.left_time_ms / 1000).toInt()
            mLotteryBean = bean
            if (mLeftTime > 0) {
                mLeftTime
                mLotteryBean!!.show_time_ms / 1000
            } else {
                (mLotteryBean?.show_time_ms?.div(1000))?.toInt() ?: 0
            }
            // A stored lottery id equal to this bean's id means the viewer joined this lottery
            // earlier.
            if (TextUtils.equals(LiveShareUitl.getLotteryId(LiveConfig.mLiveContext), bean.lottery_id)) {
                hasAttendLottery = true
                callback.addToContainer(this, false)
                if (mLeftTime > 0) {
                    addTimeTick()
                    show(false)
                } else {
                    // When the stored result id equals this lottery's id, the observer returns and
                    // the card stays hidden.
                    if (!TextUtils.isEmpty(
                            LiveShareUitl.getLotteryResultId(
                                LiveConfig.mLiveContext
                            )
                        ) && TextUtils.equals(
                            LiveShareUitl.getLotteryResultId(LiveConfig.mLiveContext),
                            bean.lottery_id
                        )
                    ) return@Observer
                    // The countdown has ended, so the card shows the drawn state and then asks the
                    // view model for the result info.
                    show(true)
                    mLotteryViewModel?.getResultInfo(mLotteryBean!!.lottery_id, false)
                }
            } else {
                // For a lottery the viewer has not joined, the card appears only while time
                // remains, and an expired one stays hidden.
                hasAttendLottery = false
                if (mLeftTime > 0) {
                    addTimeTick()
                    callback.addToContainer(this, false)
                    show(false)
                } else {
                    hide()
                }
            }
        })
        mLotteryViewModel?.mLotteryResultRsp?.observe(provider!!, Observer<LotteryResultRsp?> { })
    }

    private fun addTimeTick() {
        TimeTickUtils.getInstance().addTimeTickListeners(this)
    }

    /**
     * When hasOpen is true, "drawn" text replaces the countdown. The large card is always
     * expanded, and the button takes the style that matches whether the viewer has joined.
     */
    private fun show(hasOpen: Boolean) {
        visibility = VISIBLE
        // A null club_name becomes an empty string, so the title never contains "null".
        event_draw_title_big?.text = "关注" + (mLotteryBean?.club_name ?: "") + "战队，\n参与直播抽奖"
        event_draw_title_small?.text =
            "关注" + (if (mLotteryBean?.club_name == null) "" else mLotteryBean?.club_name) + "战队，\n参与直播抽奖"
        // The same club logo is loaded into the icons of both the large and the small layout.
        GlideUtil.with(context).load(mLotteryBean?.club_logo).into(event_draw_icon_big!!)
        GlideUtil.with(context).load(mLotteryBean?.club_logo).into(iv_gift_small_icon!!)
        if (hasOpen) {
            tv_open_time_big?.text = "已开奖"
            tv_open_time_small?.text = "已开奖"
        } else {
            // The countdown text is taken from mLeftTime at the moment show() runs.
            tv_open_time_big?.text = TimeUtils.getTimeFormatMinAndSec(mLeftTime)
            tv_open_time_small?.text = TimeUtils.getTimeFormatMinAndSec(mLeftTime)
        }
        // Restyles the button, then forces the large layout visible, whatever was showing before.
        changeBtnBg(hasAttendLottery)
        container_big?.visibility = VISIBLE
        container_small?.visibility = GONE
    }

    private fun hide() {
        visibility = GONE
    }

    private fun changeStatus(type: Int) {
        // Rapid repeat taps are dropped before any layout change happens.
        if (ThrottledClickListener.isFastClick()) {
            return
        }
        // Any type other than 1 or 2 leaves both containers unchanged.
        if (type == 1) {
            container_big?.visibility = GONE
            container_small?.visibility = VISIBLE
        } else if (type == 2) {
            container_big?.visibility = VISIBLE
            container_small?.visibility = GONE
        }
    }

    private fun participateInLottery() {
        // Switches the button to the joined style.
        changeBtnBg(true)
    }

    override fun onTimeTick() {
        TODO("Not yet implemented")
    }

    /**
     * Joined uses translucent white text on a translucent white background; not joined uses dark
     * text on the brand drawable.
     */
    private fun changeBtnBg(isParticipate: Boolean) {
        if (isParticipate) {
            tv_confirm_btn?.setTextColor(context.resources.getColor(R.color.White_A30))
            tv_confirm_btn?.setBackgroundColor(context.resources.getColor(R.color.White_A8))
        } else {
            tv_confirm_btn?.setTextColor(context.resources.getColor(R.color.Black_A85))
            tv_confirm_btn?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
        }
    }

    override fun onConfigurationChanged(orientation: Int) {
    }

    override fun update() {
    }

    override fun release() {
    }

    override fun getView(): View {
        // LinearLayout params are built from dimension resources only when none are set yet, so
        // params assigned elsewhere are kept.
        if (layoutParams == null) {
            val width = context.resources.getDimension(R.dimen.tga_team_follow_lottery_entrance_width).toInt()
            val height = context.resources.getDimension(R.dimen.tga_team_follow_lottery_entrance_height).toInt()
            layoutParams = LinearLayout.LayoutParams(width, height)
        }
        return this
    }

    override fun init() {
        // Adds the view at the start gravity but hides it until a lottery bean arrives.
        callback.addToContainer(this, false, Gravity.START)
        visibility = View.GONE
    }
}
