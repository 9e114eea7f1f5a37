/*
 * Shows a countdown ring for combo gift sending and turns repeated taps into batched gift
 * requests. start() ends any unfinished earlier combo, stores the new bean, shows a local banner,
 * starts the countdown and schedules a delayed send. Each tap restarts the countdown and, if the
 * backpack count or balance allows, raises the hit count and schedules another send. A 100 ms tick
 * shrinks the ring; when the ring closes or time runs out, it hides the parent, sends the closing
 * messages and clears the shared bean and pending posts.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView
import com.tencent.tga.liveplugin.live.support.LiveSupportController
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean
import com.tencent.tlog.b

import java.text.DecimalFormat

/**
 * 连击进度条
 */
class MultiClickCircleProgressView : RelativeLayout {

    private val TAG = "MultiClickCircleProgressView"

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private val mImageView: ImageView
    private var mTvMultiClick: TextView
    private val mMutiContainer: LinearLayout
    private val mAutoContainer: LinearLayout
    private val mRemainAutoNum: TextView
    private lateinit var mPaint: Paint
    private var current_pos: Float = 0f// 圆弧扫过的角度
    /**
     * Seconds left on the countdown, shown with one decimal; startRefreshProgress sets it from the
     * gift's hit time.
     */
    private var remain_period = 1200L / 1000f
    private val delay = 100
    /**
     * Countdown length in ms, replaced by the gift's hittime_ms on every restart, or 0 when there
     * is none.
     */
    private var period: Long = 1200
    private val send_gift_delayed: Long = 1200 // 1200ms 发送礼物
    /**
     * padding and strokeWidth are set again in init() from a 4 dp stroke; padding is half the
     * stroke.
     */
    private var padding = 10
    private var strokeWidth = 20
    private var mChatView: ChatView? = null
    private var mMultiClickShowBean: MultiClickShowBean? = null
    /**
     * This block runs before any secondary constructor body, so the layout is inflated before
     * init() builds the paint; setWillNotDraw(false) makes the layout run onDraw.
     */
    init {
        setWillNotDraw(false)
        LayoutInflater.from(context).inflate(R.layout.multiclickprogress_layout, this, true)
        mImageView = findViewById(R.id.mIvBg)
        mTvMultiClick = findViewById(R.id.mTvMultiClick)

        // A tap restarts the countdown before comboClick checks the limits; if the check fails,
        // stopMultiClick clears the tick again.
        mImageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startRefreshProgress()
                comboClick()
            }
        })

        mMutiContainer = findViewById(R.id.muti_click_container)
        mAutoContainer = findViewById(R.id.auto_click_container)
        mRemainAutoNum = findViewById(R.id.auto_remain_num)
    }

    private fun init() {
        strokeWidth = DeviceUtils.dip2px(context, 4f)
        padding = strokeWidth / 2
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = strokeWidth.toFloat()
        mPaint.strokeCap = Paint.Cap.ROUND
    }

    private val progressRunnable: Runnable = Runnable {
        try {
            // period is Long, so this is whole-number division: with period 1200 and delay 100,
            // each tick adds 360 / 12 = 30 degrees, and the arc closes after 12 ticks. A period
            // below delay counts as one tick, so the arc closes at once.
            current_pos += 360 / (period / delay).coerceAtLeast(1L)
            // One tick is 100 ms, so 0.1 s comes off the shown time per tick.
            remain_period -= 0.1f
            // Either limit ends the combo: with period 1500 the arc gains 24 degrees per tick
            // while the time drops from 1.5 toward zero.
            if (current_pos < 360 && remain_period > 0) {
                var df = DecimalFormat("0.0")
                mTvMultiClick.text = "${df.format(remain_period)}"
                // The tick posts itself again, so the countdown runs until one of the limits is
                // reached.
                refreshProgress()

                invalidate()
            } else {
                // initGiftMsg must run before doLocalEndHandle, which sets the bean to null.
                hide()
                initGiftMsg()
                doLocalEndHandle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun clearProgressRunnable() {
        handler.removeCallbacks(progressRunnable)
    }

    internal fun refreshProgress() {
        handler.postDelayed(progressRunnable, delay.toLong())
    }

    /**
     * The end request goes out only while a bean is set; the reset always runs.
     */
    internal fun doLocalEndHandle() {
        if (mMultiClickShowBean != null) {
            sendGiftReqEnd()
        }

        resetSendGiftReq()
    }

    /**
     * 一次次发送请求
     */
    private val runnableSendGiftReq = Runnable {
        sendGift()
    }
    private fun removeGiftRunnable() {
        // removeCallbacks drops every queued copy of the send Runnable.
        MainLooper.getInstance().removeCallbacks(runnableSendGiftReq)
    }

    private fun sendGiftRunnable() {
        MainLooper.getInstance().postDelayed(runnableSendGiftReq, send_gift_delayed)
    }

    private fun resetSendGiftReq() {
        // Once the bean is null, every send, end and message call returns early.
        mMultiClickShowBean = null
        removeGiftRunnable()
        clearProgressRunnable()
    }


    /**
     * 发送信息
     */
    private fun sendGiftReq() {
        val bean = mMultiClickShowBean ?: return

        LiveSupportController.sendGiftReq(context, bean) {
            // A failed request stops the whole combo.
            if (!it) {
                //失败
                stopMultiClick()
            }
        }
    }

    /**
     * 结束连送
     */
    private fun sendGiftReqEnd() {
        val bean = mMultiClickShowBean ?: return

        LiveSupportController.sendGiftEnd(context, bean)
    }


    internal fun hide() {
        // Hides the containing group, not this view alone.
        var parent = this.getParent() as ViewGroup
        parent.visibility = GONE
    }

    /**
     * begin_hit holds the hit count already requested. Example: begin_hit 0 and current_hit_cnt 3
     * make begin_hit 1 for the request, then 3 afterwards, so the next run returns at the check.
     */
    internal fun sendGift() {
        // current_hit_cnt 当前连击数
        val bean = mMultiClickShowBean ?: return

        val current_hit_cnt = bean.current_hit_cnt
        val last_req_hit_cnt = bean.begin_hit
        if (current_hit_cnt <= last_req_hit_cnt) {
            b.d(TAG, java.lang.String.format("current_hit_cnt = %d ; last_req_hit_cnt = %s", current_hit_cnt, mMultiClickShowBean!!.begin_hit))
            return
        }

        bean.begin_hit = bean.begin_hit + 1
        sendGiftReq()
        mMultiClickShowBean!!.begin_hit = mMultiClickShowBean!!.current_hit_cnt
    }


    private val rectf_head: RectF = RectF()
    private val progressMatrix = Matrix()
    // 连接点：Cap.ROUND或者Cap.SQUARE，它们效果显示上稍微有点区别。

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Colors are spread evenly because positions are null; their alpha rises from zero in the
        // first color to full in the last two.
        val headSweepGradient = SweepGradient(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            intArrayOf(
                0xF56803,
                0x11F56803,
                0x55FFAE2B,
                0xFFFFAE2B.toInt(),
                0xFFFFC633.toInt()
            ), null
        )
        //预先设置默认旋转角度为扫描起始角度
        progressMatrix.reset()
        // Rotating by -90 degrees starts the gradient at the top, where the arc starts.
        progressMatrix.postRotate(-90f, (width / 2).toFloat(), (height / 2).toFloat())
        //对扫描渲染器进行旋转矩阵设置，沿着view中心
        headSweepGradient.setLocalMatrix(progressMatrix)
        //设置画笔渲染器
        mPaint.shader = headSweepGradient

        // Insetting by half the stroke keeps the stroke inside the view bounds.
        rectf_head.set(
            padding.toFloat(),
            padding.toFloat(),
            (width - padding).toFloat(),
            (height - padding).toFloat()
        )
        //绘制渐变色
        canvas.drawArc(
            rectf_head, (-90 - padding / 2) + current_pos,
            360 - current_pos, false, mPaint
        )

    }

    fun setChatView(view: ChatView) {
        mChatView = view
    }

    /*
     *启动进度条
     */
    fun start(bean: MultiClickShowBean) {
        // isFinish makes sure an earlier combo gets only one end request.
        if (mMultiClickShowBean != null) {
            if (!mMultiClickShowBean!!.isFinish) {
                mMultiClickShowBean!!.isFinish = true
                sendGiftReqEnd()
            }
        }

        // Clears the earlier combo's pending sends and ticks before the new bean is stored.
        resetSendGiftReq()

        mMultiClickShowBean = bean
        sendHengfuMsg()
        startRefreshProgress()
        // The first send goes out 1200 ms after start.
        sendGiftRunnable()
    }


    /**
     * 本地显示留言
     */
    private fun sendHengfuMsg() {
        val multiClickShowBean = mMultiClickShowBean
        val chatView = mChatView

        if (multiClickShowBean != null && chatView != null) {
            LiveSupportController.showLocalHengfu(multiClickShowBean, chatView)
        }

    }

    internal fun initGiftMsg() {
        val bean = mMultiClickShowBean ?: return

        // The current hit count is passed as a string.
        LiveSupportController.initGiftMsg(context, bean, "${mMultiClickShowBean?.current_hit_cnt}")
    }

    /**
     * 停止连击
     */
    fun stopMultiClick() {
        // When the combo is already finished, this only stops the ticks and hides the view.
        if (mMultiClickShowBean != null) {
            if (!mMultiClickShowBean!!.isFinish) {
                mMultiClickShowBean!!.isFinish = true
                initGiftMsg()
                doLocalEndHandle()
            }
        }
        clearProgressRunnable()
        hide()
    }

    fun comboClick() {
        // With no bean, neither branch runs and the tap only restarts the countdown. For a
        // backpack gift the next count must not pass gift_cnt: with gift_cnt 5 and current_hit_cnt
        // 5, the value 6 stops the combo.
        if (mMultiClickShowBean?.giftConf is BackpackGift.Item) {
            if (mMultiClickShowBean!!.current_hit_cnt + 1 > (mMultiClickShowBean!!.giftConf as BackpackGift.Item).gift_cnt) {
                ToastUtil.show(context, "您的背包礼物不足，请多多参与活动吧")
                stopMultiClick()
                return
            }
            mMultiClickShowBean!!.current_hit_cnt++
            sendHengfuMsg()
            sendGiftRunnable()
        } else if (mMultiClickShowBean?.giftConf is GiftConf.Item) {
            // The cost of the next count is worked out as Long against the balance: price 10,
            // count 4 and balance 45 give 50, which stops the combo.
            val remain =
                (mMultiClickShowBean!!.current_hit_cnt + 1).toLong() * mMultiClickShowBean!!.giftConf.price
            if (remain > mMultiClickShowBean!!.balance) {
                // money_type 1 picks a different shortage message.
                if (mMultiClickShowBean!!.money_type == 1) {
                    ToastUtil.show(context, "当前精英币数量不足，请前往和平精英赛事专区获取")
                } else {
                    ToastUtil.show(context, "您的赛事币余额不足，请多多参与活动吧")
                }
                stopMultiClick()
                return
            }
            mMultiClickShowBean!!.current_hit_cnt++
            sendHengfuMsg()
            sendGiftRunnable()
        }
    }

    internal fun startRefreshProgress() {
        try {
            clearProgressRunnable()

            current_pos = 0f// 弧扫过的角度

            // A null hit time gives period 0, so the first tick adds 360 degrees and ends the
            // combo.
            period = mMultiClickShowBean?.giftConf?.hittime_ms?.toLong() ?: 0

            var df = DecimalFormat("0.0")
            remain_period = period / 1000f
            mTvMultiClick.text = "${df.format(remain_period)}"
            invalidate()

            // handler将Runnable传进入
            refreshProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
