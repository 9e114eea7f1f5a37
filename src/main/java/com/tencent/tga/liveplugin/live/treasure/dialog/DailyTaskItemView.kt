/*
 * Shows one reward item (count and image) and turns touches on it into either a tap or a
 * held-press preview. On ACTION_DOWN the time is recorded and a preview is scheduled 500 ms later;
 * UP or CANCEL dismisses the preview and drops any pending one. If UP comes before 500 ms, the
 * gesture counts as a tap and goes to handleOnClick. setData must run before a press can reach 500
 * ms, because the preview and its report read the stored item.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean
import com.tencent.tga.liveplugin.report.ReportManager
import org.json.JSONObject

class DailyTaskItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Milliseconds, used both as the delay before the preview appears and as the tap cutoff, so a
     * press is either a tap or a preview, never both.
     */
    val CLICK_DURATION_THRESHOLD = 500
    /**
     * Set on each ACTION_DOWN from elapsedRealtime, which wall-clock changes do not affect.
     */
    var mCurTimeStamp = 0L
    /**
     * One shared instance, so removeCallbacks in hideTipPopWindow cancels exactly the runnable
     * that DOWN posted.
     */
    private val mShowTipRunnable = Runnable { showTipPopWindow() }
    /**
     * Created on first use, when the first press reaches the threshold.
     */
    private val mFloatTipView by lazy {
        DailyWatchAwardPreview(context)
    }
    /**
     * lateinit: if the delayed preview fires before setData, reading it throws.
     */
    private lateinit var mData: ActivityBean.AwardBean

    init {
        initView(context)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchTip() {
        this.setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                // Example: a 200 ms press means UP removes the pending preview and, since 200 <
                // 500, handleOnClick runs; a 700 ms press shows the preview at 500 ms, UP hides
                // it, and 700 ≥ 500 skips the click.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    mCurTimeStamp = SystemClock.elapsedRealtime()
                    handler.postDelayed(mShowTipRunnable, CLICK_DURATION_THRESHOLD.toLong())
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    hideTipPopWindow()
                } else if (event.action == MotionEvent.ACTION_UP) {
                    hideTipPopWindow()

                    var curTimeStamp = SystemClock.elapsedRealtime()
                    if (curTimeStamp - mCurTimeStamp < CLICK_DURATION_THRESHOLD) {
                        handleOnClick()
                    }
                }
                // Consuming every action keeps UP and CANCEL coming to this listener; it also
                // means a regular OnClickListener on this view is not triggered.
                return true
            }

        })
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.tga_daily_task_item_view, this)
        setTouchTip()
    }

    /**
     * Replaces the item that later previews and reports use; the views are looked up on each call.
     */
    fun setData(item: ActivityBean.AwardBean) {
        mData = item
        val iv_photo = findViewById<ImageView>(R.id.image)
        val tv_count = findViewById<TextView>(R.id.tv_count)
        tv_count.setText(item.awardNum.toString())
        TGAGlide.loadImage(iv_photo, context, item.awardUrl)
    }

    internal fun handleOnClick() {

    }

    internal fun showTipPopWindow() {
        // Only a preview not already showing is opened, so the behaviour report is sent at most
        // once per opening.
        if (!mFloatTipView.isShown) {
            mFloatTipView.show(
                this,
                DeviceUtils.dip2px(context, -150f),
                mData.awardUrl,
                mData.awardName,
                mData.awardDesc,
                mData.awardNum
            )
            //上报点击礼物bi有关行为 行为 2 // 点击礼物
            var obj = JSONObject()
            obj.put("ActionType", 2)
            obj.put("ItemID", mData.awardId)
            ReportManager.getInstance().report_UserBehavior(1605, obj)
        }
    }

    internal fun hideTipPopWindow() {
        if (mFloatTipView.isShown) {
            mFloatTipView.dismiss()
        }
        // Also clears a preview still pending from DOWN.
        handler.removeCallbacks(mShowTipRunnable)
    }

}
