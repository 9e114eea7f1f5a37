/*
 * Shows one red packet as a page: a closed packet with a countdown, an open button, and a result
 * view swapped in once the packet is opened. initData picks the starting state from the bean.
 * pageSelected works out the remaining time and subscribes to timer ticks, and onTimeTick counts
 * down until the button becomes usable. A tap sends the claim request; on success the bean is
 * updated, events are posted, and startAnim chains a delayed coin image, two slide animations and
 * a fade into the result. initData must run before pageSelected and the click path, since both
 * read mBean; releaseView and stop drop the pending callback and the tick subscription.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.hpjy_hongbao.CriticalLevel
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout
import com.tencent.tga.liveplugin.base.util.CommonUtils
import com.tencent.tga.liveplugin.base.util.TimeTickUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.bean.UnityBean
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.bean.UpdateBean
import com.tencent.tga.liveplugin.live.redpacket.model.ReceiveRedEnvelopeProxy
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel
import com.tencent.tga.liveplugin.networkutil.NetProxy
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.networkutil.Sessions
import com.tencent.tga.liveplugin.networkutil.UserInfo
import com.tencent.tga.liveplugin.report.ReportManager

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class RedPacketOpenView : AccRelativeLayout, TimeTickUtils.OnTimeTickListener {

    private val TAG = RedPacketOpenView::class.java.simpleName

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Besides holding the layout root, its background is set transparent when the result is shown.
     */
    lateinit var mRoot: RelativeLayout

    private lateinit var mOpenRedPacketContainer: RelativeLayout
    private lateinit var mMiddleContainer: RelativeLayout

    private lateinit var mOpenNormalTitle: TextView
    private lateinit var mOpen2RTitle: TextView

    private lateinit var mOpen2RUserIcon: ImageView
    private lateinit var mOpen2RUserName: TextView

    private lateinit var mOpenRedPacketBtn: ImageView

    private lateinit var mOpenTextTime: TextView
    private lateinit var mOpenCircularTime: CircularProgressView

    private lateinit var mShangView: ImageView
    private lateinit var mXiaView: ImageView

    private lateinit var mMask: ImageView

    /**
     * Assigned at the end of initData and read later by pageSelected, the claim request, the
     * update events and the animation end callback.
     */
    private var mBean: RedPacketResp.RedPacketBean? = null

    /**
     * Decremented once per tick by updateTime and shown as minutes and seconds, so it counts in
     * tick units. The open button only reacts once it reaches zero or below.
     */
    private var mRemainTime = 0
    /**
     * Divisor for the progress percentage in updateTime. It must be nonzero while the timer is
     * subscribed, or the integer division throws.
     */
    private var mAllTime = 0
    /**
     * Sent with each UpdateBean so listeners know which page's bean changed.
     */
    private var mPosition = -1
    /**
     * True only when the claim response carries grabbed_flag == 1. It selects the report code, the
     * user list request and the result view content.
     */
    private var isRemainRedEnvelope = false
    private var mActivityId: String? = null

    private var mRemainCnt: Long = 0
    private var mCriticalLevel = 0

    private lateinit var mResultView: RedPacketResultView

    private var mRedPacketViewModel: RedPacketViewModel? = null
    private lateinit var mGoldRotate: ImageView
    /**
     * Created lazily by startAnim and cleared by releaseView, so a later startAnim builds a new
     * one.
     */
    private var mHandler: Handler? = null

    private var mSize = 0

    override fun initView(inflater: LayoutInflater?) {
        inflater?.inflate(R.layout.tga_view_redpacket_open, this)
        initViews()
        initOnClickListeners()
    }

    private fun initOnClickListeners() {
        mOpenRedPacketBtn.setOnClickListener {
            // The mask is hidden only while the page is selected, so this needs both a finished
            // countdown and a visible page.
            if (mRemainTime <= 0 && mMask.visibility == View.GONE) {
                // Disabled before the request so repeated taps cannot send duplicate claims. Every
                // failure path below enables it again.
                mOpenRedPacketBtn.isEnabled = false
                requestOpenRedPacket()
            }
        }
    }

    /**
     * A hongbao_type of 0 shows the plain title. Any other value shows the alternate block with
     * the sender's nick and circular avatar instead. Both cover images fall back to bundled
     * drawables.
     */
    private fun initOpenPacketData(bean: RedPacketResp.RedPacketBean) {
        mOpenRedPacketContainer.visibility = View.VISIBLE
        if (bean.hongbao_type == 0) {
            (findViewById<TextView>(R.id.open_normal_title)).visibility = View.VISIBLE
            (findViewById<RelativeLayout>(R.id.open_2r_relative)).visibility = View.GONE
            mOpenNormalTitle.text = bean.roll_content
        } else {
            (findViewById<TextView>(R.id.open_normal_title)).visibility = View.GONE
            (findViewById<RelativeLayout>(R.id.open_2r_relative)).visibility = View.VISIBLE
            mOpen2RTitle.text = bean.roll_content
            mOpen2RUserName.text = bean.nick
            TGAGlide.loadCircleImage(mOpen2RUserIcon, context, bean.avatar, R.drawable.tga_default_user_logo)
        }
        TGAGlide.loadImage(mShangView, context, bean.front_cover1, R.drawable.tga_redpacket_shang)
        TGAGlide.loadImage(mXiaView, context, bean.front_cover2, R.drawable.tga_redpacket_xia)

    }

    private fun initViews() {
        mRoot = findViewById(R.id.root)
        mOpenRedPacketContainer = findViewById(R.id.open_redpacket_container)
        mMiddleContainer = findViewById(R.id.middle_container)
        mOpenNormalTitle = findViewById(R.id.open_normal_title)

        mOpen2RTitle = findViewById(R.id.open_2r_title)
        mOpen2RUserIcon = findViewById(R.id.open_2r_user_icon)
        mOpen2RUserName = findViewById(R.id.open_2r_user_name)

        mOpenRedPacketBtn = findViewById(R.id.open_redpacket_icon)

        mOpenTextTime = findViewById(R.id.open_redpacket_time)
        mOpenCircularTime = findViewById(R.id.circular_time)

        mShangView = findViewById(R.id.redpacket_shang)
        mXiaView = findViewById(R.id.redpacket_xia)
        mMask = findViewById(R.id.mask)

        mGoldRotate = findViewById(R.id.open_redpacket_gold_rotate)
        mResultView = findViewById(R.id.resultView)


    }

    /**
     * Thin pass-through to showResult, used both by initData for packets already settled and by
     * the slide animation's end.
     */
    private fun jumpToResult(bean: RedPacketResp.RedPacketBean?,
                             recvCnt: Int,
                             criicalLevel: Int,
                             isRemainRedEnvelope: Boolean,
                             isUserOpen: Boolean) {
        showResult(bean, recvCnt, criicalLevel, isRemainRedEnvelope, isUserOpen)
    }

    /**
     * Checks the network first and shows a toast without sending if it is down. The request
     * parameters combine game identity, session uid and the current bean's activity id.
     */
    private fun requestOpenRedPacket() {
        try {
            if (!NetUtils.isNetworkAvailable(context)) {
                ToastUtil.show(context, "网络异常，请检查后重试")
                return
            }
            val proxy = ReceiveRedEnvelopeProxy()
            val param = ReceiveRedEnvelopeProxy.Param()
            param.apply {
                openid = HttpBaseUrlWithParameterProxy.GAME_OPENID
                partition = CommonUtils.getPartitionFromPlatId(HttpBaseUrlWithParameterProxy.GAME_PLATID)

                // The session uid is kept as bytes and decoded here as UTF-8 text.
                userid = String(Sessions.globalSession().uid, charset("utf-8"))

                nickName = UnityBean.getmInstance().nikeName
                activityId = mBean?.hongbao_activity_id
                avatar = UserInfo.getInstance().mAvatarUrl

            }
            proxy.postReq(object : NetProxy.Callback {
                override fun onSuc(code: Int) {
                    // Success means a response object exists and its result equals 0. Any other
                    // outcome falls through to the failure toast and re-enables the button.
                    if (param.rsp != null && param.rsp.result != null && 0 == param.rsp.result) {
                        // A missing critical level becomes the kNoCritical value.
                        mCriticalLevel = param.rsp.critical_level
                                ?: CriticalLevel.kNoCritical.value
                        isRemainRedEnvelope =
                                (param.rsp.grabbed_flag) != null && 1 == (param.rsp.grabbed_flag)
                        mRemainCnt = param.rsp.amount ?: 0

                        // Both branches write the open fields that initData later reads
                        // (openRemainCnt, openCriticalLevel, isRemainRedEnvelope). A rebuilt page
                        // can then go straight to the correct result.
                        if (isRemainRedEnvelope) {
                            getUserList()
                            mBean?.openRemainCnt = mRemainCnt.toInt()
                            mBean?.openCriticalLevel = mCriticalLevel
                            mBean?.isRemainRedEnvelope = true
                            LiveEventBus.get<Any>("red_packet_open_update").post(UpdateBean(mPosition, mBean!!))
                        } else {
                            mBean?.openRemainCnt = 0
                            mBean?.openCriticalLevel = 0
                            mBean?.isRemainRedEnvelope =false
                            LiveEventBus.get<Any>("red_packet_open_update").post(UpdateBean(mPosition, mBean!!))
                        }
                        startAnim()

                        LiveEventBus.get<Any>("red_packet_open").post(mBean?.hongbao_activity_id
                                ?: "")

                        // The fourth argument encodes the outcome. Grabbed with level 0 gives 0,
                        // level 1 gives 1, any other level gives 2, and not grabbed gives 3. For
                        // example, grabbed_flag 1 with critical_level 2 reports 2.
                        ReportManager.getInstance().reportRedPacketCommon(
                                1720, mBean?.hongbao_activity_id, 0,
                                if (isRemainRedEnvelope) {
                                    if (mCriticalLevel == 0)
                                        0
                                    else {
                                        if (mCriticalLevel == 1) {
                                            1
                                        } else {
                                            2
                                        }
                                    }
                                } else {
                                    3
                                })
                        return
                    }
                    ToastUtil.show(context, "领取失败")
                    mOpenRedPacketBtn.isEnabled = true
                }

                override fun onFail(errorCode: Int) {
                    ToastUtil.show(context, "领取失败")
                    mOpenRedPacketBtn.isEnabled = true
                }
            }, param)
        } catch (e: Exception) {
            // Any exception while building or sending the request is logged, shown as a network
            // toast, and the button is enabled again.
            AppLogUtil.log("RedPacketOpenView", "requestOpenRedPacket error :" + e.message)
            ToastUtil.show(context, "网络异常，请检查后重试")
            mOpenRedPacketBtn.isEnabled = true
        }
    }


    /**
     * Returns to the closed-packet layout before initData picks a state. The visible mask keeps
     * taps ignored until pageSelected(true).
     */
    private fun reset() {
        mResultView.visibility = View.GONE
        mOpenRedPacketBtn.visibility = View.VISIBLE
        mShangView.visibility = View.VISIBLE
        mXiaView.visibility = View.VISIBLE
        mMask.visibility = View.VISIBLE
    }

    /**
     * Hides the packet and both cover images and shows the result view. The fade-in runs only when
     * the user opened the packet just now, not when a page is restored in its result state.
     */
    private fun showResult(bean: RedPacketResp.RedPacketBean?,
                           recvCnt: Int,
                           criticalLevel: Int,
                           isRemainRedEnvelope: Boolean,
                           isUserOpen: Boolean) {
        mRoot.setBackgroundResource(R.color.tga_transparent)
        mResultView.showResult(bean, recvCnt, criticalLevel, isRemainRedEnvelope)
        mResultView.visibility = View.VISIBLE
        mOpenRedPacketContainer.visibility = View.GONE
        mShangView.visibility = View.GONE
        mXiaView.visibility = View.GONE
        if (isUserOpen) {
            startResultAnim()
        }
    }

    @SuppressLint("CheckResult")
    private fun startAnim() {

        // Moves mShangView up 100 pixels and mXiaView down 100 pixels, each over 200 ms.
        val shangTrans = TranslateAnimation(0f, 0f, 0f, -100f).apply {
            duration = 200
        }
        val xiaTrans = TranslateAnimation(0f, 0f, 0f, 100f).apply {
            duration = 200
        }
        mOpenRedPacketBtn.visibility = View.GONE
        mGoldRotate.visibility = View.VISIBLE

        // Shows the coin image from the app assets in place of the open button for the first
        // second.
        Glide.with(context).load("file:///android_asset/gold_coin_rotate.png").into (mGoldRotate)
        if (mHandler == null) {
            mHandler = Handler()
        }
        // After 1000 ms the coin is cleared and the slides start. The listener attached below is
        // in place well before this runs.
        mHandler!!.postDelayed({
            mGoldRotate.setImageDrawable(null)
            mGoldRotate.visibility = View.GONE
            mShangView.startAnimation(shangTrans)
            mXiaView.startAnimation(xiaTrans)
            mResultView.visibility = View.VISIBLE
        }, 1000)

        shangTrans.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The end of the upward slide finishes the sequence, about 1.2 s after the tap,
                // and passes isUserOpen true so the fade runs.
                jumpToResult(mBean, mRemainCnt.toInt(), mCriticalLevel, isRemainRedEnvelope, true)
            }


            override fun onAnimationStart(animation: Animation) {

            }

        })
    }

    override fun onTimeTick() {
        updateTime()
    }

    private fun startListenTimer() {
        TimeTickUtils.getInstance().addTimeTickListeners(this)
    }

    private fun startResultAnim() {
        // One fade-out instance drives both cover images and the packet container, so they fade
        // together over 200 ms.
        val shangTrans = AlphaAnimation(1.0f, 0.0f).apply {
            duration = 200
        }
        val xiaTrans = shangTrans

        // Takes its duration from the fade-out so the result appears in step with the packet
        // disappearing.
        val resultTrans = AlphaAnimation(0.0f, 1.0f).apply {
            duration = shangTrans.duration
        }
        mShangView.startAnimation(shangTrans)
        mXiaView.startAnimation(xiaTrans)
        mOpenRedPacketContainer.startAnimation(shangTrans)
        mResultView.startAnimation(resultTrans)
        // Keeps the button disabled once the result shows, so the packet cannot be claimed again
        // from this view.
        mOpenRedPacketBtn.isEnabled = false
    }

    private fun stopListenTimer() {
        TimeTickUtils.getInstance().removeTimeTickListener(this)
    }

    /**
     * Each tick lowers the remaining time by one and recomputes progress with integer math. With
     * mAllTime 120 and mRemainTime going from 91 to 90, progress is 100*30/120 = 25 and the
     * minute/second text shows 1 and 30. A remaining time of exactly 60 uses the seconds-only
     * text.
     */
    private fun updateTime() {
        --mRemainTime
        val progress = 100 * (mAllTime - mRemainTime) / mAllTime
        if (mRemainTime > 60) {
            val minute = mRemainTime / 60
            val second = mRemainTime % 60
            mOpenTextTime.text = String.format("%d分%d秒后可开启", minute, second)
            mOpenCircularTime.progress = progress
        } else if (mRemainTime <= 0) {
            // At zero the view leaves the tick listeners, hides the countdown widgets and switches
            // the button to its openable image.
            stopListenTimer()
            mOpenTextTime.visibility = View.GONE
            mOpenCircularTime.visibility = View.GONE
            mOpenRedPacketBtn.setImageResource(R.drawable.tga_redpacket_open_bg)
        } else {
            mOpenTextTime.text = String.format("%d秒后可开启", mRemainTime)
            mOpenCircularTime.progress = progress
        }
    }

    /**
     * A null bean leaves the view unchanged. Otherwise there are three states: an ended packet
     * whose countdown has passed shows an empty result, an already grabbed packet shows its stored
     * count and critical level, and any other packet shows the closed layout.
     */
    fun initData(bean: RedPacketResp.RedPacketBean?, position: Int, size: Int) {
        if (bean == null)
            return
        reset()
        mPosition = position
        mSize = size
        if (bean.hasOver && bean.countdown_time_ms <= 0)
            jumpToResult(bean, 0, 0, false, false)
        else if (bean.isRemainRedEnvelope)
            jumpToResult(bean, bean.openRemainCnt, bean.openCriticalLevel, true, false)
        else
            initOpenPacketData(bean)

        // Stored after the state choice. The calls above use the parameter, not this field.
        mBean = bean
        mActivityId = bean.hongbao_activity_id
    }

    fun pageSelected(select: Boolean, time: Int) {

        // Remaining time is the bean's countdown minus the time elapsed since its enterTime. For
        // example, countdown 30, enterTime 100 and time 110 give 20. With no bean it becomes the
        // negative of time.
        mRemainTime = (mBean?.countdown_time_ms ?: 0) - (time - (mBean?.enterTime
                ?: 0))

        mAllTime = mBean?.countTime ?: 0
        if (select) {
            // Hiding the mask is what allows the click handler to act on this page.
            mMask.visibility = View.GONE
            if (mRemainTime <= 0) {
                mOpenCircularTime.visibility = View.GONE
                mOpenRedPacketBtn.setImageResource(R.drawable.tga_redpacket_open_bg)
            } else {
                mOpenRedPacketBtn.setImageResource(R.drawable.tga_redpacket_open_time_bg)
                mOpenCircularTime.visibility = View.VISIBLE
                mOpenTextTime.visibility = View.VISIBLE
                startListenTimer()
            }
            mOpenRedPacketBtn.isEnabled = true
        } else {
            // Leaving the page restores the mask, clears the countdown text and stops listening to
            // ticks, so a hidden page does not count down.
            mMask.visibility = View.VISIBLE
            mOpenCircularTime.visibility = View.GONE
            mOpenTextTime.visibility = View.GONE
            mOpenTextTime.text = ""
            stopListenTimer()
            mOpenRedPacketBtn.isEnabled = false
        }
        // The result view is told about the selection change in both branches.
        mResultView.onReset(select)
    }

    /**
     * Requests the user list with the grabbed flag and the stored activity id, using an empty
     * string when there is none. This does nothing if no view model was provided.
     */
    private fun getUserList() {
        mRedPacketViewModel?.getRedPacketUserList(true, isRemainRedEnvelope,
                mActivityId ?: "")
    }


    override fun initViewModel(viewProvider: BaseViewProvider?) {
        // Stays null when the provider is null, which makes getUserList a no-op.
        mRedPacketViewModel = viewProvider?.getViewModel(RedPacketViewModel::class.java)
    }


    fun releaseView() {
        // Drops the pending coin-to-slide callback so it cannot touch this view after release.
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    /**
     * Only leaves the tick listeners. Any pending animation callback is still cleared only by
     * releaseView.
     */
    fun stop() {
        stopListenTimer()
    }
}
