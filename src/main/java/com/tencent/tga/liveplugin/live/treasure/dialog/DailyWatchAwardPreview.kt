/*
 * Displays a reward's image, name, description and count in a popup window whose content is this
 * view. The layout is inflated once at construction and scaled down in landscape. Each show call
 * fills the fields and then opens the popup below the anchor with a vertical offset; dismiss
 * closes it. One overload loads the image from a URL; the other sets it from a drawable resource.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.view.BasePopWindow
import com.tencent.tga.liveplugin.live.common.font.HPTextView

class DailyWatchAwardPreview constructor(context: Context) : RelativeLayout(context) {

    /**
     * Built lazily around this view with wrap-content size; the transparent background means
     * nothing is drawn around the layout's own content.
     */
    private val mPopWindow by lazy {
        val window = BasePopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window

    }

    init {
        initView(context)
    }

    /**
     * The image URL is loaded asynchronously, so an older image may stay visible until the new one
     * arrives.
     */
    private fun setData(picUrl: String?, name: String?, desc: String?, count: Int) {
        var iv_photo = findViewById<ImageView>(R.id.iv_gift)
        TGAGlide.loadImage(iv_photo, context, picUrl)
        var tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.setText(name)
        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.setText(desc)
        var tv_count = findViewById<HPTextView>(R.id.tv_count)
        tv_count.setText(count.toString())
    }

    fun dismiss() {
        // Calling this before any show still creates the lazy window first.
        mPopWindow.dismiss()
    }

    fun initView(context: Context) {
        // Inflating with this as the parent attaches the layout and returns this view itself, so
        // the scaling below applies to the whole preview.
        var view = LayoutInflater.from(context).inflate(R.layout.tga_daily_task_item_preview, this)
        // Portrait keeps scale 1; landscape draws at 0.8 on both axes. Scaling only changes
        // drawing, so the popup keeps the unscaled measured size.
        view.scaleY = if (DeviceUtils.isVerticalScreen(context)) 1f else 0.8f
        view.scaleX = if (!DeviceUtils.isVerticalScreen(context)) 0.8f else 1f
    }

    fun show(parent: View, yOff: Int, picUrl: String?, name: String?, desc: String?, count: Int) {
        setData(picUrl, name, desc, count)
        mPopWindow!!.showAsDropDown(parent, 0, yOff)
    }

    /**
     * Same fields as setData, but the image comes from a resource id, so no network load is
     * involved.
     */
    fun show(parent: View, yOff: Int, picRes: Int, name: String?, desc: String?, count: Int) {
        var tv_name = findViewById<TextView>(R.id.tv_name)
        tv_name.setText(name)
        var tv_tip = findViewById<TextView>(R.id.tv_tip)
        tv_tip.setText(desc)
        var tv_count = findViewById<HPTextView>(R.id.tv_count)
        tv_count.setText(count.toString())

        var iv_photo = findViewById<ImageView>(R.id.iv_gift)
        iv_photo.setImageResource(picRes)
        mPopWindow!!.showAsDropDown(parent, 0, yOff)
    }

}
