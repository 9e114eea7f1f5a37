package com.tencent.tga.liveplugin.live.emoji.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp

/**
 * Enlarged preview of one emoji, shown above the pressed cell: its image and its symbol.
 */
class EmojiFloatWindow(context: Context) : LinearLayout(context) {
    private val mIcon: ImageView = ImageView(context)
    private val mSymbol: TextView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(0xE6FFFFFF.toInt())
        val size = DeviceUtils.dip2px(context, 64f)
        addView(mIcon, LayoutParams(size, size))
        mSymbol.setTextColor(Color.parseColor("#323A42"))
        mSymbol.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        mSymbol.gravity = Gravity.CENTER
        addView(mSymbol, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setData(item: EmojiResp.EmojiBean?) {
        if (item == null) {
            mIcon.setImageDrawable(null)
            mSymbol.text = ""
            return
        }
        TGAGlide.loadImage(mIcon, context, ConfigHelper.getInstance().getStringConfig("emoji_prefix") + item.icon)
        mSymbol.text = item.symbol
    }
}
