/*
 * Shows a small reward preview card inside a popup window placed relative to a parent view. The
 * view inflates its layout into itself when it is constructed. show then fills in the picture,
 * name, description and count before opening the popup, which holds this view as its content.
 */
package com.tencent.tga.liveplugin.live.teamangle.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.view.BasePopWindow
import com.tencent.tga.liveplugin.live.common.font.HPTextView

class TicketPreview(context: Context) : RelativeLayout(context) {
    /**
     * The popup is created on first use, so it exists only after show or dismiss is first called;
     * the transparent background leaves only the inflated layout visible.
     */
    private val mPopWindow: BasePopWindow by lazy {
        BasePopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
    init {
        initView(context)
    }

    fun dismiss() {
        mPopWindow.dismiss()
    }

    fun show(parent: View, gravity: Int, xOff: Int, yOff: Int, @DrawableRes picRes: Int, name: String, desc: String, count: Int) {
        findViewById<TextView>(R.id.tv_name).text = name
        findViewById<TextView>(R.id.tv_tip).text = desc
        findViewById<HPTextView>(R.id.tv_count).text = count.toString()
        findViewById<ImageView>(R.id.iv_gift).setImageResource(picRes)
        mPopWindow.showAtLocation(parent, gravity, xOff, yOff)
    }

    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.tga_daily_task_item_preview, this)
    }
}
