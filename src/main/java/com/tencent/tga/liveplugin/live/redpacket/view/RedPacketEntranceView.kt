/*
 * Shows a live-room red packet entrance made of an icon with a count badge, a countdown label and
 * a tips strip that scrolls through each packet's fall_content. Packets arrive through update,
 * either singly from the "red_packet_update" bus or as a whole list from the view model. initData
 * converts their countdowns to seconds, and updateData then refreshes the badge, the icon and the
 * timer. Elapsed time is kept in mStayTime, which updateTime bumps on every TimeTickUtils tick
 * while the view is registered, and each remaining time is derived from it. MsgHandler drives the
 * tips strip with messages 1 and 2 and hands off to timeTextShow when the strip collapses, while a
 * click fetches the remaining envelopes and opens RedPacketDialog with a sorted copy.
 */
package com.tencent.tga.liveplugin.live.redpacket.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntrance
import com.tencent.tga.liveplugin.live.bottom.chat.entrance.IEntranceCallback
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.common.util.Cxt
import com.tencent.tga.liveplugin.live.redpacket.RedPacketDataUtil
import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp
import com.tencent.tga.liveplugin.live.redpacket.model.RedPacketViewModel
import com.tencent.tga.liveplugin.report.ReportManager
import com.tencent.tga.liveplugin.base.util.AppLogUtil

/**
 * The call order as an IEntrance is initView to inflate, initViewModel to wire observers, then
 * init, which adds the view to the container hidden. It stays GONE until updateData receives
 * packets.
 */
class RedPacketEntranceView(context: Context, val callback: IEntranceCallback?) : AccRelativeLayout(context), TimeTickUtils.OnTimeTickListener, IEntrance {
    private val TAG = RedPacketEntranceView::class.java.simpleName
    private lateinit var mTipsRelative: RelativeLayout //点亮了图标后滚动的消息
    private lateinit var mTipsText: TextView //点亮了图标后滚动的消息
    private lateinit var mRedPacketIcon: ImageView //红包图标
    private lateinit var mTimeText: HPTextView //红包倒计时
    private lateinit var mRedPacketNum: HPTextView   // 红包数量
    private var animator: ObjectAnimator? = null  //图标和数量红点的动画
    private lateinit var mRedPacketPoint: TextView //红色点
    private var translateAnimation: TranslateAnimation? = null
    private var mRedPacketViewModel: RedPacketViewModel? = null // viewModel
    /**
     * Sorted snapshot of mDataList built when the remaining-envelope result arrives, and handed to
     * the dialog.
     */
    private var mRealList: ArrayList<RedPacketResp.RedPacketBean>? = null //真正传给Dialog 的数据
    private var mReceive: Boolean = false //标记红包是否已经被领取/已经被领取就显示开红包的动图
    private var mStartTimer: Boolean = false  // 确认是否计时中
    private var mFirstShowTime: Boolean = false // 计时的时间是否是主播广播的下发的时间 还是 主播没广播 /线上有就时间
    /**
     * Index 0 is the first packet shown in the tips strip, and mTipsIndex walks this list in
     * order.
     */
    private var mDataList: ArrayList<RedPacketResp.RedPacketBean> = ArrayList()
    /**
     * Remaining seconds per packet. Only the first entry drives the countdown label, and checkTime
     * drops zero entries, so this list can be shorter than mDataList.
     */
    private var mTimeList: ArrayList<Int> = ArrayList()
    private var mHandler: MsgHandler? = null  // 隐藏传进来的红包冒出来的消息
    private var mTipsIndex: Int = 0  //存储有几个红包的墙外消息，然后显示最后一个
    private var mNoFirstStayTime: Int = 0  // 停留的时间 和广播过来的才有关系
    /**
     * Incremented once per tick in updateTime and once when a broadcast interrupts a running
     * timer; packets store it in enterTime so elapsed time is mStayTime minus enterTime.
     */
    private var mStayTime: Int = 0   // 在直播间停留的时间

    /**
     * Last remaining value computed by updateTime; initData writes it into the head of mTimeList
     * when a single packet arrives mid-countdown.
     */
    private var updateRemainTime: Int = 0

    /**
     * Set only when a single packet arrives while the timer runs and cleared only by resetData;
     * timeTextShow restarts the timer only while it is set.
     */
    private var mIsBroadcast = false


    /**
     * true swaps the static icon for the asset animation with no padding and marks mReceive, which
     * later keeps the countdown label hidden; false restores the padded static drawable.
     */
    private fun doAnim(doAnim: Boolean) {
        if (doAnim) {
            mRedPacketIcon.setImageDrawable(null)
            mRedPacketIcon.setPadding(0, 0, 0, 0)
            val load = Glide.with(context).load("file:///android_asset/redpacket_gif.png")
            load.into(mRedPacketIcon)
            mReceive = true
        } else { //图标修改回原样
            mRedPacketIcon.setImageDrawable(null)
            mRedPacketIcon.setPadding(DeviceUtils.dip2px(context, 9f), DeviceUtils.dip2px(context, 9f),
                DeviceUtils.dip2px(context, 9f), DeviceUtils.dip2px(context, 9f))
            mRedPacketIcon.setImageResource(R.drawable.tga_redpacket_entrance_bg)
            mReceive = false
        }
    }


    /**
     * Message 1 marks the first showing of the tips chain and message 2 a resumed one; the chain
     * ends by calling timeTextShow with that flag.
     */
    inner class MsgHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // With three packets, index 0 is shown first, each message advances to 1 and then 2,
            // and the next message reaches 3, which is not below the size, so the strip collapses.
            mTipsIndex += 1
            if (mTipsIndex < mDataList.size) {
                showTipsTextAnim(mDataList[mTipsIndex].fall_content, msg.what)
            } else {
                showTipsAnim(false)
                if (msg.what == 1) { //首次显示
                    timeTextShow(true)
                } else {
                    timeTextShow(false)
                }
                // Steps back to the last valid index so a later message repeats the collapse path
                // instead of running further past the list.
                mTipsIndex -= 1
            }

        }
    }

    //红包信息初始化
    private fun <T> initData(content: T) {
        try {
            AppLogUtil.log(TAG, "initData")
            // A single bean is a broadcast appended to the current list, while an ArrayList
            // replaces the whole list.
            when (content) {
                is RedPacketResp.RedPacketBean -> {
                    content.enterTime = mStayTime   //play at first时的时间戳
                    // Milliseconds become seconds here, so 90000 becomes 90, and every later
                    // comparison with mStayTime is in these units.
                    content.countdown_time_ms = content.countdown_time_ms / 1000
                    content.countTime = content.countdown_time_ms //拿到服务器的初始时间的时间戳
                    mDataList.add(content)
                    // A visible label means a countdown is running, so the countdown is rebased:
                    // later ticks subtract elapsed time since mNoFirstStayTime from the frozen
                    // remaining value.
                    if (mTimeText.visibility == View.VISIBLE) { //说明里面是有一个时间在计时的
                        mFirstShowTime = false
                        mNoFirstStayTime = mStayTime
                        if (updateRemainTime > 0) { //意味着有时间在计时
                            // For a non-empty list this resolves to index 0, so only the head
                            // entry is overwritten.
                            val i = mTimeList.indexOf(mTimeList.firstOrNull())
                            mTimeList[i] = updateRemainTime    //更新时间数组的第一个
                        }
                    }
                    mTimeList.add(content.countdown_time_ms)

                    ReportManager.getInstance().reportRedPacketShow(content.hongbao_activity_id, 0, 0)

                    // The timer is stopped and the label hidden, so the next timeTextShow restarts
                    // it through mIsBroadcast.
                    if (mStartTimer) {
                        stopListenTimer()
                        mStayTime += 1
                        mIsBroadcast = true  //说明刚才有进一个时间
                        mTimeText.visibility = View.GONE
                    }
                }
                is ArrayList<*> -> {
                    mDataList.clear()
                    mTimeList.clear()
                    content.forEach {
                        it as RedPacketResp.RedPacketBean
                        it.countdown_time_ms = it.countdown_time_ms / 1000
                        it.countTime = it.countdown_time_ms  //拿到服务器的初始时间的时间戳
                        mDataList.add(it)
                        mTimeList.add(it.countdown_time_ms)
                        ReportManager.getInstance().reportRedPacketShow(it.hongbao_activity_id, 0, 1)
                    }
                }
            }
            // Both branches end in the type 1 path, which either drops the view in or refreshes it
            // in place.
            updateData(1, "")

        } catch (e: Exception) {
            AppLogUtil.log(TAG, e.message.toString())
        }
    }

    private fun showWithAnim() {
        visibility = View.VISIBLE
        mTimeText.visibility = View.GONE
        mRedPacketNum.visibility = View.GONE   //图标显示成画一个显示成0
        mRedPacketPoint.visibility = View.GONE //图标显示成画一个显示成0

        // Slides the whole entrance down from 400dp above its resting place over one second.
        animator = ObjectAnimator.ofFloat(this@RedPacketEntranceView, "translationY",
            -DeviceUtils.dip2pxF(context, 400f), 0f)
        animator?.duration = 1000

        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                mRedPacketNum.visibility = View.VISIBLE  //图标出来之后就显示小角标的实际红包数量

                // Above 99 packets the numeric badge is blanked and the plain red dot shown
                // instead.
                if (mDataList.size > 99) {
                    mRedPacketPoint.visibility = View.VISIBLE
                    mRedPacketNum.text = ""
                } else {
                    mRedPacketPoint.visibility = View.GONE
                    mRedPacketNum.text = mDataList.size.toString()
                }
                // The first packet's text is set directly; MsgHandler scrolls to the rest three
                // seconds later through message 1.
                mTipsText.text = mDataList[0].fall_content
                if (mHandler == null) {
                    mHandler = MsgHandler()
                }
                mTipsIndex = 0
                checkStartTips(true)

                // Any packet already at zero switches the icon to the animated state.
                mTimeList.forEach {
                    if (it <= 0) {
                        doAnim(true)    //开始动画
                    }
                }
                checkTime()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
        animator?.start()
        // Starts expanding the tips strip 300ms in, while the drop animation is still running.
        startTipsAnim()

    }

    private fun startTipsAnim() {
        mHandler?.postDelayed({
            mTipsRelative.visibility = View.VISIBLE
            mTipsText.text = ""
            showTipsAnim(true)  //滚动的消息出现
        }, 300)
    }

    /**
     * Does nothing unless the strip is visible. Pending messages 1 and 2 are cleared so only one
     * chain runs, then message 1 is queued after 3000ms or message 2 after 300ms.
     */
    private fun checkStartTips(isDelay: Boolean) {
        if (mTipsRelative.visibility == View.VISIBLE) {
            if (mHandler?.hasMessages(1) == true) {
                mHandler?.removeMessages(1)
            }

            if (mHandler?.hasMessages(2) == true) {
                mHandler?.removeMessages(2)
            }

            if (isDelay) {
                mHandler?.sendEmptyMessageDelayed(1, 3000)
            } else {
                mHandler?.sendEmptyMessageDelayed(2, 300)
            }
        }
    }

    /**
     * Animates the strip width between 0 and 135dp in 300ms by rewriting its layout params each
     * frame.
     */
    private fun showTipsAnim(show: Boolean) {
        val valueAnimator = (if (show) {
            ValueAnimator.ofInt(0, DeviceUtils.dip2px(context, 135f))
        } else {
            ValueAnimator.ofInt(DeviceUtils.dip2px(context, 135f), 0)
        }).apply {
            addUpdateListener {
                mTipsRelative.layoutParams.width = it.animatedValue as Int
                mTipsRelative.requestLayout()
                // Collapsing hides the strip only when the animated width reaches exactly 0.
                if (!show && it.animatedValue == 0) {
                    mTipsRelative.visibility = View.GONE
                }
            }
            duration = 300
            start()
        }

    }

    /**
     * Slides the current text up by 28dp in 200ms, then swaps in the new content.
     */
    private fun showTipsTextAnim(content: String, msgWhat: Int) {
        translateAnimation = TranslateAnimation(0f, 0f, 0f, -DeviceUtils.dip2pxF(context, 28f)).apply {
            duration = 200
        }
        mTipsText.startAnimation(translateAnimation)

        translateAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                mTipsText.text = content
                if (mHandler?.hasMessages(1) == true) {
                    mHandler?.removeMessages(1)
                }

                if (mHandler?.hasMessages(2) == true) {
                    mHandler?.removeMessages(2)
                }
                // Requeues the same message code so the first-show flag carries through the whole
                // chain.
                mHandler?.sendEmptyMessageDelayed(msgWhat, 3000)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    private fun initViews() {
        mTipsRelative = findViewById(R.id.redPacket_entry_tips)
        mTipsText = findViewById(R.id.redPacket_entry_tips_text)
        mRedPacketIcon = findViewById(R.id.redPacket_entry_icon)
        mTimeText = findViewById(R.id.redPacket_entry_state)

        mRedPacketNum = findViewById(R.id.redPacket_entry_num)
        mRedPacketPoint = findViewById(R.id.redPacket_entry_point)
        initOnclickListener()
        if (mHandler == null) {
            mHandler = MsgHandler()
        }
    }

    /**
     * With firstShow the head time is reduced by mStayTime, otherwise by a fixed 3. For example, a
     * head of 60 with mStayTime 12 and firstShow gives 48.
     */
    private fun timeTextShow(firstShow: Boolean) {
        mTimeText.visibility = View.GONE
        mFirstShowTime = firstShow
        var time = if (mTimeList.size == 0) 0 else {
            if (firstShow) {
                (if (mTimeList.firstOrNull() != null) mTimeList.firstOrNull() else mTimeList[0])?.minus(mStayTime)!!
            } else {
                (if (mTimeList.firstOrNull() != null) mTimeList.firstOrNull() else mTimeList[0])?.minus(3)!!
            }
        }
        if (time > 0) {
            // The timer is restarted here only after a broadcast stopped it; otherwise checkTime
            // owns starting it.
            if (mIsBroadcast) {
                startListenTimer()
            }

            // While the animated icon is showing, the label stays hidden even with time left.
            if (!mReceive) {
                mTimeText.visibility = View.VISIBLE
                mTimeText.text = RedPacketDataUtil.getTimeText(time)
            }
        } else if (time <= 0) {
            mTimeText.visibility = View.GONE
            doAnim(true)
        }
    }

    /**
     * type 0 drops packets marked hasOver, type 2 drops the opened packet whose id is given, and
     * type 1 means new data arrived.
     */
    private fun updateData(type: Int, id: String) {
        if (type == 0) {
            mDataList = ArrayList(mDataList.filter { !it.hasOver } as ArrayList<RedPacketResp.RedPacketBean>)
            // Points the tips index at the last packet so the next handler message collapses the
            // strip.
            mTipsIndex = mDataList.size - 1
        } else if (type == 2) {
            //红包被领取，则将领取的红包移除
            mDataList = ArrayList(mDataList.filter { it.hongbao_activity_id != id } as ArrayList<RedPacketResp.RedPacketBean>)
            mTipsIndex = mDataList.size - 1
        }

        if (mDataList.size == 0) {
            // An empty list after filtering hides and clears everything.
            resetData()
        } else if (type == 0 || type == 2) {
            // Remaining times are recomputed from each packet's enterTime and the ticker is
            // rebased to now.
            mNoFirstStayTime = mStayTime
            visibility = View.VISIBLE
            mTimeList.clear()
            mDataList.forEach {
                // With countdown 60, enterTime 10 and mStayTime 40 this gives 30; negative results
                // are stored as 0.
                val remainTime = it.countdown_time_ms - (mStayTime - it.enterTime)
                if (remainTime <= 0) {
                    mTimeList.add(0)
                } else
                    mTimeList.add(remainTime)
            }
            mTimeList.forEachIndexed { index, it ->
                if (it == 0) {
                    doAnim(true)
                }
                // The last iteration restores the static icon only when no entry has reached
                // zero.
                if (index == mTimeList.size - 1 && !mTimeList.contains(0)) {
                    doAnim(false)
                }
            }

            // Hides the label and shows it again from the head of the rebuilt list, using the
            // non-first formula.
            timeTextShow(false)
            mRedPacketNum.visibility = View.VISIBLE  //图标显示成画一个显示成0
            if (mDataList.size > 99) {
                mRedPacketPoint.visibility = View.VISIBLE
                mRedPacketNum.text = ""
            } else {
                mRedPacketPoint.visibility = View.GONE
                mRedPacketNum.text = mDataList.size.toString()
            }

        }

        // Runs after the type 0 and type 2 branches and only acts on new data.
        if (type == 1) {
            //当前红包列表有效
            if (visibility == View.GONE) {
                visibility = View.VISIBLE
                // Adds the view to the container again before the drop-in animation.
                callback?.addToContainer(this@RedPacketEntranceView, false)
                showWithAnim()
            } else {
                mRedPacketNum.visibility = View.VISIBLE  //图标显示成画一个显示成0
                if (mDataList.size > 99) {
                    mRedPacketPoint.visibility = View.VISIBLE
                    mRedPacketNum.text = ""
                } else {
                    mRedPacketPoint.visibility = View.GONE
                    mRedPacketNum.text = mDataList.size.toString()
                }

                // A hidden strip is reopened and a short message 2 chain is queued behind its
                // expansion.
                if (mTipsRelative.visibility == View.GONE) {
                    mTipsRelative.visibility = View.VISIBLE
                    startTipsAnim()
                    checkStartTips(false)
                }
                checkTime()
            }

        }
    }

    /**
     * Skips when already counting, so a broadcast must stop the timer first for a new head to be
     * picked up. Zero entries are removed, so the label follows the first unfinished countdown.
     */
    private fun checkTime() {
        if (mStartTimer) return
        val tempList = ArrayList<Int>()
        //先把为0的时间剔除
        mTimeList.forEach {
            if (it != 0) {
                tempList.add(it)
            }
        }
        mTimeList = tempList
        //计时
        if (mTimeList.firstOrNull() != 0 && mTimeList.isNotEmpty()) {
            startListenTimer()
        }

    }


    /**
     * mStartTimer mirrors registration with TimeTickUtils and guards checkTime against double
     * registration.
     */
    private fun startListenTimer() {
        TimeTickUtils.getInstance().addTimeTickListeners(this)
        mStartTimer = true
    }

    private fun stopListenTimer() {
        TimeTickUtils.getInstance().removeTimeTickListener(this)
        mStartTimer = false
    }

    override fun onTimeTick() {
        updateTime()
    }

    /**
     * After a rebase, with a frozen head of 20 and mNoFirstStayTime of 50, a tick that brings
     * mStayTime to 52 shows 18.
     */
    private fun updateTime() {
        mStayTime += 1

        //这边计时
        val time = if (mTimeList.size == 0) 0 else {
            if (mFirstShowTime) {
                (if (mTimeList.firstOrNull() != null) mTimeList.firstOrNull() else mTimeList[0])?.minus(mStayTime)!!
            } else {
                (if (mTimeList.firstOrNull() != null) mTimeList.firstOrNull() else mTimeList[0])?.minus(mStayTime - mNoFirstStayTime)!!
            }
        }
        updateRemainTime = time
        mTimeText.text = RedPacketDataUtil.getTimeText(time)
        if (time <= 0) {
            mTimeText.visibility = View.GONE
            doAnim(true)
        }

        // Keeps an open dialog's notion of elapsed time in step with this view.
        obtainFragment()?.updateTime(mStayTime)
    }

    /**
     * Entry point for both single beans and lists; failures are only logged.
     */
    fun <T> update(info: T) {
        try {
            initData(info)
        } catch (e: Exception) {
            AppLogUtil.log(TAG, "update error is" + e.message)
        }
    }

    /**
     * Debounced, and sends every current packet id to the view model; the mRemainRedEnvelopeIdList
     * observer reacts to the result.
     */
    fun handleClick() {
        if (NoDoubleClickUtils.isDoubleClick()) return

        val list = ArrayList<String>()
        mDataList.forEach {
            list.add(it.hongbao_activity_id)
        }
        mRedPacketViewModel?.getRemainRedEnvelope(list)
    }

    /**
     * Looks the dialog up by its class-name tag, so the context must be a FragmentActivity for
     * this cast to succeed.
     */
    private fun obtainFragment(): RedPacketDialog? {
        val supportFragmentManager = (context as FragmentActivity).supportFragmentManager
        return (supportFragmentManager.findFragmentByTag(RedPacketDialog::class.java.simpleName) as RedPacketDialog?)
    }

    private fun showRedPacketDialog(mRealList: ArrayList<RedPacketResp.RedPacketBean>) {
        val dialog = obtainFragment()
        // Any dialog already open is dismissed so only one is shown.
        dialog?.dismiss()
        RedPacketDialog().run {
            updateTime(mStayTime)  // 传递停留时间
            // The last argument is true when the screen is not vertical.
            show((this@RedPacketEntranceView.context as FragmentActivity), RedPacketDialog::class.java.simpleName, !DeviceUtils.isVerticalScreen(this@RedPacketEntranceView.context))
            // The sorted list reaches the dialog through the view model's live data rather than
            // directly.
            mRedPacketViewModel?.mSortRedPacketBeanList?.postValue(mRealList)
        }
    }

    /**
     * Applies a wrap-content width and a 72dp height only when no layout params are set yet.
     */
    override fun getView(): View {
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dip2px(Cxt.getAppContext(), 72f))
        }
        return this
    }

    /**
     * Registers with the container but starts hidden until packets arrive.
     */
    override fun init() {
        callback?.addToContainer(this@RedPacketEntranceView, false)
        visibility = View.GONE
    }

    override fun onConfigurationChanged(orientation: Int) {

    }

    /**
     * Removes the entrance and its dialog, clears state and asks the view model to fetch the list
     * again.
     */
    override fun update() {
        obtainFragment()?.dismiss()
        callback?.removeFromContainer(this@RedPacketEntranceView)
        resetData()
        mRedPacketViewModel?.fetch()
    }

    /**
     * Clears the handler and nulls it, so tips posted after release have no handler to run on.
     */
    override fun release() {
        try {
            mRedPacketIcon.setImageDrawable(null)
            obtainFragment()?.releaseView()
            obtainFragment()?.dismiss()
            mHandler?.removeCallbacksAndMessages(null)
            mHandler = null
            translateAnimation?.cancel()
            animator?.cancel()
            mDataList.clear()
            mTimeList.clear()
            stopListenTimer()
        } catch (e: Exception) {
            AppLogUtil.log(TAG, "releaseLeak error is:" + e.message)
        }
    }

    // 往入口布局中填充view
    override fun initView(layoutInflater: LayoutInflater?) {
        layoutInflater?.inflate(R.layout.tga_view_redpacket_extrance, this)
        initViews()
    }

    // 往入口布局中填充viewModel.observe的东西
    override fun initViewModel(viewProvider: BaseViewProvider?) {
        mRedPacketViewModel = viewProvider?.getViewModel(RedPacketViewModel::class.java)
        // viewProvider is the lifecycle owner for every observer here and must be non-null.
        LiveEventBus.get("red_packet_update", RedPacketResp.RedPacketBean::class.java).observe(viewProvider!!, object : Observer<RedPacketResp.RedPacketBean> {
            override fun onChanged(data: RedPacketResp.RedPacketBean) {
                update(data)
            }
        })

        // An opened packet's id removes it through updateData type 2.
        LiveEventBus.get("red_packet_open", String::class.java).observe(viewProvider, object : Observer<String> {
            override fun onChanged(data: String) {
                updateData(2, data)
            }
        })

        mRedPacketViewModel?.mRedPacketBeanList?.observe(viewProvider, Observer {
            if (it != null) {
                update(it)
            }
        })

        mRedPacketViewModel?.mResetEvent?.observe(viewProvider, Observer {
            resetData()
        })

        // A null result shows a toast, and nothing happens while the dialog is already showing.
        mRedPacketViewModel?.mRemainRedEnvelopeIdList?.observe(viewProvider, Observer {
            try {
                if (it == null) {
                    ToastUtil.show(context, "服务器开小差了，未成功加载")

                } else {
                    if (obtainFragment()?.dialog?.isShowing == true) {
                        // 弹窗已显示，不处理
                    } else {
                        for (i in 0 until mDataList.size) {
                            // A packet is over when the returned map has 0 for its id.
                            mDataList[i].hasOver = it[mDataList[i].hongbao_activity_id] == 0
                            //            更新以下红包倒计时时间
                            val remainTime = mDataList[i].countdown_time_ms - (mStayTime - mDataList[i].enterTime)
                            if (remainTime <= 0) {
                                mDataList[i].countdown_time_ms = 0
                            } else
                                mDataList[i].countdown_time_ms = remainTime
                            // Resets enterTime so later elapsed time counts from this rebase. For
                            // example, countdown 60 and enterTime 10 at mStayTime 40 become 30 and
                            // 40.
                            mDataList[i].enterTime = mStayTime

                            // The last argument is 0 for over, 1 for ready to open and 2 for still
                            // counting down.
                            ReportManager.getInstance().reportRedPacketCommon(1719, mDataList[i].hongbao_activity_id, 0, if (mDataList[i].hasOver) 0 else {
                                if (mDataList[i].countdown_time_ms == 0) 1 else 2
                            })

                        }
                        mRealList = ArrayList()
                        mRealList?.addAll(mDataList)
                        // The dialog gets a sorted copy, so mDataList keeps its own order for the
                        // tips strip.
                        mRealList = RedPacketDataUtil.getSortData(mRealList!!)
                        showRedPacketDialog(mRealList!!)
                    }
                }
            } catch (e: Exception) {
                AppLogUtil.log(TAG, "getRedPacketStatus error is:" + e.message)
            }
        })
    }

    /**
     * Returns every view and counter to the hidden starting state. mStayTime goes back to 0, so
     * any enterTime stamped before the reset no longer matches.
     */
    fun resetData() {
        visibility = View.GONE
        mRedPacketNum.visibility = View.GONE  //图标显示成画一个显示
        mRedPacketPoint.visibility = View.GONE  //图标显示成画一个显示
        mRedPacketIcon.setImageDrawable(null)
        mRedPacketIcon.setPadding(DeviceUtils.dip2px(context, 9f), DeviceUtils.dip2px(context, 9f),
            DeviceUtils.dip2px(context, 9f), DeviceUtils.dip2px(context, 9f))
        mRedPacketIcon.setImageResource(R.drawable.tga_redpacket_entrance_bg)
        mHandler?.removeCallbacksAndMessages(null)
        mTipsText.text = ""
        mTipsRelative.visibility = View.GONE
        mTimeText.visibility = View.GONE
        mTipsIndex = 0
        mStayTime = 0
        translateAnimation?.cancel()
        animator?.cancel()
        mDataList.clear()
        mTimeList.clear()
        stopListenTimer()
        mReceive = false
        mStartTimer = false
        mFirstShowTime = false
        mNoFirstStayTime = 0
        mIsBroadcast = false
    }

    private fun initOnclickListener() {
        setOnClickListener {
            handleClick()
        }
    }

}
