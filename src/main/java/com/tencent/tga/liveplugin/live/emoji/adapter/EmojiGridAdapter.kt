/*
 * Feeds a grid of emoji cells where a short tap posts the emoji on the "emoji_click" event bus and
 * a press held for mPeriod milliseconds shows a floating preview above the pressed cell. getView
 * sizes each cell from the screen, tags it with its position and attaches one shared touch
 * listener. On press, the listener records the position and the cell's window and screen
 * locations, then schedules showTipRunnable on mHandler. The runnable builds a PopupWindow around
 * a reused EmojiFloatWindow, and release or cancel removes the pending runnable and dismisses the
 * popup. Only one press is tracked at a time, through mCurrentDownId.
 */
package com.tencent.tga.liveplugin.live.emoji.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.PopupWindow

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp
import com.tencent.tga.liveplugin.live.emoji.view.EmojiFloatWindow
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.report.ReportManager
import com.tencent.tga.liveplugin.base.util.AppLogUtil

/**
 * view is the anchor passed to showAtLocation; datas is read by position, so each cell tag must be
 * a valid index into it.
 */
class EmojiGridAdapter(context: Context, private var datas: ArrayList<EmojiResp.EmojiBean>, view: View) : BaseAdapter() {
    private var mView: View = view;
    private var mContext: Context = context;
    var popupWindowTip: PopupWindow? = null;
    private var itemWidth: Int = 0;
    /**
     * -1 means no press is tracked; any further ACTION_DOWN is ignored until a matching UP or a
     * CANCEL resets it.
     */
    private var mCurrentDownId: Int = -1;
    private var actionDownTime: Long = 0;
    /**
     * Hold time in milliseconds that separates a tap from a long press, used both for the delayed
     * post and for the check on release.
     */
    private var mPeriod: Long = 1000;
    private var mPosition: Int = -1;
    /**
     * Filled by getLocationInWindow and used only for its x value; mLocationY is filled by
     * getLocationOnScreen and used only for its y value.
     */
    private var mLocationX: IntArray = intArrayOf(0, 0);
    private var mLocationY: IntArray = intArrayOf(0, 0);
    private var mHandler: Handler = Handler();
    var floatWindow: EmojiFloatWindow? = null;

    // Posted on touch down; shows the preview tip once the press lasts mPeriod
    var showTipRunnable = Runnable {
        if (mPosition != -1) {
            showTipPopWindow(datas[mPosition]);
        }
    }

    private fun hideTipPopWindow() {
        // The reference is cleared after dismissing so the next preview builds a new PopupWindow,
        // while floatWindow is kept and reused.
        if (popupWindowTip != null && popupWindowTip!!.isShowing) {
            popupWindowTip?.dismiss();
            popupWindowTip = null;
        }
    }

    private fun showTipPopWindow(item: EmojiResp.EmojiBean?) {
        if(item == null){
            return;
        }
        try {
            // Skips building a second preview while one is already on screen.
            if (popupWindowTip != null && popupWindowTip!!.isShowing) {
                return
            }
            if (floatWindow == null) {
                floatWindow = EmojiFloatWindow(mContext)
            }
            floatWindow?.setData(item)
            // The popup is 80 by 105 dp and not touch-modal; the same sizes are used below to
            // centre it and place it above the cell.
            popupWindowTip = PopupWindow(floatWindow, DeviceUtils.dip2px(mContext, 80f), DeviceUtils.dip2px(mContext, 105f), false)
            popupWindowTip?.isFocusable = true
            popupWindowTip?.isOutsideTouchable = false
            popupWindowTip?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            floatWindow?.visibility = View.INVISIBLE;
            // Centres the popup over the cell, e.g. at 3x density the popup is 240 px wide, so a
            // 270 px cell gives xOff 15; a cell narrower than the popup gives a negative offset.
            val xOff = (itemWidth - DeviceUtils.dip2px(mContext, 80f)) / 2;
            // y is the cell's screen top minus the popup height, so the popup's bottom edge meets
            // the cell's top.
            popupWindowTip?.showAtLocation(
                mView, Gravity.TOP or Gravity.START, mLocationX[0] + xOff, mLocationY[1] - DeviceUtils.dip2px(
                    mContext, 105f
                )
            )
            // Show the window hidden first, then re-show it with its content visible on the next loop
            mHandler.post {
                try {
                    popupWindowTip?.dismiss()
                    floatWindow?.visibility = View.VISIBLE
                    popupWindowTip?.showAtLocation(
                        mView, Gravity.TOP or Gravity.START, mLocationX[0] + xOff, mLocationY[1] - DeviceUtils.dip2px(
                            mContext, 105f
                        )
                    )
                } catch (e: Exception) {
                    AppLogUtil.log("EmojiGridAdapter", "showTipPopWindow error1 : "+ e.message)
                }

            }
            // Both reports send 1 when the player is fullscreen, else 0.
            ReportManager.getInstance().reportEmojiClick(6, if (PlayView.isFullscreen()) 1 else 0);
            ReportManager.getInstance().reportEmojiLongClick(item.emoji_id, if (PlayView.isFullscreen()) 1 else 0);
        } catch (e: Exception) {
            AppLogUtil.log("EmojiGridAdapter", "showTipPopWindow error2 : "+ e.message)
        }
    }

    private val onTouchListener = View.OnTouchListener { view, event ->
        try {
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (mCurrentDownId == -1) {
                    // The tag is the position set in getView; a non-Int tag throws here and is
                    // caught below.
                    mCurrentDownId = (view.tag as Int)
                    actionDownTime = System.currentTimeMillis()
                    mPosition = view.tag as Int;
                    view.getLocationInWindow(mLocationX);
                    view.getLocationOnScreen(mLocationY);
                    mHandler.postDelayed(showTipRunnable, mPeriod);
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                // Only a release on the cell that started the press is handled; a release
                // elsewhere leaves mCurrentDownId set.
                if (view.tag == mCurrentDownId) {
                    mHandler.removeCallbacks(showTipRunnable);
                    // A long press only closes the preview; a short tap sends the emoji
                    if (System.currentTimeMillis() - actionDownTime >= mPeriod) {
                        hideTipPopWindow()
                    } else {
                        LiveEventBus.get<Any>("emoji_click").post(datas[mPosition]);
                        ReportManager.getInstance().reportEmojiClick(5, if (PlayView.isFullscreen()) 1 else 0);
                    }
                    mCurrentDownId = -1;
                }
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                // Cancel resets the press whichever cell it arrives on.
                mHandler.removeCallbacks(showTipRunnable)
                hideTipPopWindow()
                mCurrentDownId = -1
            }
        }catch (e: Exception){
            AppLogUtil.log("EmojiGridAdapter", "onTouchListener error : "+ e.message)
        }
        // Every event is consumed, so the rest of the gesture keeps reaching this listener.
        true
    }

    override fun getCount(): Int {
        return datas.size
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // A recycled view at position 0 is returned as is, without rebinding its image, size or
        // tag.
        if (convertView != null && position == 0) {
            return convertView;
        }
        try {
            var v = if (convertView != null) convertView else LayoutInflater.from(mContext).inflate(R.layout.tga_item_emoji_gridview, null);
            val emojiIv = v.findViewById<ImageView>(R.id.emoji_logo);
            if(!TextUtils.isEmpty(datas[position].icon)){
                TGAGlide.loadImage(emojiIv, mContext, ConfigHelper.getInstance().getStringConfig("emoji_prefix")+datas[position].icon);
            }
            var layoutParams: AbsListView.LayoutParams;
            if(PlayView.isFullscreen()){
                // Fullscreen uses 8 columns across the longer screen side minus 16 dp margins on
                // each side, e.g. 2400 px at 3x density gives (2400 - 96) / 8 = 288 px; itemWidth
                // keeps the last value, which the popup uses.
                itemWidth = (Math.max(DeviceUtils.getScreenWidthOfNav(mContext), DeviceUtils.getScreenHeightOfNav(mContext)) - DeviceUtils.dip2px(mContext, 16f) * 2) / 8;
                layoutParams = AbsListView.LayoutParams(itemWidth, DeviceUtils.dip2px(mContext, 70f));
            }else{
                // Otherwise 4 columns across the shorter side, e.g. 1080 px at 3x density gives
                // (1080 - 96) / 4 = 246 px.
                itemWidth = (Math.min(DeviceUtils.getScreenWidthOfNav(mContext), DeviceUtils.getScreenHeightOfNav(mContext)) - DeviceUtils.dip2px(mContext, 16f) * 2) / 4;
                layoutParams = AbsListView.LayoutParams(itemWidth, DeviceUtils.dip2px(mContext, 70f));
            }
            v.layoutParams = layoutParams;
            // The touch listener reads this tag back as the position.
            v.tag = position;
            v.setOnTouchListener(onTouchListener);
            return v;
        } catch (e: java.lang.Exception) {
            AppLogUtil.log("EmojiPanelView", "getView exception is:" + e.message);
        }
        // On failure the recycled view, or null, is returned.
        return convertView;
    }
}
