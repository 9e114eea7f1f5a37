/*
 * Shows a styled hot-word tip in a popup window anchored to a parent view. The constructor styles
 * the text through initView. The view itself is the content of a lazily built popup, which is
 * reused across calls. show places the popup with top-left gravity, offset from a given location
 * and adjusted for the notch, and dismiss closes it.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.view.BasePopWindow
import com.tencent.tga.liveplugin.live.LiveInfoManager

class HotWordResourceTipsView : AppCompatTextView {

    /**
     * Built on the first show or dismiss call, with this view as its content; the zero-color
     * drawable makes the popup background fully transparent.
     */
    private val mPopWindow by lazy {
        BasePopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    /**
     * 初始化View
     */
    fun initView(context: Context) {
        background = context.resources.getDrawable(R.drawable.tga_hotword_tips_bg)
        gravity = Gravity.CENTER_HORIZONTAL
        width = DeviceUtils.dip2px(context, 110f)
        maxLines = 10
        ellipsize = TextUtils.TruncateAt.END
        setPadding(
            DeviceUtils.dip2px(context, 8f),
            DeviceUtils.dip2px(context, 3f),
            DeviceUtils.dip2px(context, 8f),
            DeviceUtils.dip2px(context, 6f),
        )
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        setTextColor(ContextCompat.getColor(context, R.color.White_A85))
    }

    fun show(parent: View?, mLocation: IntArray, x: Int, y: Int) {
        // A null parent returns early, so no popup is created or shown.
        if (parent == null) return

        // 竖屏刘海屏时不减去刘海高度
        var curNotchHeight = 0
        // The notch height is subtracted unless the screen is vertical and notch info reports a
        // notch; missing notch info or a missing height counts as zero.
        if (!DeviceUtils.isVerticalScreen(context) || LiveInfoManager.notchInfo?.isNotch != true) {
            curNotchHeight = LiveInfoManager.notchInfo?.notchHeight ?: 0
        }

        // With mLocation[0] = 500, x = 200, 22dp = 66px and no notch, the left edge lands at 500 -
        // 100 + 66 = 466; the top edge sits y pixels above mLocation[1].
        mPopWindow.showAtLocation(
            parent,
            Gravity.TOP or Gravity.LEFT,
            mLocation[0] - x / 2 + DeviceUtils.dip2px(context, 22f) - curNotchHeight,
            mLocation[1] - y
        )
    }

    fun dismiss() {
        mPopWindow.dismiss()
    }
}
