/*
 * Builds a horizontal row of six tappable color swatches for danmu text and records the user's
 * pick. Each DanmuColorBean pairs a slot index with a minimum user level, and swatches above the
 * user's level show a "V" label and refuse selection with a toast. A tap updates the shared state
 * in ChatInfoUtil, saves the index per user through LiveShareUitl, moves the selected state and
 * then notifies the listener.
 */
package com.tencent.tga.liveplugin.live.bottom.chat

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.player.playview.PlayView
import com.tencent.tga.liveplugin.networkutil.Sessions
import com.tencent.tga.liveplugin.networkutil.UserInfo
import java.nio.charset.Charset

class DanmuColorSelectView(ctx:Context, attr:AttributeSet): LinearLayout(ctx,attr) {

    val TAG = "DanmuColorSelectView"

    /**
     * needVip is compared against UserInfo's userLevel, and 0 means any user may pick the slot.
     */
    class DanmuColorBean(var index : Int = 0, var needVip : Int = 0) //颜色记录格式

    var list = ArrayList<DanmuColorBean>()

    init {
        gravity = Gravity.CENTER_VERTICAL
        list.add(DanmuColorBean(0,0))
        list.add(DanmuColorBean(1,3))
        list.add(DanmuColorBean(2,4))
        list.add(DanmuColorBean(3,5))
        list.add(DanmuColorBean(4,6))
        list.add(DanmuColorBean(5,7))
        orientation = HORIZONTAL
        /**
         * The background depends on the fullscreen state read once at construction, and initView
         * does not check it again.
         */
        if(PlayView.isFullscreen()) {
            setBackgroundColor(Color.parseColor("#99000000"))
        }
        else {
            setBackgroundColor(Color.parseColor("#F5F3F0"))
        }
        initView()
    }

    var listener : OnSelectListener? = null

    fun interface OnSelectListener {
        fun danmuColorSelectListener(bean: DanmuColorBean)
    }

    /**
     * Calling removeAllViews first means repeated calls replace the swatches instead of adding to
     * them, and child position always equals list index.
     */
    fun initView() {
        removeAllViews()
        val vipIndex = UserInfo.getInstance().userLevel
        val selectWidth  = DeviceUtils.dip2px(context, 32f)
        val selectVertivalMargin = DeviceUtils.dip2px(context, 9f)
        val selectLeftMagin = DeviceUtils.dip2px(context, 10f)
        for((index,bean) in list.withIndex()) {
            val v = TextView(context)
            v.gravity = Gravity.CENTER
            v.includeFontPadding = false
            v.setTextSize(COMPLEX_UNIT_PX,DeviceUtils.dip2pxF(context, 10f))
            v.setTextColor(Color.WHITE)
            v.setSingleLine()
            v.ellipsize = TextUtils.TruncateAt.END
            v.setBackgroundResource(ChatInfoUtil.getDanmuColorSelectBg(index))
            v.setPadding(0,0,0,0)
            val lp :LayoutParams = LayoutParams(selectWidth,ViewGroup.LayoutParams.MATCH_PARENT)
            lp.leftMargin = selectLeftMagin
            lp.topMargin = selectVertivalMargin
            lp.bottomMargin = selectVertivalMargin
            addView(v,lp)
            // Example: a level 4 user sees "V5", "V6" and "V7" on slots 3 to 5 and blank swatches
            // on slots 0 to 2.
            if(vipIndex<bean.needVip) {
                v.text = "V"+bean.needVip
            }

            v.setOnClickListener {
                if(it is TextView) {
                    selectIndex(vipIndex,index,it,bean)
                }
            }
            v.isSelected = index == ChatInfoUtil.hasSelectIndex
        }
        // The color is derived again from hasSelectIndex, so sChatTextColor matches the
        // highlighted swatch even before any tap.
        ChatInfoUtil.sChatTextColor = ChatInfoUtil.getDanmuColor(ChatInfoUtil.hasSelectIndex) //初始默认颜色值
        listener?.apply {
            val bean = list[ChatInfoUtil.hasSelectIndex]
            danmuColorSelectListener(bean)
        }
    }

    private fun selectIndex(vipIndex : Int,clickIndex : Int, v :TextView, bean: DanmuColorBean) {
        // Tapping the current swatch does nothing, so neither the save nor the listener call
        // repeats.
        if(v.isSelected) return
        if(vipIndex<bean.needVip) {
            ToastUtil.show(context,"该颜色值为V${bean.needVip}专享。请升级会员")
            return
        }
        ChatInfoUtil.sChatTextColor = ChatInfoUtil.getDanmuColor(clickIndex)
        // The session uid bytes are decoded as UTF-8 so the saved index is kept per user.
        LiveShareUitl.saveDanmuColorSelectIndex(context,String(Sessions.globalSession().uid, Charset.forName("utf-8")),clickIndex)
        ChatInfoUtil.hasSelectIndex = clickIndex
        // Clears every other swatch, and this relies on child i being list entry i.
        for(i in 0 until childCount) {
            val vChild = getChildAt(i)
            vChild.isSelected = (i == clickIndex)
        }
        listener?.apply {
            danmuColorSelectListener(bean)
        }
    }


}
