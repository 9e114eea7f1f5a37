/*
 * Presents a lottery the viewer can join: it renders the current LotteryBean from a view model,
 * shows a countdown to the draw, sends the join request and reacts to its result. Bean updates
 * fill the tip text and the prize row, the join button calls joinLottery, and mJoinResult drives
 * the toast, an optional barrage message and dismissal. mRemainTime, set by callers through
 * updateTime, links the countdown to the success toast. The isShow flag is set only by
 * show(FragmentActivity, String) and cleared only by dismissDialog.
 */
package com.tencent.tga.liveplugin.live.lottery.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.protocol.tga.chatMsg.MsgType
import com.tencent.tga.liveplugin.base.notification.NotificationCenter
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.base.util.TimeUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.LiveEvent
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl
import com.tencent.tga.liveplugin.live.common.font.HPTextView
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.lottery.bean.LotteryBean
import com.tencent.tga.liveplugin.live.lottery.model.LotteryViewModel
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import com.tencent.tga.liveplugin.report.ReportManager

class LotteryJoinDialog : BaseScaleDialog() {

    // 剩余时间
    private var mRemainTime: Int = 0
    /**
     * Calling dismiss() or show(FragmentManager, String?) directly leaves this flag unchanged.
     */
    private var isShow = false
    private lateinit var mLotteryContent: HPTextView
    private lateinit var mTimeCountDown: HPTextView
    private lateinit var mPrizeContainer: LinearLayout
    private lateinit var mJoin: TextView
    /**
     * Holds the latest non-null bean; until the first emission it is null, and the join button
     * then sends no request.
     */
    private var mLotteryBean: LotteryBean? = null
    private var mViewModel: LotteryViewModel? = null

    private fun doJoinLottery(lotteryBean: LotteryBean) {
        mViewModel?.joinLottery(lotteryBean.lottery_id)
    }

    /**
     * For type 1, barrage "abc" gives "发弹幕[abc]" with indices 4 to 7 colored, which is only the
     * text inside the brackets. Type 3 colors the club name after the three-character "关注【"
     * prefix. Any other type returns an empty builder.
     */
    private fun getTip(bean: LotteryBean): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var tip: String
        var start: Int
        var end: Int
        if (bean.lottery_type == 1) {
            var danmuContent = bean.barrage_content ?: ""
            // A 20-character barrage becomes 12 characters plus "...", so its length is 15 and end
            // is 19, which means the span includes the ellipsis.
            if (danmuContent.length > 12) {
                danmuContent = danmuContent.substring(0, 12) + "..."
            }
            tip = String.format("发弹幕[%s]", danmuContent)
            start = 4
            end = start + danmuContent.length
        } else if (bean.lottery_type == 3) {
            tip = "关注【" + bean.club_name + "俱乐部】"
            start = 3
            end = start + bean.club_name.length
        } else {
            return builder
        }
        builder.append(tip)
        builder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFC951")),
            start,
            end,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Transparent)
        // The view model is fetched here so that it exists before initData registers observers
        // from onViewCreated.
        mViewModel = getActivityScopeViewModel(LotteryViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tga_dialog_lottery_join, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialog = dialog
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        initView(view)
    }

    fun isShow(): Boolean {
        return isShow
    }

    fun setShow(show: Boolean) {
        isShow = show
    }

    fun dismissDialog() {
        isShow = false
        dismiss()
    }

    /**
     * Stores the remaining seconds for the join toast and refreshes the label; a value of zero or
     * less shows the drawing-in-progress text with a 15dp left padding instead of 9dp. It writes
     * to mTimeCountDown, so it must be called only after the view has been created.
     */
    @SuppressLint("SetTextI18n")
    fun updateTime(time: Int) {
        mRemainTime = time
        if (time <= 0) {
            mTimeCountDown.text = "正在开奖中"
            mTimeCountDown.setPadding(
                DeviceUtils.dip2px(context, 15f),
                DeviceUtils.dip2px(context, 1f), 0, 0
            )
        } else {
            mTimeCountDown.text = TimeUtils.getTimeFormatMinAndSec(time)
            mTimeCountDown.setPadding(
                DeviceUtils.dip2px(context, 9f),
                DeviceUtils.dip2px(context, 1f), 0, 0
            )
        }
    }

    private fun initView(view: View) {
        view.findViewById<ImageView>(R.id.lottery_join_close)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismissDialog()
                }
            })
        mLotteryContent = view.findViewById(R.id.lottery_join_content)
        mTimeCountDown = view.findViewById(R.id.lottery_join_time)
        mPrizeContainer = view.findViewById(R.id.lottery_join_prize_container)
        mJoin = view.findViewById(R.id.lottery_join_icon)
        mJoin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A second tap within the debounce window returns before everything, including the
                // report below.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                if (NetUtils.isNetworkAvailable(mContext)) {
                    // The join request is sent only after a bean with a non-empty id has arrived.
                    if (!TextUtils.isEmpty(mLotteryBean?.lottery_id)) {
                        mLotteryBean?.let { doJoinLottery(it) }
                    }
                } else {
                    ToastUtil.show(mContext, "网络异常")
                }
                // The report is sent on every tap that passes the debounce, whether or not the
                // network check passed or a request was made.
                ReportManager.getInstance()
                    .reportLotteryCommon(1725, mLotteryBean?.lottery_id)
            }

        })
        initData()
    }

    private fun initData() {
        // Both observers are tied to viewLifecycleOwner, so they are removed when the dialog's
        // view is destroyed.
        mViewModel?.let { viewModel ->
            viewModel.mLotteryBean?.observe(viewLifecycleOwner, object : Observer<LotteryBean?> {
                override fun onChanged(bean: LotteryBean?) {
                    if (bean == null) {
                        return
                    }
                    // Clearing first keeps repeated emissions from stacking prize views; each gift
                    // then gets its own view with 9dp side margins.
                    mPrizeContainer.removeAllViews()
                    mLotteryBean = bean
                    mLotteryContent.text = getTip(bean)
                    for (giftBean in bean.gift_list){
                        val prizeView = LotteryPrizeView(context!!)
                        val layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        layoutParams.leftMargin = DeviceUtils.dip2px(mContext, 9f)
                        layoutParams.rightMargin = DeviceUtils.dip2px(mContext, 9f)
                        prizeView.setData(
                            giftBean.gift_url,
                            giftBean.gift_name,
                            giftBean.gift_count,
                            giftBean.gift_type,
                            false
                        )
                        mPrizeContainer.addView(prizeView, layoutParams)
                    }
                    // This report is sent on every non-null emission, not only the first.
                    ReportManager.getInstance().reportLotteryCommon(1724, mLotteryBean?.lottery_id)
                }

            })
        }
        mViewModel?.mJoinResult?.observe(viewLifecycleOwner, object : Observer<BaseResp<Any>> {
            override fun onChanged(resp: BaseResp<Any>) {
                // A result of 0 counts as success; any other value shows the server message
                // instead and leaves the dialog open.
                if (resp.result == 0) {
                    LiveShareUitl.setLotteryId(mContext, mLotteryBean?.lottery_id)
                    // 发送弹幕
                    var prefix = ""
                    // Only barrage lotteries with non-empty content publish the message for
                    // sending and also post a local chat bean on the "ANY" channel.
                    if (mLotteryBean?.lottery_type == 1 && mLotteryBean?.barrage_content != null && mLotteryBean?.barrage_content!!.isNotEmpty()){
                        NotificationCenter.defaultCenter().publish(
                            LiveEvent.SendMsg(mLotteryBean?.barrage_content, true, MsgType.kMsgTypeLotteryMsg.value, 0, ""))
                        LiveEventBus.get<Any>("ANY").post(
                            ChatUitl.mInstance.getDanmuChatMsgBean(mLotteryBean?.barrage_content?: ""))
                    }
                    prefix =
                        when (mLotteryBean?.lottery_type) {
                            1 -> "发送成功"
                            3 -> "关注成功"
                            else -> ""
                        }
                    // 开奖前提示剩余时间
                    if (mRemainTime > 0) {
                        val timeFormatMinAndSec = TimeUtils.getTimeFormatMinAndSec(mRemainTime)
                        val builder = SpannableStringBuilder(
                            prefix + "，本次抽奖将在" + timeFormatMinAndSec + "后开奖"
                        )
                        // "，本次抽奖将在" is seven characters long, so the span starts right after it
                        // and covers only the time; with prefix "发送成功" (4) and a five-character
                        // time, it colors indices 11 to 16.
                        builder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.CgBrand_600
                                )
                            ),
                            prefix.length + 7,
                            prefix.length + 7 + timeFormatMinAndSec.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        ToastUtil.showLotteryToast(mContext, builder)
                    } else {
                        // If no time remains, or updateTime was never called, the toast says the
                        // draw is about to start.
                        ToastUtil.showLotteryToast(mContext, SpannableStringBuilder(prefix + "，本次抽奖即将开奖"))
                    }
                    dismissDialog()
                } else {
                    ToastUtil.show(mContext, resp.msg)
                }
                // Posted after both success and failure, so listeners on "lottery_join" hear about
                // every result.
                LiveEventBus.get<String>("lottery_join").post(null)
            }
        })
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Removes and re-adds this instance in two state-loss-tolerant commits; any exception
            // is printed, not rethrown.
            manager.beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss()
            val ft = manager.beginTransaction().setReorderingAllowed(true)
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            ft.show(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun show(fragmentActivity: FragmentActivity, tag: String) {
        val fm = fragmentActivity.getSupportFragmentManager()
        show(fm, tag)
        // The flag is set after the call returns, even when the transaction threw and only printed
        // the exception.
        isShow = true
    }
}
